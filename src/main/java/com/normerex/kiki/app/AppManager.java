/*
 * Keeps one process-wide list of activities, oldest first and newest last, through a single shared
 * instance. Every public method prunes finishing or destroyed entries first, so sizes and the top
 * reflect only live pages. Pages are registered with addActivity and later closed from the top, by
 * position, or all but one class.
 */
package com.normerex.kiki.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈管理: 页面在 initView 时入栈, 已结束的页面在读取时移出
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Removing first keeps each activity at most once and moves a re-added one to the top.
        prune();
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * 结束栈顶 (当前) 的 Activity
     */
    public void finishActivity() {
        prune();
        if (!activityStack.isEmpty()) {
            activityStack.remove(activityStack.size() - 1).finish();
        }
    }

    /**
     * 结束栈中位置 position 及其之上的所有 Activity
     */
    public void finishActivity(int position) {
        prune();
        // Finishes from the top down until position entries remain: with five live pages and
        // position 2, indices 4, 3 and 2 are finished. A negative position finishes all of them.
        while (activityStack.size() > Math.max(position, 0)) {
            activityStack.remove(activityStack.size() - 1).finish();
        }
    }

    /**
     * 结束除 cls 以外的所有 Activity
     */
    public void finishActivityN(Class<?> cls) {
        prune();
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // This is an exact class match, so a subclass of cls is finished too.
            if (!activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    public int getStackSize() {
        prune();
        return activityStack.size();
    }

    /**
     * 该类名的 Activity 是否在最前面
     */
    public boolean isForeground(String className) {
        prune();
        // Compares against the fully qualified name from getName, so a simple class name never
        // matches.
        return !activityStack.isEmpty()
                && activityStack.get(activityStack.size() - 1).getClass().getName().equals(className);
    }

    private void prune() {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
