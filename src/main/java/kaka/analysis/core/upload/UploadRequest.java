/*
 * Batch of stored log rows passed to LogUploader for one upload.
 */
package kaka.analysis.core.upload;

import com.garrato.analysis.mobile.ub.db.KakaLogEntity;

import java.util.List;

public class UploadRequest {
    public List<KakaLogEntity> entities;
}
