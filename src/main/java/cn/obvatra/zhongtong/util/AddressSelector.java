/*
 * Resolves area names to codes against the shared province tree and reports each code through
 * onAddressOver with its level constant, sending null when the name is not found. setDistrict is
 * the only look-up that also fires onSelectorFinished. The data check in start, every look-up and
 * AddressPicker all share provinces, which loads the config list into AreaDataManager the first
 * time it finds the list empty. An instance from create leaves selectorCallback null, and one from
 * the public constructor leaves callback null, so each form supports only its own methods.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;
import android.app.AlertDialog;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.app.ConfigKt;
import cn.obvatra.zhongtong.ext.AreaDataManager;
import cn.obvatra.zhongtong.ext.Province;

import java.util.List;

/**
 * Looks up the codes of province, city and district names in the app's area data (reported
 * through AddressSelectorCallback: level 6 province, 7 city, 8 district), and offers the goods
 * type list of the send screen.
 */
public class AddressSelector {

    public static final int LEVEL_PROVINCE = 6;
    public static final int LEVEL_CITY = 7;
    public static final int LEVEL_DISTRICT = 8;

    /** the names of a city ("中国" + province) and of a district ("中国" + province + city) start so */
    private static final String COUNTRY = "中国";

    /**
     * Each side overrides the part it uses.
     */
    public interface AddressSelectorCallback {
        /** the area data is there (data: Boolean) */
        default void onInitDataResult(int resultCode, Object data) {
        }

        default void onAddressOver(int level, Object data) {
        }

        /** after the district, the last of the three look-ups */
        default void onSelectorFinished() {
        }
    }

    public interface Callback {
        void onGoodsTypeSelected(String goodsType);
    }

    private final Activity activity;
    private AddressSelectorCallback selectorCallback;
    private Callback callback;

    public AddressSelector(Activity activity, AddressSelectorCallback selectorCallback) {
        this.activity = activity;
        this.selectorCallback = selectorCallback;
    }

    private AddressSelector(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static AddressSelector create(Activity activity, Callback callback) {
        return new AddressSelector(activity, callback);
    }

    /**
     * The area data counts as ready once the app holds its province list.
     */
    public void start() {
        // resultCode is always 0; data is true when the province list is non-empty after the load
        // attempt.
        selectorCallback.onInitDataResult(0, !provinces().isEmpty());
    }

    /**
     * The app's province list; while it is empty it is filled as the area picker fills it, from
     * the fetched list or else the bundled one.
     */
    static List<Province> provinces() {
        // The config list is read only while the manager is empty, and a non-empty list is never
        // replaced; if the config list is empty too, the manager stays empty and the next call
        // tries again.
        List<Province> loaded = AreaDataManager.INSTANCE.getProvinces().isEmpty() ? ConfigKt.get_provinceCityDistrict() : null;
        if (loaded != null) {
            AreaDataManager.INSTANCE.setProvinces(loaded);
        }
        return AreaDataManager.INSTANCE.getProvinces();
    }

    public void setProvince(String provinceName) {
        Province province = findProvince(provinceName);
        // The name must equal the stored text or the stored text shortened by formatProvince, so
        // 浙江 finds a stored 浙江省 but 浙江省 does not find a stored 浙江.
        selectorCallback.onAddressOver(LEVEL_PROVINCE, province == null ? null : String.valueOf(province.getValue()));
    }

    public void setCity(String provinceKey, String cityName) {
        // A leading 中国 is removed first; an unknown province gives an empty child list and so a
        // null code.
        Province city = find(children(findProvince(strip(provinceKey))), cityName);
        selectorCallback.onAddressOver(LEVEL_CITY, city == null ? null : String.valueOf(city.getValue()));
    }

    /**
     * cityKey is "中国" + province + city; the city is the one of the province whose name ends it.
     */
    public void setDistrict(String cityKey, String districtName) {
        // After strip, rest is province then city; for example, 中国浙江省杭州市 becomes 浙江省杭州市.
        String rest = strip(cityKey);
        Province district = null;
        for (Province province : provinces()) {
            // The province may open rest either as stored or in its shortened form.
            if (!rest.startsWith(province.getText()) && !rest.startsWith(CityUtil.formatProvince(province.getText()))) {
                continue;
            }
            // The loops do not stop at a match, so the last matching province and city decide; a
            // later match whose district is missing sets district back to null.
            for (Province city : children(province)) {
                if (rest.endsWith(city.getText())) {
                    district = find(children(city), districtName);
                }
            }
        }
        selectorCallback.onAddressOver(LEVEL_DISTRICT, district == null ? null : String.valueOf(district.getValue()));
        // Fired after the district code whether or not it was found.
        selectorCallback.onSelectorFinished();
    }

    /**
     * Lets the user pick a goods type.
     */
    public void show() {
        // The tapped index points back into the same array, so the text sent is exactly the item
        // shown.
        final String[] types = activity.getResources().getStringArray(R.array.legacy_goods_types);
        new AlertDialog.Builder(activity).setTitle("物品类型")
                .setItems(types, (dialog, which) -> callback.onGoodsTypeSelected(types[which]))
                .show();
    }

    private static String strip(String key) {
        // Only a leading 中国 is removed; null and any other key pass through unchanged.
        return key != null && key.startsWith(COUNTRY) ? key.substring(COUNTRY.length()) : key;
    }

    private static Province findProvince(String name) {
        if (name == null) return null;
        for (Province province : provinces()) {
            if (name.equals(province.getText()) || name.equals(CityUtil.formatProvince(province.getText()))) {
                return province;
            }
        }
        return null;
    }

    private static List<Province> children(Province area) {
        // A null area and null children both give an empty list, so callers can loop without null
        // checks.
        return area == null || area.getChildren() == null ? java.util.Collections.<Province>emptyList() : area.getChildren();
    }

    private static Province find(List<Province> areas, String name) {
        for (Province area : areas) {
            // Exact match and the first one wins; a null name never matches and gives null.
            if (area.getText().equals(name)) {
                return area;
            }
        }
        return null;
    }
}
