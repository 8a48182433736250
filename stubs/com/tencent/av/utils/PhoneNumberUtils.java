// Stand-in for the old Tencent AV SDK's PhoneNumberUtils (com.tencent.av.utils, not served): splits a number written as
// "+<country>-<area>-<number>" (or with spaces); without "+" there is no country code, with fewer parts no area code.
package com.tencent.av.utils;

public class PhoneNumberUtils {

    public static PhoneNumberInfo getPhoneNumberInfo(String phone) {
        PhoneNumberInfo info = new PhoneNumberInfo();
        String text = phone.trim();
        boolean international = text.startsWith("+");
        if (international) {
            text = text.substring(1);
        }
        String[] parts = text.split("[\\s\\-]+");
        int first = 0;
        if (international && parts.length > 1) {
            info.countryCode = digits(parts[0]);
            first = 1;
        }
        if (parts.length - first > 1) {
            info.areaCode = digits(parts[first]);
            first++;
        }
        StringBuilder raw = new StringBuilder();
        for (int i = first; i < parts.length; i++) {
            raw.append(digits(parts[i]));
        }
        info.rawPhoneNum = raw.toString();
        return info;
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }
}
