/*
 * Picks a power-of-two sample size for a BitmapFactory decode; an image already within the
 * requested size gets 1.
 */
package com.brivitro.framework.tools;

import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * Largest power of two that keeps both sides at least the requested size (options hold the
     * bounds decoded with inJustDecodeBounds).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // E.g. 4000 wide by 3000 high with 1000 by 1000 requested: the halves are 2000 and
            // 1500; size 1 passes, then size 2 gives 750 below 1000, so 2 is returned and the
            // decode is 2000 by 1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
