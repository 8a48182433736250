/*
 * Backs the dialog's list mode: each item's text fills a row inflated from item_dialog2_layout,
 * and a tap on the row's text view reports the item's position to the callback that
 * ZTPDialogController.setListView supplies, which forwards it as the item index.
 */
package com.brivitro.framework.zdialog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ZTPDialogListAdapter extends RecyclerView.Adapter<ZTPDialogListAdapter.ViewHolder> {

    private List<CharSequence> items;

    private OnItemClickListener itemClickListener;

    public ZTPDialogListAdapter(List<CharSequence> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.textView.setText(items.get(position));
        // The click reports the position captured when this row was bound.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog2_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_ztp_dialog_list_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
