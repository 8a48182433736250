package com.brivitro.framework.zmas.app;

import android.app.Application;

/**
 * 启动任务
 */
public abstract class AppInitTask {

    /**
     * 初始化操作
     *
     * @param application application对象
     */
    public abstract void initialize(Application application) throws Throwable;

    /**
     * 没有Application对象时调用的方法
     */
    public void afterInitialize() throws Throwable {
    }
}
