package com.brivitro.framework.zmas.scan;

/**
 * 回调模式启动扫码页面时，将扫码结果通过 ScanCallback 返给外部调用者
 */
public interface ScanCallback {

    /**
     * 扫码成功，返回扫码结果
     */
    void onResult(String result, int type, int source);

    /**
     * 扫码失败 或 取消扫码
     */
    void onError(@ScanErrorCode int errorCode);
}
