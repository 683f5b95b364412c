/*
 * The three stages of one export: it starts, then it either completes or fails.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

/**
 * Stages of an editor export as the view models report them.
 */
public enum ExportState {
    Start, Complete, Fail
}
