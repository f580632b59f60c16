package com.mobile.auth.gatewayauth;

/** Stand-in for the Alibaba number-auth SDK's log reporter: the setting is accepted and does nothing. */
public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
