/*
 * Holds a mutable URI and leaves decoding to subclasses, where load is decode with null options.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public abstract class UriBitmapLoader {
    private Uri uri;

    public UriBitmapLoader(Uri uri) {
        this.uri = uri;
    }

    public Bitmap load() {
        return decode(null);
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * AssetBitmapLoader reads getUri on each call, so a setUri change applies to its next decode.
     */
    public abstract Bitmap decode(BitmapFactory.Options options);
}
