// Stand-in for the native camera recorder's picture-in-picture source mode.
package com.mediarecorder.engine;

public class QPIPSourceMode {
}
