/*
 * Adapts the three-level picker to screens: the picker reports every name and code to
 * onAddressPicked, which passes province, city and city code to onAddressSelected, then province,
 * city and district to onAddressResult, and finally tells the optional listener that picking is
 * done. show opens the picker, and release closes whichever list is still on screen, so a screen
 * calls release when it goes away.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;

/**
 * Picks a province and city (with district) for the site screens.
 */
public class AddressHelper implements AddressPicker.AddressResultCallback {

    /**
     * Each side overrides the form it uses.
     */
    public interface AddressHelperCallback {
        default void onAddressSelected(String province, String city, String cityCode) {
        }

        default void onAddressResult(String province, String city, String district) {
        }
    }

    public interface AddressHelperListener {
        void onAddressDone();
    }

    private final AddressPicker picker;
    private final AddressHelperCallback callback;
    /**
     * Optional and set after construction; while null, nobody is told when picking ends.
     */
    private AddressHelperListener listener;

    public AddressHelper(Activity activity, AddressHelperCallback callback) {
        this.picker = new AddressPicker(activity, this);
        this.callback = callback;
    }

    public void setListener(AddressHelperListener listener) {
        this.listener = listener;
    }

    public void show() {
        picker.show();
    }

    @Override
    public void onAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode,
                                String districtName, String districtCode) {
        callback.onAddressSelected(provinceName, cityName, cityCode);
        // Both callback forms always fire, in this order, before the listener hears of it.
        callback.onAddressResult(provinceName, cityName, districtName);
        if (listener != null) {
            listener.onAddressDone();
        }
    }

    public void release() {
        picker.release();
    }
}
