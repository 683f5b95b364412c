/*
 * Source for one upload, started when the flowable is subscribed. It copies the access keys,
 * token, destination path, file name, bucket, host, server type, config id, region and expiry from
 * the UploadFileEntity into a key map. It then starts the upload client on the original file and
 * registers an UploadCallback, which reports the outcome to the mapper's listener.
 */
package c.s.c.a.upload;

import app.upload3.AliyunUploadClient;

import com.dordeno.dorritro.entity.UploadFileEntity;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.HashMap;

public class UploadEmitter implements FlowableOnSubscribe<Integer> {
	
	public final UploadFlowMapper mapper;
	public final UploadFileEntity uploadFileEntity;

	public UploadEmitter(final UploadFlowMapper mapper, final UploadFileEntity uploadFileEntity) {
		this.mapper = mapper;
		this.uploadFileEntity = uploadFileEntity;
	}

	@Override
	public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
		AliyunUploadClient client = new AliyunUploadClient();
		client.setListener(new UploadCallback(this));

		//android基础，参数为(KEY,value)对应关系
		HashMap<String, Object> mapList = new HashMap<String, Object>();
		mapList.put("AppContext", null);
		mapList.put("AccessID", uploadFileEntity.getAccessKey());
		mapList.put("AccessSecret", uploadFileEntity.getAccessSecret());
		mapList.put("DestURL", uploadFileEntity.getCloudFilePath());
		mapList.put("UploadKey", uploadFileEntity.getFileSaveName());
		mapList.put("UploadToken", uploadFileEntity.getUpToken());
		mapList.put("UploadBucket", uploadFileEntity.getBucketName());
		mapList.put("NotifyURL", uploadFileEntity.getCallbackUrl());
		mapList.put("UpHost", uploadFileEntity.getUpHost());
		mapList.put("PersistancePath", "");
		mapList.put("ServerType", uploadFileEntity.getServerType());
		mapList.put("ConfigID", uploadFileEntity.getConfigId());
		mapList.put("Region", uploadFileEntity.getRegion());
		mapList.put("AccessTime", uploadFileEntity.getExpiry());

		//上传请求的文件路径以及回调时的用户参数
		client.upload(mapper.originalUri.getPath(), mapList, null);
	}
}
