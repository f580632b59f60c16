/*
 * Keeps at most one toast from this helper on screen, through a lazily created singleton. Every
 * show call first cancels and forgets the previous toast. It then builds a new one on the
 * application context and keeps it, so the next show or cancel can dismiss it.
 */
package lib.core.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 全局唯一的 Toast：新的提示替换正在显示的提示
 */
public class ToastHelper {
    private static ToastHelper instance;

    private Toast toast;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToastById(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * 用自定义布局显示，time 与 margin 为 -1 时用默认时长、没有偏移
     */
    public void show(Context context, String msg, int layoutRes, int textViewId, int gravity, int time, int margin) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        View view = View.inflate(context, layoutRes, null);
        ((TextView) view.findViewById(textViewId)).setText(msg);
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        // Any time of 0 or more goes to setDuration unchanged, so 1 gives Toast.LENGTH_LONG. A
        // value of -1 or lower falls back to LENGTH_SHORT.
        toast.setDuration(time > -1 ? time : Toast.LENGTH_SHORT);
        // margin becomes the vertical offset from the gravity edge, and the horizontal offset is
        // always 0. For example, gravity BOTTOM with margin 200 places the toast 200 px above the
        // bottom.
        toast.setGravity(gravity, 0, margin > -1 ? margin : 0);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
