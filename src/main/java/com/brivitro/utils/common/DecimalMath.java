/*
 * Runs double arithmetic through BigDecimal values built from each number's Double.toString text,
 * then converts the result back to double.
 */
package com.brivitro.utils.common;

import java.math.BigDecimal;

public class DecimalMath {

    /**
     * 两个Double数相加
     */
    public static double add(double v1, double v2) {
        // Using the string form keeps the decimal digits as printed, so add(0.1, 0.2) yields 0.3
        // instead of 0.30000000000000004. NaN or infinite inputs make the BigDecimal constructor
        // throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 两个Double数相减
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 两个Double数相乘
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }


    /**
     * A negative scale is rejected. The quotient is rounded half up to scale digits, so divide(2,
     * 3, 2) returns 0.67, and a zero divisor throws ArithmeticException.
     */
    public static double divide(double v1, double v2, int scale) throws IllegalAccessException {
        if (scale < 0) {

            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }






}
