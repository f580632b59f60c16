/*
 * Carries a response close to ProductsTypeP's: a list of strings, payment channels and a selected
 * channel id. Instead of a product list it has one nested SelectedProduct, plus two button
 * description strings. All fields are public with plain accessors.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.PaymentchannelsB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class ReturnBoxP extends BaseProtocol {

    /**
     * May be null when not set; the getter returns the stored list itself.
     */
    public List<String> bullet_chat;
    public List<PaymentchannelsB> payment_channels;
    /**
     * An int id that reads 0 when never set; nothing here checks it against payment_channels.
     */
    public int select_payment_channel_id;
    /**
     * btn_desc1 and btn_desc2 are independent strings with no ordering or fallback between them.
     */
    public String btn_desc1;
    public String btn_desc2;
    /**
     * Null until set, so reading through getSelected_product() needs a null check.
     */
    public SelectedProduct selected_product;

    public List<String> getBullet_chat() {
        return bullet_chat;
    }

    public List<PaymentchannelsB> getPayment_channels() {
        return payment_channels;
    }

    public int getSelect_payment_channel_id() {
        return select_payment_channel_id;
    }

    public String getBtn_desc1() {
        return btn_desc1;
    }

    public String getBtn_desc2() {
        return btn_desc2;
    }

    public SelectedProduct getSelected_product() {
        return selected_product;
    }

    public void setBullet_chat(List<String> bullet_chat) {
        this.bullet_chat = bullet_chat;
    }

    public void setPayment_channels(List<PaymentchannelsB> payment_channels) {
        this.payment_channels = payment_channels;
    }

    public void setSelect_payment_channel_id(int select_payment_channel_id) {
        this.select_payment_channel_id = select_payment_channel_id;
    }

    public void setBtn_desc1(String btn_desc1) {
        this.btn_desc1 = btn_desc1;
    }

    public void setBtn_desc2(String btn_desc2) {
        this.btn_desc2 = btn_desc2;
    }

    public void setSelected_product(SelectedProduct selected_product) {
        this.selected_product = selected_product;
    }

    /**
     * Declared without static, so each instance is tied to an enclosing ReturnBoxP and is built
     * with outer.new SelectedProduct().
     */
    public class SelectedProduct {
        /**
         * 金额
         */
        public String amount;
        /**
         * pay_amount sits beside amount as a separate String; nothing here computes one from the
         * other or parses either as a number.
         */
        public String pay_amount;

        /**
         * 卡类型名称
         */
        public String name;

        /**
         * 描述
         */
        public String describe;

        /**
         * 提示语
         */
        public String tip;

        /**
         * 卡类id
         */
        public String id;

        /**
         * 卡类型文本
         */
        public String card_type_text;


        public String getAmount() {
            return amount;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getTip() {
            return tip;
        }

        /**
         * id is a String here, unlike the int ids on the outer class.
         */
        public String getId() {
            return id;
        }

        public String getCard_type_text() {
            return card_type_text;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCard_type_text(String card_type_text) {
            this.card_type_text = card_type_text;
        }
    }
}
