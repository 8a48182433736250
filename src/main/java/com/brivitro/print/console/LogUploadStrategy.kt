package com.brivitro.print.console

import androidx.annotation.Keep

@Keep
enum class LogUploadStrategy {

    /**
     * 应用初始化的时候
     * */
    INITIALIZED,

    /**
     * 定时上传
     * */
    TIMING,

    /**
     * 定时上传, 只有在App后台才会上传
     * */
    TIMING_BACKGROUND,

    /**
     * 定时上传, 只有在应用空闲才会上传
     * */
    TIMING_IDLE,

    /**
     * 应用后台的时候上传
     * */
    BACKGROUND,

    /**
     * 实时
     * */
    REAL_TIME,

    /**
     * 不上传
     * */
    NONE,

}
