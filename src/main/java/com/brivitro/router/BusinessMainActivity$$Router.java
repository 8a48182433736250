/*
 * Registers BusinessMainActivity under its route URL in ZRouterManager's activity table when init
 * instantiates this router.
 */
package com.brivitro.router;

public class BusinessMainActivity$$Router implements IRouter {
  @Override
  public void injectActivity() {
    ZRouterManager.getInstance().injectActivity("https://cn.obvatra.zhongtong/tob/home", cn.obvatra.businesses.main.BusinessMainActivity.class);
  }
}
