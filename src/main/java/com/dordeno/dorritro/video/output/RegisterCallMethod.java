package com.dordeno.dorritro.video.output;

/**
 * What a screen registers with the multi-video data center under a data type.
 */
public interface RegisterCallMethod {
}
