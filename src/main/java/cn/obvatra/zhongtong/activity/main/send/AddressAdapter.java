/*
 * Binds the address book to a RecyclerView, with name and mobile on one line and the full address
 * on the next. Row taps and edit-button taps are reported to the listener by adapter position,
 * leaving the listener to map that position to an item.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse;

import java.util.List;

/**
 * The address book as rows: a tap picks the address, the edit button opens it for editing.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    public interface OnItemActionListener {
        void onItemSelected(int position);

        void onItemEdit(int position);
    }

    /**
     * Held by reference, so the caller's changes show after the usual notify calls. It may be
     * null.
     */
    private final List<AddressesSearchResponse.DataBean.ItemsBean> items;
    private final OnItemActionListener listener;

    public AddressAdapter(List<AddressesSearchResponse.DataBean.ItemsBean> items, OnItemActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddressHolder holder, int position) {
        AddressesSearchResponse.DataBean.ItemsBean item = items.get(position);
        holder.nameView.setText(item.getContactName() + "  " + item.getMobile());
        holder.addressView.setText(item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
        // The position is read from the holder at tap time rather than captured at bind time, so a
        // row that has moved reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
        holder.editView.setOnClickListener(v -> listener.onItemEdit(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    static class AddressHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView addressView;
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        final View editView;

        AddressHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            addressView = (TextView) itemView.findViewById(R.id.address);
            editView = itemView.findViewById(R.id.edit);
        }
    }
}
