/*
 * Registers LegoDevReactActivity under its route URL in ZRouterManager's activity table when init
 * reflectively creates this router.
 */
package com.brivitro.router;

public class LegoDevReactActivity$$Router implements IRouter {
  @Override
  public void injectActivity() {
    ZRouterManager.getInstance().injectActivity("https://com.brivitro.framework.zrn/legodevreactactivity", com.brivitro.framework.zrn.LegoDevReactActivity.class);
  }
}
