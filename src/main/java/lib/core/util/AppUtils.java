package lib.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class AppUtils {

    /** 没有权限或系统不再提供时为空 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 指定卡槽的 IMSI，取不到时为空 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(int slot, Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                android.telephony.SubscriptionManager sm = android.telephony.SubscriptionManager.from(context);
                android.telephony.SubscriptionInfo info = sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
                if (info != null) {
                    tm = tm.createForSubscriptionId(info.getSubscriptionId());
                }
            }
            return tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
