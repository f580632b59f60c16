/*
 * Finishes a theme download for ThemeCheckCallback. On success it records the new theme version
 * and, for a forced refresh, deletes a config file and refreshes dynamic tabs before telling the
 * caller or refreshing script pages; on failure it reports false.
 */
package app.router;

import android.os.Looper;

import lib.core.util.AppUtils;
import lib.core.util.Logger;
import lib.base.util.ThemeDownloader;

import com.app.model.RuntimeData;
import com.app.model.protocol.ClientThemesP;

import java.io.File;

public class ThemeDownloadCallback implements ThemeDownloader.ThemeDownloadListener {
    public final ClientThemesP theme;
    public final ThemeCheckCallback owner;

    public ThemeDownloadCallback(ThemeCheckCallback owner, ClientThemesP theme) {
        this.owner = owner;
        this.theme = theme;
    }

    @Override
    public void onSuccess(String path) {
        Logger.verbose("robin", "success " + path);
        RuntimeData.getInstance().setThemeVersion(theme.getClient_theme().getVersion_code() + "");
        if (owner.forceRefresh) {
            // The file named by xCode inside the downloaded theme path is deleted before the
            // refresh.
            File appConfig = new File(path,  RuntimeData.getInstance().getAppConfig().xCode);
            if (appConfig.exists()) {
                appConfig.delete();
            }
            if(RuntimeData.getInstance().getAppConfig().isDynamicTab()) AppUtils.refreshDynamicTab();
            if (owner.callback != null) {
                // A looper is prepared on this thread if none exists, so a Handler created inside
                // the callback finds one. Calling quitSafely before loop lets loop run the
                // messages already due and then return instead of blocking the thread.
                if (Looper.myLooper() == null) Looper.prepare();
                owner.callback.dataCallback(true);
                Looper.myLooper().quitSafely();
                Looper.loop();
            } else {
                // Without a callback, a forced refresh broadcasts the script reload itself.
                owner.urlHandler.refreshWeexJs(null);
            }
        } else if (owner.callback != null) {
            if (Looper.myLooper() == null) Looper.prepare();
            owner.callback.dataCallback(true);
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    @Override
    public void onFailure() {
        if (owner.callback != null) {
            if (Looper.myLooper() == null) Looper.prepare();
            owner.callback.dataCallback(false);
            Looper.myLooper().quitSafely();
            if (Looper.myLooper() != null) Looper.loop();
        }
    }
}
