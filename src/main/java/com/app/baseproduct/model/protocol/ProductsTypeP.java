/*
 * Carries a response with a product list, a payment-channel list, a list of strings and two int
 * ids, selected_product_id and select_payment_channel_id, all as public fields with plain
 * accessors.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.PaymentchannelsB;
import com.app.baseproduct.model.bean.ProductB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class ProductsTypeP extends BaseProtocol {
    /**
     * Any of the three lists may be null when not set; the getters return the stored lists
     * themselves.
     */
    public List<String> bullet_chat;
    public List<ProductB> products;
    public List<PaymentchannelsB> payment_channels;
    /**
     * Both ids are ints that read 0 when never set; nothing here checks that they match an entry
     * in products or payment_channels.
     */
    public int selected_product_id;
    public int select_payment_channel_id;

    public List<String> getBullet_chat() {
        return bullet_chat;
    }

    public List<ProductB> getProducts() {
        return products;
    }

    public List<PaymentchannelsB> getPayment_channels() {
        return payment_channels;
    }

    public int getSelected_product_id() {
        return selected_product_id;
    }

    public int getSelect_payment_channel_id() {
        return select_payment_channel_id;
    }

    public void setBullet_chat(List<String> bullet_chat) {
        this.bullet_chat = bullet_chat;
    }

    public void setProducts(List<ProductB> products) {
        this.products = products;
    }

    public void setPayment_channels(List<PaymentchannelsB> payment_channels) {
        this.payment_channels = payment_channels;
    }

    public void setSelected_product_id(int selected_product_id) {
        this.selected_product_id = selected_product_id;
    }

    public void setSelect_payment_channel_id(int select_payment_channel_id) {
        this.select_payment_channel_id = select_payment_channel_id;
    }
}
