/*
 * Single-method callback that AddressPicker calls with the names chosen in its selector.
 */
package com.brivitro.utils.adress;

import com.brivitro.utils.adress.bean.AddressSelected;

/**
 * 省市区选好后回调
 */
public interface AddressSelectListener {
    void onAddressSelected(AddressSelected addressSelected);
}
