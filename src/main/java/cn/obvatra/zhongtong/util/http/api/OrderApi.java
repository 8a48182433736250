/*
 * Builds order-gateway requests. Each public method turns its arguments into the data JSON and
 * hands it to post with a msg_type such as SEARCH, CREATE or UPDATE. post wraps the data in fixed
 * form fields and sends it through HttpManager. deliver then parses the {status, msg, data} answer
 * and calls exactly one of success or failure. The callback's type parameter is the bean the whole
 * answer is mapped onto; with a null type, success carries null.
 */
package cn.obvatra.zhongtong.util.http.api;

import android.content.Context;

import cn.obvatra.zhongtong.bean.OrderCreateInfoBean;
import cn.obvatra.zhongtong.bean.OrderDetailSearchResponse;
import cn.obvatra.zhongtong.bean.OrdersSearchResponse;
import cn.obvatra.zhongtong.bean.PriceSearchRequest;
import cn.obvatra.zhongtong.bean.PriceSearchResponse;
import cn.obvatra.zhongtong.util.http.RequestDataBuilder;
import cn.obvatra.zhongtong.util.http.ResponseCallback;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.net.api.ResponseHandler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.FormBody;

/**
 * The order calls of the common order gateway: a form POST of data (JSON), msg_type and the user's
 * OpenID, through HttpManager; the answer is {status, msg, data}. Callbacks run on the main thread.
 */
public class OrderApi {
    /**
     * Single endpoint for every order message; the msg_type form field tells the operations apart.
     */
    private static final String URL = "http://appapi.parcel.example/Order/CommonOrder";

    /**
     * Shared Gson for both request beans and answer mapping.
     */
    private static final Gson gson = new Gson();

    /**
     * One page of the orders whose status is one of the comma-separated codes.
     */
    public static void searchOrders(Context context, String openId, String statuses, String pageIndex, String pageSize,
                                    ResponseCallback<OrdersSearchResponse> callback) {
        // The data looks like {"status":"1,2","pageIndex":"1","pageSize":"10"}; all three values
        // stay strings.
        post(openId, "SEARCH", statusQuery(statuses, pageIndex, pageSize), OrdersSearchResponse.class, callback);
    }

    /**
     * Like searchOrders, with each order's full record.
     */
    public static void queryByStatus(Context context, String openId, String statuses, String pageIndex, String pageSize,
                                     ResponseCallback<OrderDetailSearchResponse> callback) {
        // Same request as searchOrders; only the bean the answer is mapped onto differs.
        post(openId, "SEARCH", statusQuery(statuses, pageIndex, pageSize), OrderDetailSearchResponse.class, callback);
    }

    public static void queryByOrderCodes(Context context, String openId, List<String> orderCodes,
                                         ResponseCallback<OrderDetailSearchResponse> callback) {
        JsonObject data = new JsonObject();
        data.add("orderCode", toArray(orderCodes));
        // sendId and partnerId are always sent, as empty strings, next to the code array.
        data.addProperty("sendId", "");
        data.addProperty("partnerId", "");
        post(openId, "SEARCHBYCODE", data.toString(), OrderDetailSearchResponse.class, callback);
    }

    public static void deleteOrders(Context context, String openId, String statuses, String pageIndex, List<String> orderCodes,
                                    ResponseCallback<OrdersSearchResponse> callback) {
        JsonObject data = new JsonObject();
        data.add("orderCode", toArray(orderCodes));
        // Only the order codes are sent. The null type means success carries null data.
        post(openId, "DELETE", data.toString(), null, callback);
    }

    /**
     * Sets the status of each order ("cancel" cancels it).
     */
    public static void updateOrderStatus(Context context, String openId, String status, List<String> orderCodes,
                                         ResponseCallback<OrdersSearchResponse> callback) {
        RequestDataBuilder builder = new RequestDataBuilder();
        // One entry per code, all with the same status and the fixed reason text. An empty list
        // sends {"orders":[]}.
        for (String code : orderCodes) builder.add(code, "status", status, "用户手动取消");
        post(openId, "UPDATE", builder.build(), null, callback);
    }

    /**
     * Places the order; the callback gets the new order's code.
     */
    public static void createOrder(Context context, String openId, OrderCreateInfoBean info,
                                   final ResponseCallback<String> callback) {
        // Maps the whole answer to a JsonObject so that the new code can be read from
        // data.orderCode.
        post(openId, "CREATE", gson.toJson(info), JsonObject.class, new ResponseCallback<JsonObject>() {
            @Override
            public void success(String message, JsonObject data) {
                // An answer such as {"status":true,"msg":"…","data":{"orderCode":"X"}} hands "X"
                // to the caller.
                callback.success(message, data.getAsJsonObject("data").get("orderCode").getAsString());
            }

            @Override
            public void failure(String message) {
                callback.failure(message);
            }
        });
    }

    /**
     * Fees and hours between the two cities of the query; the answer's data is the price.
     */
    public static void searchPrice(Context context, PriceSearchRequest.DataBean info,
                                   final ResponseHandler<PriceSearchResponse.DataBean> handler) {
        // Sent with an empty OpenID. The handler receives only the data part of the mapped answer,
        // not the message.
        post("", "SEARCHPRICE", gson.toJson(info), PriceSearchResponse.class, new ResponseCallback<PriceSearchResponse>() {
            @Override
            public void success(String message, PriceSearchResponse data) {
                handler.onSuccess(data.getData());
            }

            @Override
            public void failure(String message) {
                handler.onFailure(message);
            }
        });
    }

    private static String statusQuery(String statuses, String pageIndex, String pageSize) {
        JsonObject data = new JsonObject();
        data.addProperty("status", statuses);
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("pageSize", pageSize);
        return data.toString();
    }

    private static JsonArray toArray(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }

    private static <T> void post(String openId, String msgType, String data, final Class<T> type, final ResponseCallback<T> callback) {
        // Besides data, msg_type and OpenID, every request carries the same fixed fields. A null
        // openId goes out as an empty OpenID field.
        FormBody body = new FormBody.Builder()
                .add("data", data)
                .add("isBase64", "false")
                .add("data_digest", RequestDataBuilder.getDataDigest())
                .add("msg_type", msgType)
                .add("company_id", "APP")
                .add("OpenID", openId == null ? "" : openId)
                .build();
        // Runs on the main thread. Null text means the network call or the HTTP status failed; any
        // other text goes to deliver.
        HttpManager.getInstance().post(null, URL, body, (requestCode, text) -> {
            if (text == null) callback.failure("请检查网络");
            else deliver((String) text, type, callback);
            // HttpManager does not read the returned flag.
            return true;
        });
    }

    private static <T> void deliver(String text, Class<T> type, ResponseCallback<T> callback) {
        JsonObject root;
        try {
            // Malformed JSON makes Gson throw a RuntimeException subclass, which is reported as
            // bad data.
            root = gson.fromJson(text, JsonObject.class);
        } catch (RuntimeException e) {
            callback.failure("数据有误");
            return;
        }
        // Gson returns null for empty text, which is reported the same way.
        if (root == null) {
            callback.failure("数据有误");
            return;
        }
        // A missing or JSON-null msg gives an empty message.
        String message = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "";
        // Only a status that reads as true counts as success. A missing status is a failure
        // carrying the server's message.
        if (root.has("status") && root.get("status").getAsBoolean()) {
            // A null type: the caller needs only the outcome, not the data.
            callback.success(message, type == null ? null : gson.fromJson(root, type));
        } else {
            callback.failure(message);
        }
    }
}
