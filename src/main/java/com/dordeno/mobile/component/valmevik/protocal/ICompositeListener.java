/*
 * Callback contract for a composite task, reporting state changes, progress with a state and
 * large-file flag, and query responses. State lists each stage the task can report.
 */
package com.dordeno.mobile.component.valmevik.protocal;

import cloud.ralsavan.api.CompositeTask;

import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;

public interface ICompositeListener {

    enum State {
        IDEL,  //未开始执行
        COMPRESS, //原图压缩处理中
        UPLOAD, //上传中
        COMPOSITE, //提交合成任务
        QUERY, //查询中
        TIMEOUT,// 查询超时
        SUCCESS, //成功
        FAILURE,  //失败
        FAILURE_FORCEMAKE,  //失败需要强制生成最终结果
        STOP; //任务停止
    }

    void onStateChanged(CompositeTask compositeTask, State state);

    void onTaskProgress(CompositeTask compositeTask, String taskId, int progress, State state, boolean isLargeFile);

    void onQueryResult(CompositeTask compositeTask, ValmeVikQueryResponse queryResp);
}
