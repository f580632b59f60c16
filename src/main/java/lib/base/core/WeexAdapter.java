/*
 * Contract for a dynamic-page host: it takes protocol urls, refreshes, maps a tab name to a url,
 * and opens pages or JS tasks by name.
 */
package lib.base.core;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

/**
 * 动态页面（weex）的承载者；本应用没有动态页面时为空
 */
public interface WeexAdapter {
    void setProtocolUrls(List<ProtocolUrlB> protocolUrls);

    void refresh();

    String getTabUrl(String name);

    void openPage(String name, String param, boolean popReturn);

    void openJsTask(String name, String param, boolean a, boolean b);
}
