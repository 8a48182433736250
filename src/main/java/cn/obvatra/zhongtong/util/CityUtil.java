/*
 * Strips one administrative suffix from a province name, testing the longer suffixes before the
 * shorter ones.
 */
package cn.obvatra.zhongtong.util;

/**
 * 省份名称：定位和输入得到的全称（浙江省、上海市、广西壮族自治区）变为省市区数据用的简称（浙江、上海、广西）
 */
public class CityUtil {

    /**
     * Order matters: 广西壮族自治区 must meet 壮族自治区 before 自治区, or the result would keep 壮族.
     */
    private static final String[] SUFFIXES = {"特别行政区", "壮族自治区", "回族自治区", "维吾尔自治区", "自治区", "省", "市"};

    public static String formatProvince(String province) {
        if (province == null) {
            return null;
        }
        for (String suffix : SUFFIXES) {
            // The length check stops a bare suffix such as 市 from becoming an empty string.
            if (province.endsWith(suffix) && province.length() > suffix.length()) {
                return province.substring(0, province.length() - suffix.length());
            }
        }
        return province;
    }

    public static String normalizeProvince(String province) {
        return formatProvince(province);
    }
}
