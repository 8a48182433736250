// Stand-in for the old Tencent AV SDK's PhoneNumberInfo (com.tencent.av.utils, not served): a phone number split into its
// country code, area code and the number's own digits.
package com.tencent.av.utils;

public class PhoneNumberInfo {
    public String countryCode = "";
    public String areaCode = "";
    public String rawPhoneNum = "";
}
