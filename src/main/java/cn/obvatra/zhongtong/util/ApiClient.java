/*
 * Each API method builds a body, either a JsonObject holding the server's field names plus
 * ThirdPartySign, or a request bean that knows its own URL, and hands it to post. post serialises
 * the body, sends it through HttpManager and passes the reply text to deliver, which judges
 * success by the Result flag and maps the whole root object onto the response class. Every failure
 * reaches the handler as a single text: a network message, the server's Message, or a generic data
 * error.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;

import cn.obvatra.zhongtong.bean.AddressesSearchResponse;
import cn.obvatra.zhongtong.bean.AiAddressResponse;
import cn.obvatra.zhongtong.bean.BaseRequest;
import cn.obvatra.zhongtong.bean.MyRoutesRequest;
import cn.obvatra.zhongtong.bean.MyRoutesResponse;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.net.api.ResponseHandler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Calls of the user centre used by the send screens: each posts a request as JSON and reads an
 * answer {Result, Message, Data} through HttpManager; handlers run on the main thread.
 */
public class ApiClient {
    /**
     * One Gson is shared by every call; it keeps no per-call state.
     */
    private static final Gson gson = new Gson();

    public static class AdApi {
        /**
         * Splits a pasted text into name, phone and address.
         */
        public static void parseAddress(Context context, String text, ResponseHandler<AiAddressResponse> handler) {
            JsonObject body = new JsonObject();
            body.addProperty("Address", text);
            body.addProperty("ThirdPartySign", BaseRequest.FROM);
            post(BaseRequest.IP_SERVER + "/Address/AnalysisAddressApi", body, AiAddressResponse.class, handler);
        }
    }

    public static class UserApi {

        public static class AddressApi {
            public static void getAddresses(Context context, String openId, int page, int pageSize,
                                            ResponseHandler<AddressesSearchResponse> handler) {
                JsonObject body = new JsonObject();
                body.addProperty("OpenId", openId);
                // Paging numbers travel as strings; for example, page 2 of size 20 sends "2" and
                // "20".
                body.addProperty("PageIndex", String.valueOf(page));
                body.addProperty("PageSize", String.valueOf(pageSize));
                body.addProperty("ThirdPartySign", BaseRequest.FROM);
                post(BaseRequest.IP_SERVER + "/Address/SeachAddressBookApi", body, AddressesSearchResponse.class, handler);
            }
        }

        public static class RouteApi {
            public static void getRoutes(Context context, String openId, String page, String pageSize,
                                         ResponseHandler<MyRoutesResponse> handler) {
                MyRoutesRequest request = new MyRoutesRequest();
                request.setOpenId(openId);
                request.setPageIndex(page);
                request.setPageSize(pageSize);
                // The bean supplies its own URL, so changing the endpoint means changing the bean.
                post(request.getUrl(), request, MyRoutesResponse.class, handler);
            }

            /**
             * Adds, changes or removes a route: the request bean says where it goes.
             */
            public static void send(Context context, BaseRequest request, ResponseHandler<Object> handler) {
                // A null type makes deliver pass null to onSuccess, so the handler learns only
                // success or failure.
                post(request.getUrl(), request, null, handler);
            }
        }
    }

    public static <T> void post(String url, Object request, final Class<T> type, final ResponseHandler<T> handler) {
        // A JsonObject is already a tree and is sent as its own text; anything else is turned into
        // JSON by Gson.
        String json = request instanceof JsonObject ? request.toString() : gson.toJson(request);
        HttpManager.getInstance().postJson(null, url, json, (requestCode, text) -> {
            // A null text is taken to mean no answer came back from the network.
            if (text == null) handler.onFailure("请检查网络");
            else deliver((String) text, type, handler);
            return true;
        });
    }

    private static <T> void deliver(String text, Class<T> type, ResponseHandler<T> handler) {
        JsonObject root;
        try {
            // Text that does not parse as a JSON object throws and is reported as a data error.
            root = gson.fromJson(text, JsonObject.class);
        } catch (RuntimeException e) {
            handler.onFailure("数据有误");
            return;
        }
        // Success needs Result present and true; a missing or false Result, or an empty reply that
        // parses to null, goes to the failure branch.
        if (root != null && root.has("Result") && root.get("Result").getAsBoolean()) {
            // A null type: the caller needs only the outcome.
            handler.onSuccess(type == null ? null : gson.fromJson(root, type));
        } else {
            // The server's Message is passed on when present and not JSON null; otherwise the
            // generic text is used.
            handler.onFailure(root != null && root.has("Message") && !root.get("Message").isJsonNull()
                    ? root.get("Message").getAsString() : "数据有误");
        }
    }
}
