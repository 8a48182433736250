// Stand-in for the Tencent image-boost scan helper (com.tencent.imageboost, native, not served): cuts a rectangle
// out of the luminance plane of an NV21 preview frame and turns it by the given rotation, in Java.
package com.tencent.imageboost;

public class ImgProcessScan {

    /**
     * Writes the luminance of the clip (left, top, clipWidth x clipHeight) of the frame into out, turned clockwise
     * by rotation (0, 90, 180 or 270 degrees), and its width and height into size[0] and size[1]. Returns 1 when
     * done, 0 when the arguments do not fit.
     */
    public static int gray_rotate_crop_sub(byte[] out, int[] size, byte[] frame, int frameWidth, int frameHeight,
                                           int left, int top, int clipWidth, int clipHeight, int rotation, int flag) {
        if (out == null || size == null || size.length < 2 || frame == null || clipWidth <= 0 || clipHeight <= 0
                || left < 0 || top < 0 || left + clipWidth > frameWidth || top + clipHeight > frameHeight
                || frame.length < frameWidth * frameHeight || out.length < clipWidth * clipHeight) {
            return 0;
        }
        int r = ((rotation % 360) + 360) % 360;
        boolean swap = r == 90 || r == 270;
        int outWidth = swap ? clipHeight : clipWidth;
        int outHeight = swap ? clipWidth : clipHeight;
        for (int y = 0; y < clipHeight; y++) {
            int row = (top + y) * frameWidth + left;
            for (int x = 0; x < clipWidth; x++) {
                int ox, oy;
                switch (r) {
                    case 90: ox = clipHeight - 1 - y; oy = x; break;
                    case 180: ox = clipWidth - 1 - x; oy = clipHeight - 1 - y; break;
                    case 270: ox = y; oy = clipWidth - 1 - x; break;
                    default: ox = x; oy = y; break;
                }
                out[oy * outWidth + ox] = frame[row + x];
            }
        }
        size[0] = outWidth;
        size[1] = outHeight;
        return 1;
    }
}
