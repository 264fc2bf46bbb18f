package com.valbevio.bjss.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities: BaseActivity adds itself in onCreate and removes itself in
 * onDestroy. finishAll() closes every activity still on it.
 */
public final class ActivityManager {

    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //结束所有的Activity
    public static void finishAll() {
        // A copy is walked, since an activity may remove itself while finishing.
        List<Activity> all = new ArrayList<>(activities);
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
