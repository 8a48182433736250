/*
 * Implementations receive the caller's Context together with the RouterRequest and act on it.
 */
package com.brivitro.router;

import android.content.Context;

/**
 * 路由处理者：由路由地址找到并执行
 */
public interface ZTPRouterProtocol {

    void onHandler(Context context, RouterRequest routerRequest);
}
