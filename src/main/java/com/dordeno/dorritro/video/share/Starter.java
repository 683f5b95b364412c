package com.dordeno.dorritro.video.share;

/**
 * The side that started a share; handed to the share service together with the share callback.
 */
public class Starter {
}
