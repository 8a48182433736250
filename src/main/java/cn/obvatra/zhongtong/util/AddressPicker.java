/*
 * Chains three single-choice dialogs: show lists the provinces, a tap opens that province's
 * cities, a tap on a city opens its districts, and only the district tap stores the three names
 * and reports names and codes. Each new dialog replaces the one kept in dialog. Names given by
 * setAddress, or kept from the last complete pick, show as checked the next time the lists open.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;
import android.app.AlertDialog;

import cn.obvatra.zhongtong.ext.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick province, city and district, one list after the other, from the app's area
 * data; the names and codes go to the callback.
 */
public class AddressPicker {

    public interface AddressResultCallback {
        void onAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode,
                             String districtName, String districtCode);
    }

    public interface AddressPickCallback extends AddressResultCallback {
    }

    private final Activity activity;
    private final AddressResultCallback callback;
    private AlertDialog dialog;
    private String provinceName;
    private String cityName;
    private String districtName;

    public AddressPicker(Activity activity, AddressResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The names to show as chosen when the lists open.
     */
    public void setAddress(String provinceName, String cityName, String districtName) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
    }

    public void show() {
        // AddressSelector.provinces fills the shared list first if it is still empty.
        final List<Province> provinces = AddressSelector.provinces();
        pick("选择省份", provinces, provinceName, province -> {
            // A province or city with no children yields an empty list, so the next dialog opens
            // with no items and the chain ends there without any callback.
            List<Province> cities = province.getChildren() == null ? new ArrayList<>() : province.getChildren();
            pick("选择城市", cities, cityName, city -> {
                List<Province> districts = city.getChildren() == null ? new ArrayList<>() : city.getChildren();
                pick("选择区县", districts, districtName, district -> {
                    // The names are saved only after the third tap, so leaving part way through
                    // keeps the previous choice.
                    provinceName = province.getText();
                    cityName = city.getText();
                    districtName = district.getText();
                    // Each code is the area's getValue turned into text by String.valueOf.
                    callback.onAddressPicked(province.getText(), String.valueOf(province.getValue()),
                            city.getText(), String.valueOf(city.getValue()),
                            district.getText(), String.valueOf(district.getValue()));
                });
            });
        });
    }

    interface OnAreaPicked {
        void onPicked(Province area);
    }

    private void pick(String title, final List<Province> areas, String chosen, final OnAreaPicked next) {
        String[] names = new String[areas.size()];
        // -1 means no item is checked; if a name appears twice, its last index is the one checked.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getText();
            if (names[i].equals(chosen)) checked = i;
        }
        dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    // The dialog is dismissed before the next level opens, so lists never stack;
                    // which indexes areas because names was built in the same order.
                    d.dismiss();
                    next.onPicked(areas.get(which));
                }).show();
    }

    /**
     * Only the dialog from the latest pick call is tracked, so this closes at most that one.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
