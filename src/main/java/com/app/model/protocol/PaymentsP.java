/*
 * Payment order response carrying the amount, payment ids, the values an Alipay or WeChat Pay
 * client needs (partner and seller, app ids, nonce, prepay id, timestamp, package and signature),
 * result and payment-page URLs, a JavaScript callback name and a paid status. Status starts at
 * waiting (0) and isPaidSuccess compares it with 1. Strings mostly default to empty rather than
 * null; payment_type, app_id and jsCallBackFunc start null. Every field is public and also has a
 * bean getter and setter, except the two status constants.
 */
package com.app.model.protocol;

public class PaymentsP extends BaseProtocol {

    public static final long serialVersionUID = 6701566551010598840L;
    /**
     * Declared as instance finals, not static, so they are reached through an object; toString
     * prints both.
     */
    public final int PAID_STATUS_WAIT = 0;
    public final int PAID_STATUS_SUCCESS = 1;
    /**
     * A float defaulting to 0, so an unset response reads as a zero amount.
     */
    public float amount = 0;
    public String payment_id = "";
    public String payment_no = "";
    // 回调URL 如果有的话
    public String notify_url = "";

    /**
     * No default: stays null until set, unlike the empty strings around it.
     */
    public String payment_type;
    // 公钥 如果有的话
    public String public_key = "";

    public String secret_key = "";
    public String partner = "";
    public String seller = "";
    /**
     * alipay需要,如　测试商品1
     */
    public String product_name = "";
    /**
     * 微信app_id 用于微信支付
     */
    public String appid = "";
    /**
     * WeChat Pay request values, all kept as strings, timestamp included; each starts empty.
     */
    public String noncestr = "";
    public String partnerid = "";
    public String prepayid = "";
    public String timestamp = "";
    public String sign = "";

    // 微信支付 Package
    public String package_value = "";

    /**
     * Starts empty, whereas PayForm's result_url starts null.
     */
    public String result_url = "";

    // 支付网页
    public String url = "";
    /**
     * Defaults to true and stays so unless setRsa2 or a direct write changes it.
     */
    public boolean rsa2 = true;

    // 支付状态 (0=等待支付,1=支付已经成功)
    public int paid_status = PAID_STATUS_WAIT;
    /**
     * Separate from appid above; each has its own getter and setter, and only appid appears in
     * toString.
     */
    public String app_id;

    /**
     * Null by default and left out of toString, as are payment_type, app_id and rsa2.
     */
    public String jsCallBackFunc;

    public float getAmount() {
        return amount;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getAppid() {
        return appid;
    }

    public String getJsCallBackFunc() {
        return jsCallBackFunc;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getPackage_value() {
        return package_value;
    }

    public int getPaid_status() {
        return paid_status;
    }

    /**
     * alipay支付需要
     */
    public String getPartner() {
        return partner;
    }


    public String getPartnerid() {
        return partnerid;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPublic_key() {
        return public_key;
    }

    public String getResult_url() {
        return result_url;
    }

    public String getSecret_key() {
        return secret_key;
    }

    /**
     * alipay支付需要
     */
    public String getSeller() {
        return seller;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only for status 1; 0 (the default), or any other value such as 2 or -1, gives false.
     */
    public boolean isPaidSuccess() {
        if (paid_status == PAID_STATUS_SUCCESS) {
            return true;
        }
        return false;
    }

    public boolean isRsa2() {
        return rsa2;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setJsCallBackFunc(String jsCallBackFunc) {
        this.jsCallBackFunc = jsCallBackFunc;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    /**
     * No range check: any int is stored, and only 1 makes isPaidSuccess return true.
     */
    public void setPaid_status(int paid_status) {
        this.paid_status = paid_status;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public void setRsa2(boolean rsa2) {
        this.rsa2 = rsa2;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints the two status constants followed by the remaining fields in declaration order,
     * leaving out payment_type, rsa2, app_id and jsCallBackFunc.
     */
    @Override public String toString() {
        return "PaymentsP{"
                + "PAID_STATUS_WAIT="
                + PAID_STATUS_WAIT
                + ", PAID_STATUS_SUCCESS="
                + PAID_STATUS_SUCCESS
                + ", amount="
                + amount
                + ", payment_id='"
                + payment_id
                + '\''
                + ", payment_no='"
                + payment_no
                + '\''
                + ", notify_url='"
                + notify_url
                + '\''
                + ", public_key='"
                + public_key
                + '\''
                + ", secret_key='"
                + secret_key
                + '\''
                + ", partner='"
                + partner
                + '\''
                + ", seller='"
                + seller
                + '\''
                + ", product_name='"
                + product_name
                + '\''
                + ", appid='"
                + appid
                + '\''
                + ", noncestr='"
                + noncestr
                + '\''
                + ", partnerid='"
                + partnerid
                + '\''
                + ", prepayid='"
                + prepayid
                + '\''
                + ", timestamp='"
                + timestamp
                + '\''
                + ", sign='"
                + sign
                + '\''
                + ", package_value='"
                + package_value
                + '\''
                + ", result_url='"
                + result_url
                + '\''
                + ", url='"
                + url
                + '\''
                + ", paid_status="
                + paid_status
                + '}';
    }
}
