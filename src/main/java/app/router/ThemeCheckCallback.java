/*
 * Receives the theme list that checkTheme loads and decides what to do with it. With zipped themes
 * off, it reports success. When there is no theme file URL, it reports the response's error
 * status. Otherwise it downloads the theme zip into the theme path with forceRefresh and leaves
 * the final report to ThemeDownloadCallback.
 */
package app.router;

import android.text.TextUtils;

import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import lib.base.util.CommonUtils;
import lib.base.util.ThemeDownloader;

import com.app.model.protocol.ClientThemesP;

public class ThemeCheckCallback extends DataCallback<ClientThemesP> {
    public final DataCallback callback;
    public final boolean forceRefresh;
    public final BaseUrlHandler urlHandler;

    public ThemeCheckCallback(BaseUrlHandler urlHandler, DataCallback callback, boolean forceRefresh) {
        this.urlHandler = urlHandler;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void dataCallback(ClientThemesP data) {
        Boolean loadZip = AppComponent.getInstance().getConfig().isUseZip();

        if (loadZip == false) {
            if (this.callback != null)
                callback.dataCallback(true);
        } else if (data == null || data.getClient_theme() == null || TextUtils.isEmpty(data.getClient_theme().getFile_url())) {
            if (this.callback != null) {
                boolean ret = true;
                // A null response counts as success; otherwise isErrorNone decides.
                if (data != null) ret = data.isErrorNone();
                callback.dataCallback(ret);
            }
        } else {
            if (loadZip && data.getClient_theme().getFile_url() != null && !data.getClient_theme().getFile_url().isEmpty())
                ThemeDownloader.download(forceRefresh, data.getClient_theme().getFile_url(), CommonUtils.getThemePath(), new ThemeDownloadCallback(this, data));
        }
    }
}
