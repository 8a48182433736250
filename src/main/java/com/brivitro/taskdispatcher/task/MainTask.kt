/*
 * Subclasses change only runOnMainThread, to true; every other Task setting keeps its default.
 */
package com.brivitro.taskdispatcher.task

/**
 * 在主线程执行的任务
 */
abstract class MainTask : Task() {
    override fun runOnMainThread(): Boolean = true
}
