/*
 * Holds the process-wide Application and the last Activity handed to setActivity, in a singleton
 * created on first access. init stores the Application and runs a startup task, and
 * runWithApplication runs later tasks against the stored one. Both call initialize when an
 * Application is present and afterInitialize when it is null. Any Throwable a task throws is
 * printed and not passed on.
 */
package com.brivitro.framework.zmas.app;

import android.app.Activity;
import android.app.Application;

/**
 * 应用上下文
 */
public class AppContext {

  private static AppContext instance;

  private Application application;
  private Activity activity;


  private AppContext() {
  }

  public static AppContext getInstance() {
    if (instance == null) {
      instance = new AppContext();
    }
    return instance;
  }

  public Application getApplication() {
    return application;
  }


  public void runWithApplication(AppInitTask callback) {
    if (callback != null) {
      try {
        if (application != null) {
          callback.initialize(application);
        } else {
          callback.afterInitialize();
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

  /**
   * 应用包名
   */
  public String getPackageName() {
      // Gives an empty string before init has stored an Application.
      if(application != null)
    return application.getPackageName();
      return "";
  }


  public Activity getActivity() {
    return activity;
  }

  public void init(Application application, AppInitTask callback) {
    // Stored even when null, so a second init replaces any earlier value.
    this.application = application;
    if (callback != null) {
      try {
        if (application != null) {
          callback.initialize(application);
        } else {
          callback.afterInitialize();
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

  /**
   * AppLifecycleObserver calls this on every resume, so it holds the most recently resumed
   * activity.
   */
  public void setActivity(Activity activity) {
    this.activity = activity;
  }

}
