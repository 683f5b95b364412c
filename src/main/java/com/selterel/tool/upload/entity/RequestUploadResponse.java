/*
 * Holds the server's list of upload entries for one request.
 */
package com.selterel.tool.upload.entity;

import com.dordeno.dorritro.entity.UploadFileEntity;

import java.util.List;

/**
 * The server's answer to a video upload request: one upload ticket a file, in the order the
 * files were sent (thumb, then video).
 */
public class RequestUploadResponse {

    private List<UploadFileEntity> files;

    public List<UploadFileEntity> getFiles() {
        // Returned as stored, so it is null when the list was never set.
        return files;
    }
}
