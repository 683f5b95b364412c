package com.lorlavia.mobile.tools.service.upload;

/**
 * A hashtag entry returned by the server's tag endpoints.
 */
public class HashTagBean {
}
