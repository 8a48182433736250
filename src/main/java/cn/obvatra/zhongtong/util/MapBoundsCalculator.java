/*
 * Each degree of latitude is taken as the same length. For example, a 1113.2 m radius gives 0.01
 * degrees of latitude, and at latitude 60, where the cosine is 0.5, it gives 0.02 degrees of
 * longitude.
 */
package cn.obvatra.zhongtong.util;

/**
 * The square around a point that reaches radius meters to each side, in degrees.
 */
public class MapBoundsCalculator {
    private static final double METERS_PER_DEGREE = 111320.0;

    public double getMinLatitude(double latitude, double radius) {
        return latitude - radius / METERS_PER_DEGREE;
    }

    public double getMaxLatitude(double latitude, double radius) {
        return latitude + radius / METERS_PER_DEGREE;
    }

    public double getMinLongitude(double latitude, double longitude, double radius) {
        return longitude - lngDegrees(latitude, radius);
    }

    public double getMaxLongitude(double latitude, double longitude, double radius) {
        return longitude + lngDegrees(latitude, radius);
    }

    private double lngDegrees(double latitude, double radius) {
        // Toward the poles the cosine approaches zero, so the longitude span grows without bound.
        return radius / (METERS_PER_DEGREE * Math.cos(Math.toRadians(latitude)));
    }
}
