/*
 * Turns a response body into a Bitmap by decoding its byte stream; BitmapFactory yields null when
 * the bytes cannot be decoded.
 */
package app.network.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapResponseHandler extends ResponseHandler<Bitmap> {
    @Override
    public Bitmap parseResponse(Response response) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
