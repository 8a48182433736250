/*
 * Registers BBatchPrintingActivity under its route URL in the shared activity table when
 * ZRouterManager.init instantiates this class.
 */
package com.brivitro.router;

public class BBatchPrintingActivity$$Router implements IRouter {
  @Override
  public void injectActivity() {
    ZRouterManager.getInstance().injectActivity("https://cn.obvatra.zhongtong/tob/batchprint", cn.obvatra.businesses.batchprint.BBatchPrintingActivity.class);
  }
}
