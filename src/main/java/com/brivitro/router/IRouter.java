package com.brivitro.router;

/**
 * ZRouterManager.init instantiates implementations by reflection, so each needs a public no-arg
 * constructor and must live in a com.brivitro.router class name.
 */
public interface IRouter {
    void injectActivity();
}
