/*
 * Decodes a bitmap from the app's assets, taking the asset path from the URI's path. A null URI,
 * an empty path or an IOException gives null instead of an exception.
 */
package app.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader extends UriBitmapLoader {
    private Context context;

    public AssetBitmapLoader(Context context, Uri uri) {
        super(uri);

        this.context = context;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        Uri uri = getUri();

        if (uri == null) {
            return null;
        }

        String path = uri.getPath();

        if(TextUtils.isEmpty(path)) {
            return null;
        }

        // strip the leading slash to get the asset-relative path
        path = path.substring(1);

        // Example: a URI path of /img/logo.png opens the asset img/logo.png. The options go to
        // BitmapFactory as given, and null options mean default decoding.
        try {
            AssetManager manager = context.getAssets();
            // The stream is closed once decoding finishes.
            InputStream is = manager.open(path);
            try {
                return BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }
        } catch (IOException e) {

        }

        // Reached only after an IOException from opening, decoding or closing the asset.
        return null;
    }
}
