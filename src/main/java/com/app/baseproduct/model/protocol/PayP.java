/*
 * Carries payment data for an order: order and payment identifiers, amount, signature and product
 * name, plus parameters for two payment channels. All values are Strings held in public fields
 * with plain getters and setters; nothing here parses, validates or signs them.
 */
package com.app.baseproduct.model.protocol;

import com.app.model.protocol.BaseProtocol;

public class PayP extends BaseProtocol {
    /**
     * 订单号
     */
    public String order_no;

    /**
     * 订单总价格
     */
    public String amount;

    public String seller;

    /**
     * 支付信息签名
     */

    public String sign;

    /**
     * 商品名称
     */

    public String product_name;

    /**
     * 支付宝参数
     */

    public String notify_url;
    /**
     * partner and partnerid are different fields despite the similar names.
     */
    public String partner;
    //支付单的唯一标识
    public String payment_no;

    /**
     * public_key and secret_key are plain public Strings with getters, so any holder of this
     * object can read them.
     */
    public String public_key;
    public String secret_key;

    /**
     * 微信支付属性
     */

    public String appid;
    /**
     * A separate field from appid; setting one never changes the other, so code reading an app id
     * must pick the right one.
     */
    public String app_id;
    /**
     * Kept as a String, so any numeric conversion is left to the code that uses it.
     */
    public String timestamp;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * A field cannot be named package in Java, so this value lives under package_value.
     */
    public String package_value;

    /**
     * payment_id and order_id are separate from payment_no and order_no; each holds its own value
     * and nothing here links them.
     */
    public String payment_id;
    public String order_id;

    public String getOrder_no() {
        return order_no;
    }

    /**
     * Returned exactly as stored; as a String it carries no numeric type or rounding.
     */
    public String getAmount() {
        return amount;
    }

    public String getSeller() {
        return seller;
    }

    public String getSign() {
        return sign;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getPartner() {
        return partner;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public String getPublic_key() {
        return public_key;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public String getAppid() {
        return appid;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackage_value() {
        return package_value;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
