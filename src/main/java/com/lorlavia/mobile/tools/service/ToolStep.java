/*
 * Two constants only, with UnKnow first at ordinal zero.
 */
package com.lorlavia.mobile.tools.service;

/**
 * A step of the tool flow a user went through, recorded in ToolStepParams.
 */
public enum ToolStep {
    UnKnow, Gallery_LyricLine
}
