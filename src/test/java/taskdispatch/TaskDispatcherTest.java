package taskdispatch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brivitro.taskdispatcher.task.BaseTask;
import com.brivitro.taskdispatcher.task.MainTask;
import com.brivitro.taskdispatcher.task.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/** The start-up dispatcher that App and the splash screen hand their init tasks to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskDispatcherTest {

    static final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    public static class Utils extends MainTask {
        @Override public void run() { ran.add("Utils"); }
    }

    public static class Net extends BaseTask {
        @Override public List<Class<? extends Task>> dependsOn() { return Collections.singletonList(Utils.class); }
        @Override public boolean needWait() { return true; }
        @Override public void run() { ran.add("Net"); }
    }

    public static class Init extends BaseTask {
        @Override public List<Class<? extends Task>> dependsOn() { return Collections.singletonList(Net.class); }
        @Override public boolean needWait() { return true; }
        @Override public void run() { ran.add("Init"); }
    }

    public static class Push extends MainTask {
        @Override public void run() { ran.add("Push"); }
    }

    /** As UtilsInitTask (AppCache.init), a main-thread task that takes a moment. */
    public static class SlowUtils extends MainTask {
        @Override public void run() {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ran.add("Utils");
        }
    }

    /** As X5InitTask, a background task with no dependency that reads what the main-thread tasks set up. */
    public static class X5 extends BaseTask {
        @Override public void run() { ran.add(ran.contains("Utils") ? "X5 after Utils" : "X5 before Utils"); }
    }

    @Test
    public void tasksRunAfterWhatTheyDependOnAndEachRunOnlyItsOwnTasks() {
        ran.clear();
        TaskDispatcherKt.taskDispatcher(RuntimeEnvironment.getApplication(), d -> {
            d.addTask(new Init());
            d.addTask(new Net());
            d.addTask(new Utils());
            return Unit.INSTANCE;
        });
        assertEquals(Arrays.asList("Utils", "Net", "Init"), ran);

        // A second start (the splash screen after the privacy consent) runs only the tasks given to it.
        ran.clear();
        TaskDispatcherKt.taskDispatcher(RuntimeEnvironment.getApplication(), d -> {
            d.addTask(new Push());
            return Unit.INSTANCE;
        });
        assertEquals(Collections.singletonList("Push"), ran);
    }

    @Test
    public void backgroundTaskStartsOnlyAfterTheMainThreadTasksSortedAheadOfIt() throws Exception {
        ran.clear();
        TaskDispatcherKt.taskDispatcher(RuntimeEnvironment.getApplication(), d -> {
            d.addTask(new SlowUtils());
            d.addTask(new X5());
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && !ran.toString().contains("X5"); i++) Thread.sleep(20);
        assertEquals(Arrays.asList("Utils", "X5 after Utils"), ran);
    }
}
