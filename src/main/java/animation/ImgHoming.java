/*
 * Mutable holder of x, y, scale and rotation used as an animation value. add and subtract shift
 * the position and both multiply scale, leaving rotate untouched.
 */
package animation;

public class ImgHoming {
    public ImgHoming(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    public static boolean isRotationDifferent(ImgHoming a, ImgHoming b) {
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Float.compare(a.rotate, b.rotate) != 0;
    }

    public void add(ImgHoming imgHoming) {
        this.scale *= imgHoming.scale;
        this.x += imgHoming.x;
        this.y += imgHoming.y;
    }

    public void subtract(ImgHoming imgHoming) {
        // Scale is multiplied here just as in add.
        this.scale *= imgHoming.scale;
        this.x -= imgHoming.x;
        this.y -= imgHoming.y;
    }

    public void set(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    public String toString() {
        return "IMGHoming{x=" + this.x + ", y=" + this.y + ", scale=" + this.scale + ", rotate=" + this.rotate + '}';
    }

    public float x;
    public float y;
    public float scale;
    public float rotate;
}
