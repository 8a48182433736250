/*
 * Registers LegoReactActivity under its route URL in ZRouterManager's activity table when init
 * instantiates this router.
 */
package com.brivitro.router;

public class LegoReactActivity$$Router implements IRouter {
  @Override
  public void injectActivity() {
    ZRouterManager.getInstance().injectActivity("https://com.brivitro.framework.zrn/legoreactactivity", com.brivitro.framework.zrn.LegoReactActivity.class);
  }
}
