/*
 * Linearly interpolates position, scale and rotation between two ImgHoming values for an Android
 * animator. One result object is reused: the first evaluate call creates it unless the constructor
 * was given one, and later calls overwrite it in place.
 */
package animation;

import android.animation.TypeEvaluator;

public class HomingEvaluator implements TypeEvaluator<ImgHoming> {
    private ImgHoming imgHoming;

    public HomingEvaluator() {
    }

    public HomingEvaluator(ImgHoming imgHoming) {
        this.imgHoming = imgHoming;
    }

    public ImgHoming evaluate(float fraction, ImgHoming startValue, ImgHoming endValue) {
        // For example, x from 0 to 10 at fraction = 0.25 gives 2.5.
        float x = startValue.x + ((endValue.x - startValue.x) * fraction);
        float y = startValue.y + ((endValue.y - startValue.y) * fraction);
        float scale = startValue.scale + ((endValue.scale - startValue.scale) * fraction);
        // No wrap-around. Going from 0 to 360 passes 180 at fraction = 0.5.
        float rotateDelta = fraction * (endValue.rotate - startValue.rotate);

        // Because the result is overwritten, callers must copy any earlier value they want to
        // keep.
        if (imgHoming == null) {
            imgHoming = new ImgHoming(x, y, scale, startValue.rotate + rotateDelta);
        } else {
            imgHoming.set(x, y, scale, startValue.rotate + rotateDelta);
        }
        return imgHoming;
    }
}
