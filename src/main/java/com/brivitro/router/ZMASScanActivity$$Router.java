/*
 * Registers ZMASScanActivity under its route URL in ZRouterManager's activity table when init
 * instantiates this router.
 */
package com.brivitro.router;

public class ZMASScanActivity$$Router implements IRouter {
  @Override
  public void injectActivity() {
    ZRouterManager.getInstance().injectActivity("http://com.brivitro.framework/zmas/scan", com.brivitro.framework.zmas.scan.ZMASScanActivity.class);
  }
}
