/*
 * Static helpers that read device and app facts from Android services: telephony identifiers, the
 * Android ID, screen size, foreground state, version and label. Lookups that can throw return an
 * empty string, 0 or null instead. It also loads the theme package's app.json into RuntimeData,
 * which refreshDynamicTab repeats. It hands an APK file to the system installer and a
 * network-settings request to AppComponent.
 */
package lib.core.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.app.model.RuntimeData;
import com.app.model.ThemeConfig;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Scanner;

import lib.base.util.CommonUtils;
import lib.core.controller.AppComponent;

/**
 * 设备信息
 */
public class AppUtils {

    /** 没有权限或系统不再提供时为空 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Any exception becomes an empty string, for example the SecurityException thrown when the
        // phone-state permission is missing. A null from getDeviceId is returned as it is.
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
            // A per-slot lookup needs createForSubscriptionId, which exists from API 24. Below
            // that, or when the slot has no active subscription, the default subscriber's IMSI is
            // returned, whatever slot was asked for.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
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

    /** 应用是否已不在前台 */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the process whose name equals the package name is checked. If the list is null or
        // holds no such process, the method reports the app as in the background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** 读取主题包的 app.json，读不到或解析失败时为 null */
    public static ThemeConfig readAppJson() {
        try {
            // The \A delimiter makes next() return the whole file as one token. A missing file, an
            // empty file (next() throws) or bad JSON all end in the catch, which returns null and
            // leaves RuntimeData untouched.
            Scanner scanner = new Scanner(new File(CommonUtils.getRootPath() + "/dist/app.json"), "UTF-8");
            ThemeConfig config = new Gson().fromJson(scanner.useDelimiter("\\A").next(), ThemeConfig.class);
            scanner.close();
            RuntimeData.getInstance().setThemeConfig(config);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /** 打开安装界面安装下载好的 apk */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK allows a non-activity context to start the installer, and the read grant lets
        // the installer open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void openNetworkSettings() {
        AppComponent.getInstance().openNetwork();
    }

    public static int getVersionCode(Context context) {
        try {
            // Any lookup failure gives 0 here and an empty string in getVersionName, so callers
            // never see the exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 主题更新后重新读取动态标签页的配置 */
    public static void refreshDynamicTab() {
        // The returned config is discarded. The refresh only takes effect through the copy that
        // readAppJson stores in RuntimeData.
        readAppJson();
    }
}
