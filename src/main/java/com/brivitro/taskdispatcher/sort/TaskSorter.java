/*
 * Orders tasks so that each one follows the tasks it depends on, using TopologicalSort over list
 * positions. sort turns every dependsOn entry into an edge from the depended task's index to the
 * dependent's index. reorderTasks then splits the topological order into three groups, in this
 * order: depended tasks, needRunAsSoon tasks and the rest. Each sort call overwrites the static
 * sortedTasks list, and getSortedTasks hands it out as it is.
 */
package com.brivitro.taskdispatcher.sort;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.brivitro.taskdispatcher.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static taskdispatch.TaskDispatcherKt.logDebug;

public class TaskSorter {

    /**
     * Static and refilled in place on every sort, so a list obtained earlier from getSortedTasks
     * shows the latest sort's contents.
     */
    private static List<Task> sortedTasks = new ArrayList<>();

    /**
     * Returns idClz's position in clsLaunchTasks when it is listed there. Otherwise it returns the
     * index of the first task whose class has the same simple name, so same-named classes in
     * different packages match the first one. It returns -1 when nothing matches.
     */
    private static int findTaskIndex(List<Task> tasks, List<Class<? extends Task>> clsLaunchTasks
            , Class idClz) {
        int index = clsLaunchTasks.indexOf(idClz);
        if (index >= 0) {
            return index;
        }

        int N = tasks.size();
        for (int i = 0; i < N; i++) {
            Task task = tasks.get(i);
            if (idClz.getSimpleName().equals(task.getClass().getSimpleName())) {
                return i;
            }
        }
        return index;
    }

    @NonNull
    private static List<Task> reorderTasks(List<Task> tasks, Set<Integer> idSet, List<Integer> orderList) {
        List<Task> newTasks = new ArrayList<>(tasks.size());
        List<Task> dependedTasks = new ArrayList<>();
        List<Task> otherTasks = new ArrayList<>();
        List<Task> delayTasks = new ArrayList<>();

        // orderList is topological, so each group keeps that order. Example: A at 0, B at 1
        // depending on A, and C at 2 with needRunAsSoon true give the order [0, 2, 1] and idSet
        // {0}, and the result is A, C, B.
        for (Integer i : orderList) {
            if (idSet.contains(i)) {
                dependedTasks.add(tasks.get(i));
            } else {
                Task task = tasks.get(i);
                if (task.needRunAsSoon()) {
                    delayTasks.add(task);
                } else {
                    otherTasks.add(task);
                }
            }
        }
        // sortedTasks holds this sort's depended and needRunAsSoon tasks, never the otherTasks.
        sortedTasks.clear();
        sortedTasks.addAll(dependedTasks);
        sortedTasks.addAll(delayTasks);
        newTasks.addAll(sortedTasks);
        newTasks.addAll(otherTasks);
        return newTasks;
    }

    public synchronized static List<Task> sort(List<Task> tasks, List<Class<? extends Task>> clsLaunchTasks) {
        long markTime = System.currentTimeMillis();
        Set<Integer> dependedSet = new ArraySet<>();
        TopologicalSort sort = new TopologicalSort(tasks.size());
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);

            // Tasks that ignore dependencies or declare none add no edges but still appear in the
            // output.
            if (task.ignoreDependencies() || task.dependsOn() == null || task.dependsOn().size() == 0) {
                continue;
            }

            for (Class cls : task.dependsOn()) {
                int indexOfDepended = findTaskIndex(tasks, clsLaunchTasks, cls);
                if (indexOfDepended < 0) {
                    throw new IllegalStateException(task.getClass().getSimpleName()
                            + " depends on " + cls.getSimpleName() + " can not be found in task list ");
                }
                // A task depended on by several others is recorded once because dependedSet is a
                // set. A dependency cycle makes sort.sort() throw IllegalStateException.
                dependedSet.add(indexOfDepended);
                sort.addEdge(indexOfDepended, i);
            }
        }

        List<Integer> sortedList = sort.sort();
        List<Task> newTasks = reorderTasks(tasks, dependedSet, sortedList);

        logDebug("task analyse cost makeTime " + (System.currentTimeMillis() - markTime));
        logTaskNames(newTasks);

        return newTasks;
    }

    public static List<Task> getSortedTasks() {
        return sortedTasks;
    }

    private static void logTaskNames(List<Task> tasks) {
        for (Task task : tasks) {
            logDebug(task.getClass().getSimpleName());
        }
    }
}
