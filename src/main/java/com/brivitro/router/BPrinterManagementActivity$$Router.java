/*
 * Registers BPrinterManagementActivity under its route URL in ZRouterManager's activity table once
 * init creates this router.
 */
package com.brivitro.router;

public class BPrinterManagementActivity$$Router implements IRouter {
  @Override
  public void injectActivity() {
    ZRouterManager.getInstance().injectActivity("https://cn.obvatra.zhongtong/tob/printmanage", cn.obvatra.businesses.printer.BPrinterManagementActivity.class);
  }
}
