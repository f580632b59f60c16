/*
 * Response wrapper holding a single client theme bean.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ClientThemesB;

public class ClientThemesP extends BaseProtocol{

    /**
     * Key string for a stored theme version; nothing in this class reads it.
     */
    public static final String THEME_VERSION = "weex_themes_version";

    public ClientThemesB client_theme;

    public ClientThemesB getClient_theme() {
        return client_theme;
    }

    public void setClient_theme(ClientThemesB client_theme) {
        this.client_theme = client_theme;
    }
}
