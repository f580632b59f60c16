package com.mobile.auth.gatewayauth;

import android.view.View;

/** Stand-in for the Alibaba number-auth SDK's custom-view config of its auth page; no page is shown. */
public class AuthRegisterViewConfig {

    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int id) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
