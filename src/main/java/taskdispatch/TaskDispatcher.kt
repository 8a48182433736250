package taskdispatch

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import taskdispatch.TaskDispatcher

/**
 * Volatile, so a change made on one thread is seen by logging on other threads.
 */
@Volatile
private var debugEnabled = false

internal fun logDebug(message: String?) {
    if (debugEnabled) {
        message?.let {
            Log.d("TaskDispatcher", it)
        }
    }
}

internal fun isDebugEnabled(): Boolean = debugEnabled


fun Context.initTaskDispatcher() {
    TaskDispatcher.init(this)
}

fun Context.isMain(): Boolean {
    val activityManager =  getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningAppProcessInfoList = activityManager.runningAppProcesses
    // Returns true only when this process's name equals the package name, which is the main
    // process.
    for (appProcessInfo in runningAppProcessInfoList) {
        if (appProcessInfo.pid == Process.myPid()) {
            if (appProcessInfo.processName == packageName) {
                return true
            }
        }
    }
    return false
}

fun setDebugEnabled(enabled: Boolean) {
    debugEnabled = enabled
}

fun Any.taskDispatcher(block: TaskDispatcher.() -> Unit) {
    // Only a Context receiver initialises the dispatcher; any other receiver relies on an earlier
    // init.
    when (this) {
        is Context -> initTaskDispatcher()
    }
    val genius = TaskDispatcher.getInstance()
    genius.block()
    // Tasks added in block start immediately afterwards.
    genius.start()
}
