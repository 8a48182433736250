/*
 * Crop settings: the aspect ratio starts at 1:1, and outputX and outputY stay 0 until set.
 */
package crop;

/**
 * 裁剪参数: 宽高比例与输出尺寸
 */
public class CropOptions {

    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX;
    public int outputY;
}
