/*
 * Static entry points that forward to the ZmasManager singleton; init passes the Application and
 * AppConfig through unchanged. start calls clearUser, stop calls uploadPending and setLevel hands
 * its value to setFlags.
 */
package zmas.facade;

import android.app.Application;

import androidx.annotation.NonNull;

import com.brivitro.framework.zmas.config.AppConfig;
import com.brivitro.framework.zmas.manager.ZmasManager;

/**
 * Static entry points that forward to {@link ZmasManager}.
 */
public final class ZmasFacade {
    private static ZmasFacade instance;

    private ZmasFacade() {}

    public static void start() {
        ZmasManager.getInstance().clearUser();
    }

    public static void stop() {
        ZmasManager.getInstance().uploadPending();
    }

    public static void setLevel(int level) {
        ZmasManager.getInstance().setFlags(level);
    }

    public static void init(Application application, AppConfig appConfig) {
        ZmasManager.getInstance().init(application, appConfig);
    }

    public static void setAccountInfo(@NonNull String userId, @NonNull String name, @NonNull String web, @NonNull String loc) {
        ZmasManager.getInstance().setUserInfo(userId, name, web, loc);
    }

    /**
     * Created on first call and reused; the class has no instance fields, so the returned object
     * carries no state.
     */
    @Deprecated
    public static ZmasFacade getInstance() {
        if (instance == null) {
            instance = new ZmasFacade();
        }
        return instance;
    }
}
