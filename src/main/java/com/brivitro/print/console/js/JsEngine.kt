/*
 * Holds everything a JsInjector needs to run one JavaScript function: Java-side method names
 * grouped by the JS object they belong to, one callback that receives every call coming back from
 * JS, and whether calls share a runtime. The add and with methods return this same engine so they
 * can be chained, and the evaluate methods pass the engine itself to the injector, which reads the
 * method map and the callback. With the default V8JsInject and isGlobal true, methods are
 * registered only on the first evaluate, so methods added after that are not seen by the shared
 * runtime.
 */
package com.brivitro.print.console.js

class JsEngine(val isGlobal: Boolean) {

    /** 执行js脚本结果 */
    var result: Any? = null

    /** 自定义注入对象的方法回调 */
    var callback: ((objectName: String, funName: String, params: List<Any?>) -> Any?)? = null

    /** 需要注入到js的objectName -> methodName */
    internal val objectMethods: MutableMap<String, MutableList<String>> = linkedMapOf()

    /** 需要注入到js的objectName -> objectValue */
    internal val objectValues: MutableMap<String, Any> = linkedMapOf()

    /** 默认注入的对象名 */
    internal val defaultObjectName = "DefaultInjectObjectName"

    /** js引擎 */
    private var injector: JsInjector = V8JsInject()

    /**
     * 执行js方法
     * @param methodName 方法名
     * @param script 脚本
     * @param parameters 调用要执行方法的参数
     */
    fun evaluate(methodName: String, script: String, vararg parameters: Any?): Any?{
        // The varargs are copied into a plain array for the injector; with V8JsInject the result
        // is null when methodName is not a function defined by the script.
        return injector.execute(this, methodName, script, parameters.toList().toTypedArray())
    }

    /**
     * 执行js方法
     * @param methodName 方法名
     * @param script 脚本
     * @param parameters 调用要执行方法的参数
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> evaluateAs(methodName: String, script: String, vararg parameters: Any?): T{
        // The cast is unchecked because T is erased, so a wrong T fails only where the caller uses
        // the value, not here.
        return injector.execute(this, methodName, script, parameters.toList().toTypedArray()) as T
    }

    /**
     * 执行js方法
     * @param methodName 方法名
     * @param script 脚本
     * @param parameters 调用要执行方法的参数
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> evaluateTyped(methodName: String, script: String, vararg parameters: Any?): T?{
        // Declaring the result as T? makes null a legal return, for example when the script
        // defines no function named methodName.
        return injector.execute(this, methodName, script, parameters.toList().toTypedArray()) as T?
    }

    /**
     * 添加需要注入的对象
     * @param objectName 对象名
     * @param any 源对象
     */
    fun addObject(objectName: String, any: Any): JsEngine{
        // A second call with the same objectName replaces the earlier value.
        objectValues[objectName] = any
        return this
    }

    fun addMethod(objectName: String, funName: String): JsEngine{
        // The list is created on first use; duplicate names are kept, so the same funName added
        // twice is registered twice.
        if (objectMethods[objectName] == null) objectMethods[objectName] = mutableListOf()
        objectMethods[objectName]!!.add(funName)
        return this
    }

    fun addMethods(objectName: String, funNames: List<String>): JsEngine{
        if (objectMethods[objectName] == null) objectMethods[objectName] = mutableListOf()
        // Appends in order to any names already listed for this object.
        objectMethods[objectName]!! += funNames
        return this
    }

    fun addDefaultMethods(funNames: List<String>): JsEngine{
        // Names under defaultObjectName are registered by V8JsInject as global JS functions rather
        // than as members of an object.
        if (objectMethods[defaultObjectName] == null) objectMethods[defaultObjectName] = mutableListOf()
        objectMethods[defaultObjectName]!! += funNames
        return this
    }

    /**
     * js调用android方法的回调
     */
    fun withCallback(block: (objectName: String, funName: String, params: List<Any?>) -> Any?): JsEngine{
        // Replaces any earlier callback; one callback serves every object, and it tells calls
        // apart by objectName and funName, which is "" for default methods.
        callback = block
        return this
    }

    fun withInjector(inject: JsInjector): JsEngine{
        // A new injector brings its own shared runtime and registration state, so global methods
        // are registered again on its first call.
        injector = inject
        return this
    }

}
