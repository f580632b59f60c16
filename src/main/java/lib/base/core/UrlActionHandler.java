package lib.base.core;

import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;

import app.core.callback.DataCallback;

/**
 * 应用的地址与功能处理者（AppFunctionRouter 实现）
 */
public interface UrlActionHandler {
    void fetchGeneralResult(DataCallback<GeneralResultP> callback);

    void loadProtocolUrls(DataCallback<ProtocolUrlListP> callback);

    void checkTheme(boolean forceUpdate, DataCallback<Boolean> callback);

    void checkUpdate(boolean force, DataCallback<UpdateP> callback);
}
