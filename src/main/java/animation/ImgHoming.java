package animation;

/**
 * A mutable position, scale and rotation value. Fields are public and changed in place.
 */
public class ImgHoming {
    public ImgHoming(float f, float f2, float f3, float f4) {
        this.x = f;
        this.y = f2;
        this.scale = f3;
        this.rotate = f4;
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
     */
    public static boolean isRotationDifferent(ImgHoming imgHoming, ImgHoming imgHoming2) {
        return Float.compare(imgHoming.rotate, imgHoming2.rotate) != 0;
    }

    /**
     * Offsets add, but scale multiplies. Rotation is left unchanged.
     */
    public void add(ImgHoming imgHoming) {
        this.scale *= imgHoming.scale;
        this.x += imgHoming.x;
        this.y += imgHoming.y;
    }

    /**
     * Offsets subtract, scale still multiplies, and rotation is left unchanged.
     */
    public void subtract(ImgHoming imgHoming) {
        this.scale *= imgHoming.scale;
        this.x -= imgHoming.x;
        this.y -= imgHoming.y;
    }

    public void set(float f, float f2, float f3, float f4) {
        this.x = f;
        this.y = f2;
        this.scale = f3;
        this.rotate = f4;
    }

    public String toString() {
        return "IMGHoming{x=" + this.x + ", y=" + this.y + ", scale=" + this.scale + ", rotate=" + this.rotate + '}';
    }

    public float x;
    public float y;
    public float scale;
    public float rotate;
}
