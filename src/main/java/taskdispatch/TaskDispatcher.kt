/*
 * Runs startup tasks in dependency order: a fresh TaskDispatcher collects tasks, TaskSorter orders
 * them, main-thread tasks run inline inside start() and the rest go to a shared fixed thread pool.
 * Each task first waits for its dependencies, and when it finishes, the dispatcher calls satisfy()
 * on the tasks that named its class as a dependency. start() then blocks the UI thread until every
 * background needWait task has finished or 10 seconds pass. init must run before getInstance or
 * addTask.
 */
package taskdispatch

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.os.Looper
import android.util.Log
import com.brivitro.taskdispatcher.sort.TaskSorter
import com.brivitro.taskdispatcher.task.Task
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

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

/**
 * Returns true only when a running process entry has this process's pid and a name equal to the
 * package name, which is the default main process.
 */
fun Context.isMain(): Boolean {
    val activityManager =  getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningAppProcessInfoList = activityManager.runningAppProcesses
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

fun taskDispatcher(owner: Any, block: TaskDispatcher.() -> Unit) {
    // Only a Context owner initialises the dispatcher; any other owner relies on an earlier
    // init.
    when (owner) {
        is Context -> owner.initTaskDispatcher()
    }
    // getInstance builds a new dispatcher each time, so tasks from separate calls are never
    // ordered against each other.
    val genius = TaskDispatcher.getInstance()
    genius.block()
    genius.start()
}

/**
 * 启动任务调度器：按依赖排序后依次处理，子线程任务交给线程池，主线程任务在 start() 中执行，
 * 需要等待的任务执行完（或超时）后 start() 才返回。
 */
class TaskDispatcher private constructor() {

    private val tasks = mutableListOf<Task>()
    private val taskClasses = mutableListOf<Class<out Task>>()
    /**
     * Maps a dependency class to the tasks waiting on it; tasks that ignore dependencies are never
     * registered here.
     */
    private val children = HashMap<Class<out Task>, MutableList<Task>>()
    /**
     * Only background tasks are waited on here, since main-thread tasks have already finished by
     * the time start() reaches await().
     */
    private val needWaitTasks = mutableListOf<Task>()
    private var waitLatch: CountDownLatch? = null

    fun setDebug(debug: Boolean) {
        setDebugEnabled(debug)
    }

    fun addTask(task: Task): TaskDispatcher {
        task.context = appContext!!
        tasks.add(task)
        taskClasses.add(task.javaClass)
        if (task.needWait() && !task.runOnMainThread()) {
            needWaitTasks.add(task)
        }
        if (!task.ignoreDependencies()) {
            task.dependsOn()?.forEach {
                children.getOrPut(it) { mutableListOf() }.add(task)
            }
        }
        return this
    }

    fun start() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw RuntimeException("must be called from UiThread")
        }
        if (tasks.isEmpty()) return
        val sorted = TaskSorter.sort(tasks, taskClasses)
        waitLatch = CountDownLatch(needWaitTasks.size)
        // In sorted order: a background task goes to the pool only after the main-thread tasks
        // sorted ahead of it have run.
        for (task in sorted) {
            if (task.runOnMainThread()) {
                execute(task)
            } else {
                executor.execute { execute(task) }
            }
        }
        await()
    }

    /**
     * A failing task is only logged, so its dependents are still released and the latch is still
     * counted down.
     */
    private fun execute(task: Task) {
        task.waitToSatisfy()
        val start = System.currentTimeMillis()
        try {
            task.run()
        } catch (e: Throwable) {
            Log.e("TaskDispatcher", task.javaClass.simpleName + " failed", e)
        }
        logDebug(task.javaClass.simpleName + " cost " + (System.currentTimeMillis() - start) + " on " + Thread.currentThread().name)
        children[task.javaClass]?.forEach { it.satisfy() }
        if (needWaitTasks.contains(task)) {
            waitLatch?.countDown()
        }
    }

    private fun await() {
        try {
            // A timeout returns silently, and unfinished tasks keep running in the pool.
            waitLatch?.await(WAIT_TIME, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    companion object {
        private const val WAIT_TIME = 10000L
        private var appContext: Context? = null
        private val executor: ExecutorService by lazy {
            // One pool is shared by all dispatchers: 8 cores give 7 threads, while 1 or 2 cores
            // still give 2.
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors() - 1))
        }

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext ?: context
        }

        @JvmStatic
        fun getInstance(): TaskDispatcher {
            if (appContext == null) {
                throw RuntimeException("must call TaskDispatcher.init first")
            }
            return TaskDispatcher()
        }
    }
}
