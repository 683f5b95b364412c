/*
 * Upload reply; EventProducer reads its inherited success and code fields.
 */
package kaka.analysis.core.upload;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class UploadResponse extends BaseResponse {
}
