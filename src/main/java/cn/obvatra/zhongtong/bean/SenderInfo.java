/*
 * Read-only party record with name, mobile, prov, city, county and address.
 * OrderDetailSearchResponse's SenderBean and ReceiverBean both extend it unchanged, so sender and
 * receiver expose the same getters. It is Serializable, so records that hold it can be serialized
 * whole.
 */
package cn.obvatra.zhongtong.bean;

import java.io.Serializable;

/**
 * The sender block of an order record ("sender" in the order answer).
 */
public class SenderInfo implements Serializable {
    private String name;
    private String mobile;
    private String prov;
    private String city;
    private String county;
    private String address;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProv() {
        return prov;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }
}
