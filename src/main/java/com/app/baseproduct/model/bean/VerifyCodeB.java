/*
 * Response model on BaseProtocol that carries a single sms token string.
 */
package com.app.baseproduct.model.bean;

import com.app.model.protocol.BaseProtocol;

public class VerifyCodeB extends BaseProtocol {
    public String sms_token;

    public String getSms_token() {
        return sms_token;
    }
}
