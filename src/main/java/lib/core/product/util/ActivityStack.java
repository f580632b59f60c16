/*
 * Holds one lazily created shared stack of activities; remove drops the first equal entry and does
 * nothing when the activity is absent.
 */
package lib.core.product.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开着的界面栈
 */
public class ActivityStack {
    private static ActivityStack instance;

    private final Stack<Activity> activities = new Stack<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }
}
