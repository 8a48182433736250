/*
 * Maps the route URL for the first waybill details screen to BWaybillDetailsFirstActivity in
 * ZRouterManager's activity table during init.
 */
package com.brivitro.router;

public class BWaybillDetailsFirstActivity$$Router implements IRouter {
  @Override
  public void injectActivity() {
    ZRouterManager.getInstance().injectActivity("https://cn.obvatra.zhongtong/tob/billDetailFirst", cn.obvatra.businesses.order.orderdetail.BWaybillDetailsFirstActivity.class);
  }
}
