/*
 * Collects order changes into one JSON array and serialises them as {"orders":[...]}. create
 * starts a builder with one entry, add appends more in call order, and build wraps the array at
 * any point.
 */
package cn.obvatra.zhongtong.util.http;

import cn.obvatra.zhongtong.bean.BaseRequest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Builds the "data" of an order UPDATE request: which field of which order takes which value, and
 * why.
 */
public class RequestDataBuilder {
    /**
     * Shared by every build call, so entries added after one build also appear in the next build's
     * text.
     */
    private final JsonArray orders = new JsonArray();

    public static RequestDataBuilder create(String orderCode, String field, String value, String reason) {
        return new RequestDataBuilder().add(orderCode, field, value, reason);
    }

    /**
     * Each entry is a flat object: add("A1","status","cancel","r") appends
     * {"orderCode":"A1","field":"status","value":"cancel","reason":"r"}. Duplicates are kept, not
     * merged.
     */
    public RequestDataBuilder add(String orderCode, String field, String value, String reason) {
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", orderCode);
        order.addProperty("field", field);
        order.addProperty("value", value);
        order.addProperty("reason", reason);
        orders.add(order);
        return this;
    }

    /**
     * With no entries this yields {"orders":[]}.
     */
    public String build() {
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        return data.toString();
    }

    /**
     * The digest sent with every order request. It is the BaseRequest constant, not computed from
     * the data.
     */
    public static String getDataDigest() {
        return BaseRequest.DATA_DIGEST;
    }
}
