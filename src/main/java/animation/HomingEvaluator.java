package animation;

import android.animation.TypeEvaluator;

/**
 * Linear interpolation between two ImgHoming values.
 */
public class HomingEvaluator implements TypeEvaluator<ImgHoming> {
    private ImgHoming imgHoming;

    public HomingEvaluator() {
    }

    public HomingEvaluator(ImgHoming imgHoming2) {
        imgHoming = imgHoming2;
    }

    /**
     * Returns the same instance on every call, so callers must copy it to keep a frame.
     */
    public ImgHoming evaluate(float f, ImgHoming imgHoming2, ImgHoming imgHoming3) {
        // For example, x from 0 to 10 at f = 0.25 gives 2.5.
        float f2 = imgHoming2.x + ((imgHoming3.x - imgHoming2.x) * f);
        float f3 = imgHoming2.y + ((imgHoming3.y - imgHoming2.y) * f);
        float f4 = imgHoming2.scale + ((imgHoming3.scale - imgHoming2.scale) * f);
        // No wrap-around. Going from 0 to 360 passes 180 at f = 0.5.
        float f5 = f * (imgHoming3.rotate - imgHoming2.rotate);

        ImgHoming imgHoming4 = imgHoming;
        if (imgHoming4 == null) {
            imgHoming = new ImgHoming(f2, f3, f4, imgHoming2.rotate + f5);
        } else {
            imgHoming4.set(f2, f3, f4, imgHoming2.rotate + f5);
        }
        return imgHoming;
    }
}
