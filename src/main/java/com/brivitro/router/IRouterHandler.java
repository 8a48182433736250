package com.brivitro.router;

/**
 * Handler 路由接口，存值 Class [自定义Handler]
 */
public interface IRouterHandler {
    /**
     * ZRouterManager.init checks this interface last. The registered handler class is later cast
     * to ZTPRouterProtocol.
     */
    void injectHandler();
}
