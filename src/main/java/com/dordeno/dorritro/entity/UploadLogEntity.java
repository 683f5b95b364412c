package com.dordeno.dorritro.entity;

/**
 * The server's upload ticket for a temporary (log) file; same fields as UploadFileEntity.
 */
public class UploadLogEntity extends UploadFileEntity {

    public UploadFileEntity toUploadFileEntity() {
        return this;
    }
}
