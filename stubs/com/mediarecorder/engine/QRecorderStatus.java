// Stand-in for the native camera recorder's recorder status.
package com.mediarecorder.engine;

public class QRecorderStatus {
}
