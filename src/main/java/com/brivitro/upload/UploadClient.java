package com.brivitro.upload;

import com.brivitro.network.entity.Response;
import com.brivitro.toolbox.util.Preconditions;

import ztonet.ZTONet;

public class UploadClient {

    public void uploadAsync(UploadRequest request, UploadCallback callback) {
        Preconditions.checkNotNull(request, "upload request must not null !!!");
        Preconditions.checkNotNull(ZTONet.getInstance(), "ZTONet not init,initialize the network module first !!!");
        UploadExecutor.uploadAsync(request, callback);
    }

    public Response<UploadFileResult> upload(UploadRequest request) {
        Preconditions.checkNotNull(request, "upload request must not null !!!");
        Preconditions.checkNotNull(ZTONet.getInstance(), "ZTONet not init,initialize the network module first !!!");
        return UploadExecutor.upload(request);
    }
}
