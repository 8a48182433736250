/*
 * Exposes one Kotlin block to JS as a method with no return value. Each JS call copies the
 * primitive arguments into a list and passes them with the stored object and method names to the
 * block, whose result is discarded.
 */
package com.brivitro.print.console.js

import com.eclipsesource.v8.JavaVoidCallback
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value

class VoidCallback(private val objectName: String, private val methodName: String, private val block: (objectName: String, funName: String, params: List<Any?>) -> Unit) : JavaVoidCallback {

    override fun invoke(receiver: V8Object, parameters: V8Array) {
        val arrayList = mutableListOf<Any>()
        // Arguments of other types, such as objects, arrays or undefined, are skipped, so the list
        // can be shorter than the JS argument count.
        for (i in 0 until parameters.length()) {
            when (parameters.getType(i)) {
                V8Value.INTEGER -> arrayList.add(parameters.get(i) as Int)
                V8Value.DOUBLE -> arrayList.add(parameters.get(i) as Double)
                V8Value.BOOLEAN -> arrayList.add(parameters.get(i) as Boolean)
                V8Value.STRING -> arrayList.add(parameters.get(i) as String)
                V8Value.BYTE -> arrayList.add(parameters.get(i) as Byte)
            }
        }
        block.invoke(objectName, methodName, arrayList)
    }

}
