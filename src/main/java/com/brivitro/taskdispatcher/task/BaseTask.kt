package com.brivitro.taskdispatcher.task

/**
 * 在子线程执行的任务
 */
abstract class BaseTask : Task()
