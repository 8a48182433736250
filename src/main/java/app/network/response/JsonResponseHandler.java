/*
 * Parses a JSON body with Gson into the type argument given by the direct subclass, falling back
 * to the base parser when Gson produces null.
 */
package app.network.response;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class JsonResponseHandler<T> extends ResponseHandler<T> {
    public abstract void onProgress(float percent, long bytesPerSecond);

    @Override
    public T parseResponse(Response response) throws Exception {
        // This cast holds only when the concrete class directly extends JsonResponseHandler with a
        // type argument, as an anonymous new JsonResponseHandler<User>(){} does.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Gson gson = new Gson();
        T t = gson.fromJson(response.body().string(), parameterizedType.getActualTypeArguments()[0]);
        if (t != null) {
            return t;
        } else {
            return super.parseResponse(response);
        }
    }
}
