package com.brivitro.router;

/**
 * Fragment 路由接口，存值 Class [Fragment]
 *
 */
public interface IRouterFragment {
    /**
     * ZRouterManager.init only checks this interface after IRouter, so a class implementing both
     * is registered only as an activity route.
     */
    void injectFragment();
}
