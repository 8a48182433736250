/*
 * Shows found addresses in the platform's two-line row: the street line on top, with province,
 * city and district joined below. The list belongs to the caller, who changes it and then notifies
 * the adapter.
 */
package cn.obvatra.zhongtong.activity.main.map_address_selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

/**
 * Addresses found on the map, one row each: the street address over its province, city and
 * district.
 */
public class AroundAddressInfoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<AddressInfoBean> addresses;

    public AroundAddressInfoAdapter(Context context, List<AddressInfoBean> addresses) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so the owner's later changes show after
        // notifyDataSetChanged.
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public AddressInfoBean getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its two texts are set again.
        if (convertView == null) convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        AddressInfoBean bean = addresses.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getAddress());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getProvince() + bean.getCity() + bean.getDistrict());
        return convertView;
    }

    /**
     * Serializable so a picked address can travel back to the caller in an Intent extra. All its
     * fields are fixed at construction.
     */
    public static class AddressInfoBean implements Serializable {
        private final String province;
        private final String city;
        private final String district;
        private final String address;

        public AddressInfoBean(String province, String city, String district, String address) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }
    }
}
