package com.brivitro.framework.zmas.scan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotation is only a marker. A plain int is accepted wherever it is used.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ScanErrorCode {

    /**
     * CANCEL 扫码取消
     * FAIL 扫码结果回调空
     * NO_PHOTO 相册中未能选中照片
     * DECODE_ERROR 相册中照片解码失败
     */

    int CANCEL = 0;
    /**
     * Also returned when the album image decodes but contains no readable code.
     */
    int FAIL = 1;
    int NO_PHOTO = 2;
    int DECODE_ERROR = 3;

}
