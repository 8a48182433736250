/*
 * Keeps one process-wide stack of activities, created eagerly. Callers push activities, and the
 * stack finishes them from the top or from below the top. finishActivity removes an activity
 * before finishing it, so callers never pop separately. finishAll finishes every entry and then
 * empties the stack. There is no locking.
 */
package com.brivitro.framework.zrn.react;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    private final Stack<Activity> activities = new Stack<>();

    public void push(Activity activity) {
        activities.add(activity);
    }

    public Activity peek() {
        if (activities.isEmpty()) {
            return null;
        }
        // The most recently pushed activity is the last element.
        return activities.lastElement();
    }

    public void finishTopActivity() {
        finishActivity(peek());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            remove(activity);
            activity.finish();
        }
    }

    /**
     * Example: with 5 activities, finishTopActivities(2) finishes the top two and leaves 3, while
     * any count of 5 or more finishes all of them. A count of zero or less finishes none.
     */
    public void finishTopActivities(int totals) {
        if (totals >= activities.size()) {
            finishAll();
        } else {
            for (int index = totals; index > 0; index--) {
                finishTopActivity();
            }
        }
    }

    public void finishAll() {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes up to totals activities directly beneath the top one and leaves the top one
     * running.
     */
    public void finishPrevious(int totals) {
        if (totals <= 0) {
            return;
        }
        int size = activities.size();
        // Targets are copied first because finishActivity removes entries from activities, which
        // would shift the indices during the loop.
        List<Activity> list = new ArrayList<>();
        // Example: size 5 and totals 2 start at 5-1-2=2, so indices 2 and 3 finish and 0, 1 and 4
        // remain. If totals is 4 or more, everything below the top finishes.
        for (int i = (totals >= size ? 0 : size - 1 - totals); i < size - 1; i++) {
            list.add(activities.get(i));
        }

        for (Activity activity : list) {
            finishActivity(activity);
        }
        list.clear();
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public int size() {
        return activities.size();
    }

}
