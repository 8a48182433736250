/*
 * Checks that the request and the network client instance exist, then hands the upload to
 * UploadExecutor, either blocking or with a callback.
 */
package com.brivitro.upload;

import com.brivitro.network.entity.Response;
import com.brivitro.toolbox.util.Preconditions;

import com.brivitro.framework.network.NetworkClient;

public class UploadClient {

    /**
     * The callback is passed on without a check and must be non-null; the result arrives later
     * through UploadExecutor.
     */
    public void uploadAsync(UploadRequest request, UploadCallback callback) {
        Preconditions.checkNotNull(request, "upload request must not null !!!");
        Preconditions.checkNotNull(NetworkClient.getInstance(), "ZTONet not init,initialize the network module first !!!");
        UploadExecutor.uploadAsync(request, callback);
    }

    /**
     * Blocks the calling thread until the HTTP call finishes.
     */
    public Response<UploadFileResult> upload(UploadRequest request) {
        Preconditions.checkNotNull(request, "upload request must not null !!!");
        Preconditions.checkNotNull(NetworkClient.getInstance(), "ZTONet not init,initialize the network module first !!!");
        return UploadExecutor.upload(request);
    }
}
