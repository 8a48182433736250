/*
 * Receives the single Response that each upload attempt ends with, whether it succeeds or fails.
 */
package com.brivitro.upload;

import com.brivitro.network.entity.Response;

public interface UploadCallback {
    void onResult(Response<UploadFileResult> resultResponse);
}
