/*
 * Keeps a record of activities in the order they were pushed, through one shared instance. Code
 * can read the newest activity, check whether an activity of a given class is still running, and
 * finish one activity or all of them. Activities are added only through push. finishActivity
 * removes the one it finishes, finishAll empties the record, and exitApp finishes everything
 * before killing its own process.
 */
package com.brivitro.base.common

import android.app.Activity
import android.os.Build
import android.os.Process
import com.brivitro.base.ext.cleanUpActivity
import com.brivitro.base.ext.releaseActivity
import java.util.Stack

class ActivityStack {

    private val activities: Stack<Activity> = Stack()

    fun push(activity: Activity) {
        activities.add(activity)
    }

    fun exitApp() {
        finishAll()
        Process.killProcess(Process.myPid())
    }

    val topActivity: Activity?
        get() = if (activities.isNotEmpty()) {
            // The last pushed activity counts as the top, and indexing reads it without popping
            // it.
            activities[activities.size - 1]
        } else {
            null
        }

    fun <T : Activity> isActivityAlive(clazz: Class<T>): Boolean {
        // Matching is by class name and takes the first hit, which is the earliest pushed instance
        // of that class.
        val activity: Activity = activities.firstOrNull { it.javaClass.name == clazz.name } ?: return false
        // isDestroyed exists only from API 17, so older devices can check only isFinishing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            !activity.isDestroyed && !activity.isFinishing
        } else {
            !activity.isFinishing
        }
    }

    fun finishActivity(activity: Activity) {
        activity.releaseActivity()
        activity.cleanUpActivity()
        activity.finish()
        activities.remove(activity)
    }

    fun finishAll() {
        for (it in activities) {
            it.cleanUpActivity()
            it.finish()
        }
        // Clearing after the loop avoids removing elements while iterating, which would make the
        // iterator throw.
        activities.clear()
    }

    companion object {
        @JvmStatic
        val instance: ActivityStack = SingletonHolder.holder
    }

    /**
     * The holder object is created on first access to instance, and JVM class initialization
     * guarantees it is created once.
     */
    private object SingletonHolder {
        val holder = ActivityStack()
    }

}
