/*
 * Keeps one static picker built on the app's province, city and district selector: init replaces
 * it, show opens it, and release frees it and clears the reference. Calls follow the order init,
 * show, release; show before init or after release does nothing. findIds looks names up statically
 * and needs no picker.
 */
package com.brivitro.utils.adress;

import androidx.fragment.app.FragmentActivity;

import cn.obvatra.zhongtong.ext.ProvinceCityDistrict;
import cn.obvatra.zhongtong.module.address.model.AddressPCD;

import com.brivitro.utils.adress.bean.AddressSelected;

import kotlin.Unit;

/**
 * 旧页面的省市区选择：用应用的省市区选择器，同一时间只服务最后 init 的那个页面。
 */
public class AddressPicker {

    private static ProvinceCityDistrict picker;

    public static void init(FragmentActivity activity, final AddressSelectListener listener) {
        picker = new ProvinceCityDistrict(activity).withSelectedListener(pcd -> {
            listener.onAddressSelected(new AddressSelected(pcd.getProvince(), pcd.getCity(), pcd.getDistrict()));
            // The selector's Kotlin lambda returns Unit, so the Java side returns Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    public static void show() {
        if (picker != null) {
            picker.show();
        }
    }

    public static void release() {
        if (picker != null) {
            picker.release();
            picker = null;
        }
    }

    /**
     * 省、市、区名称对应的编号；找不到的一级为 0。
     */
    public static int[] findIds(String province, String city, String district) {
        AddressPCD pcd = ProvinceCityDistrict.findAddress(province, city, district);
        return new int[]{pcd.getProvinceId(), pcd.getCityId(), pcd.getDistrictId()};
    }
}
