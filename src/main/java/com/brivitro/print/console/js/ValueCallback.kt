/*
 * Exposes one Kotlin block to JS as a method that returns a value. Each JS call copies the
 * primitive arguments into a list, passes them with the stored object and method names to the
 * block, and hands its result back to V8.
 */
package com.brivitro.print.console.js

import com.eclipsesource.v8.JavaCallback
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value

class ValueCallback(private val objectName: String, private val methodName: String, private val block: (objectName: String, funName: String, params: List<Any?>) -> Any?) : JavaCallback {

    override fun invoke(receiver: V8Object, parameters: V8Array): Any? {
        val arrayList = mutableListOf<Any>()
        // Only ints, doubles, booleans, strings and bytes are copied; any other argument is
        // dropped, so later ones shift left: f(1, {}, "x") gives [1, "x"].
        for (i in 0 until parameters.length()) {
            when (parameters.getType(i)) {
                V8Value.INTEGER -> arrayList.add(parameters.get(i) as Int)
                V8Value.DOUBLE -> arrayList.add(parameters.get(i) as Double)
                V8Value.BOOLEAN -> arrayList.add(parameters.get(i) as Boolean)
                V8Value.STRING -> arrayList.add(parameters.get(i) as String)
                V8Value.BYTE -> arrayList.add(parameters.get(i) as Byte)
            }
        }
        val retValue = block.invoke(objectName, methodName, arrayList)
        // A block that returns Unit yields null, so the Unit object is never handed to V8.
        return if (retValue != null && retValue::class.java == Unit::class.java) null else retValue
    }

}
