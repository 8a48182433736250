/*
 * Callback given the path of each detected screenshot; anything it throws is caught and logged by
 * the caller.
 */
package com.brivitro.framework.zmas.feedback.shot;

/**
 * 截屏回调，localPath 为截图的本地路径
 */
public interface ScreenShotListener {

    void onShot(String localPath) throws Throwable;
}
