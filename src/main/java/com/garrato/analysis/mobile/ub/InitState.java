/*
 * Three init states of the analysis core: not started, in progress and done.
 */
package com.garrato.analysis.mobile.ub;

/**
 * Init progress of the analysis core.
 */
public enum InitState {
    unInit, initing, inited
}
