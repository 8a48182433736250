/*
 * Runs a named function from a script in a J2V8 runtime after exposing the engine's registered
 * methods to that script. For a non-global engine each call creates a fresh runtime, registers the
 * methods, runs the function and frees everything through a MemoryManager. For a global engine all
 * calls share one lazily made runtime, guarded by its locker, and registration happens only on the
 * first call. JS calls to a registered method go through ValueCallback to the engine's callback.
 */
package com.brivitro.print.console.js

import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import com.eclipsesource.v8.utils.MemoryManager

class V8JsInject : JsInjector {

    /**
     * The runtime is made on the first global call and tied to the thread that makes it. Its lock
     * is released here so executeScript can take it on whichever thread calls it.
     */
    private val runtime: V8 by lazy {
        V8.createV8Runtime().also {
            // 初始化的时候预先释放锁
            if (it.locker.hasLock()){
                it.locker.release()
            }
        }
    }

    /**
     * Set after the first global registration; later global calls, even with a different JsEngine,
     * skip registration on the shared runtime.
     */
    private var injected = false

    /**
     * 非全局时使用独立runtime，全局时使用共享runtime
     */
    private fun executeScript(jsLoader: JsEngine, methodName: String, script: String, parameters: Array<out Any?>?, block: ((V8) -> Unit)?): Any?{
        val v8 = if (!jsLoader.isGlobal) V8.createV8Runtime() else runtime
        var memoryManager: MemoryManager? = null
        // The MemoryManager tracks the handles made on the per-call runtime so they can all be
        // freed together; the global path takes the lock instead, which blocks other threads until
        // the finally block.
        if (!jsLoader.isGlobal) memoryManager = MemoryManager(v8) else v8.locker.acquire()
        var result: Any? = null
        try {
            // Registration runs before the script so that top-level script code can already call
            // the registered methods.
            block?.invoke(v8)
            val objectScript = v8.executeObjectScript(script)
            try {
                // If methodName is not a global function, nothing is called and null is returned
                // without an error.
                if (v8.getType(methodName) == V8Value.V8_FUNCTION) {
                    val array = V8Array(v8)
                    // Parameters are pushed in order and become the function's arguments.
                    parameters?.forEach {
                        array.push(it)
                    }
                    val function = v8.getObject(methodName) as V8Function
                    try {
                        // The script's own result object is passed as this for the call.
                        result = function.call(objectScript, array)
                    } finally {
                        function.release()
                        array.release()
                    }
                }
            } finally {
                objectScript.release()
            }
        } finally {
            if (!jsLoader.isGlobal){
                // The manager is released before the runtime it belongs to.
                if (memoryManager != null && !memoryManager.isReleased) memoryManager.release()
                v8.release()
            }else{
                // Releasing the lock lets another thread take the shared runtime on its next call.
                v8.locker.release()
            }
        }
        return result
    }

    override fun execute(jsLoader: JsEngine, methodName: String, script: String, parameters: Array<out Any?>?): Any? {
        return executeScript(jsLoader, methodName, script, parameters) {
            // Each per-call runtime is registered on every call; the shared runtime at most once per injector.
            if (!jsLoader.isGlobal || !injected){
                registerJavaObjects(jsLoader, it)
                if (jsLoader.isGlobal) injected = true
            }
        }
    }

    /**
     * Example: addMethod("printer", "print") makes a global object printer, and JS
     * printer.print(1, "a") reaches the callback as ("printer", "print", [1, "a"]).
     */
    private fun registerJavaObjects(jsLoader: JsEngine, v8: V8){
        jsLoader.objectMethods.forEach { entry ->
            if (entry.key == jsLoader.defaultObjectName){
                entry.value.forEach {
                    v8.registerJavaMethod(ValueCallback("", it) { objectName, methodName, parameters ->
                        jsLoader.callback?.invoke(objectName, methodName, parameters)
                    }, it)
                }
                // Returns from this lambda only, moving on to the next map entry.
                return@forEach
            }
            // 注册对象
            val objectName = entry.key
            val obj = V8Object(v8)
            entry.value.forEach {
                obj.registerJavaMethod(ValueCallback(entry.key, it) { objectName, methodName, parameters ->
                    jsLoader.callback?.invoke(objectName, methodName, parameters)
                }, it)
            }
            v8.add(objectName, obj)
        }
    }

}
