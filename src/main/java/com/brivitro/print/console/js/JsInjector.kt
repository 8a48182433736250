package com.brivitro.print.console.js

/**
 * Runs a script and calls one of its functions, using the engine's registered methods and
 * callback.
 */
interface JsInjector {

    /**
     * 执行js方法
     * @param methodName 方法名
     * @param script 脚本
     * @param parameters 调用要执行方法的参数
     */
    fun execute(jsLoader: JsEngine, methodName: String, script: String, parameters: Array<out Any?>?): Any?

}
