package com.dordeno.dorritro.entity;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * The server's answer to a creator profile query.
 */
public class UCreatorListResponse extends BaseResponse {

    private Data data;

    public static class Data {
        private List<UCreator> userDetailInfoModelList;

        public List<UCreator> getUserDetailInfoModelList() {
            return userDetailInfoModelList;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
