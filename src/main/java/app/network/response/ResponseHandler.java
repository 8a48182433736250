/*
 * Base handler that converts an OkHttp Response into T and gets either the result through
 * onSuccess or an exception through onFailure.
 */
package app.network.response;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class ResponseHandler<T> {

    public abstract void onSuccess(T results);

    public abstract void onFailure(Exception ex);

    /**
     * Reads the whole body as a string and maps it to the first type argument of the subclass's
     * generic superclass, e.g. User for new ResponseHandler<User>(){}.
     */
    public T parseResponse(Response response) throws Exception {
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Gson gson = new Gson();
        return gson.fromJson(response.body().string(), parameterizedType.getActualTypeArguments()[0]);
    }
}
