/*
 * Immutable: the three names are set once in the constructor and only read afterwards. areaName
 * holds the district name, which AddressPicker passes as the third argument.
 */
package com.brivitro.utils.adress.bean;

/**
 * 选中的省、市、区名称
 */
public class AddressSelected {
    private final String provinceName;
    private final String cityName;
    private final String areaName;

    public AddressSelected(String provinceName, String cityName, String areaName) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }
}
