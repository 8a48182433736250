/*
 * Startup work item whose dependency wait rests on a CountDownLatch sized lazily from dependsOn,
 * or zero when ignoreDependencies is true. waitToSatisfy blocks until satisfy has run once per
 * dependency, and extra satisfy calls past zero do nothing.
 */
package com.brivitro.taskdispatcher.task

import android.content.Context
import java.util.concurrent.CountDownLatch

/**
 * 启动任务
 */
abstract class Task : Runnable {

    /**
     * 由 TaskDispatcher 在任务运行前设置为 Application 的 context
     */
    lateinit var context: Context

    /**
     * A null or empty dependsOn gives a count of 0, so waiting returns at once.
     */
    private val depends: CountDownLatch by lazy {
        CountDownLatch(if (ignoreDependencies()) 0 else dependsOn()?.size ?: 0)
    }

    /**
     * 依赖的任务，它们执行完后本任务才执行
     */
    open fun dependsOn(): List<Class<out Task>>? = null

    /**
     * 是否需要 TaskDispatcher 等待本任务执行完
     */
    open fun needWait(): Boolean = false

    /**
     * 是否在主线程执行
     */
    open fun runOnMainThread(): Boolean = false

    /**
     * 是否提前执行（排在没有依赖的任务之前）
     */
    open fun needRunAsSoon(): Boolean = false

    /**
     * 是否忽略依赖
     */
    open fun ignoreDependencies(): Boolean = false

    /**
     * 等待依赖的任务执行完
     */
    fun waitToSatisfy() {
        depends.await()
    }

    /**
     * 一个依赖的任务执行完
     */
    fun satisfy() {
        depends.countDown()
    }
}
