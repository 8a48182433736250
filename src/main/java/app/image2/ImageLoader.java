/*
 * Declares one method for loading the image at a URL into an ImageView.
 */
package app.image2;

import android.widget.ImageView;

public interface ImageLoader {
    void load(ImageView view, String url);
}
