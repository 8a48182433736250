/*
 * Shows menu rows using two view types: a null list entry inflates the gap layout with nothing
 * bound, and any other entry becomes an icon, title and description row. The list is held by
 * reference, not copied. A caller changes an entry, for example with setDescription, then calls
 * refreshItem with its position to redraw that row. Clicks go to the single listener that was set.
 */
package cn.obvatra.zhongtong.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.obvatra.zhongtong.R;

/**
 * Rows of icon, title and description; a null item is a gap between groups and takes no clicks.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface MenuItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The fields are package-private so the adapter reads them directly; only the description can
     * change after construction.
     */
    public static class MenuItem {
        int icon;
        String title;
        String description;

        public MenuItem(int icon, String title, String description) {
            this.icon = icon;
            this.title = title;
            this.description = description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GAP = 1;

    private final Context context;
    private final List<? extends MenuItem> items;
    private MenuItemClickListener listener;

    public MenuAdapter(Context context, List<? extends MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on whether the entry is null, so turning an entry into null
        // or back needs a refresh to switch layouts.
        return items.get(position) == null ? TYPE_GAP : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_GAP ? R.layout.item_menu_gap : R.layout.item_menu;
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; views
        // are looked up on every bind rather than cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MenuItem item = items.get(position);
        if (item == null)
            return;
        ((ImageView) holder.itemView.findViewById(R.id.menu_icon)).setImageResource(item.icon);
        ((TextView) holder.itemView.findViewById(R.id.menu_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.menu_description)).setText(item.description);
        // Every bind sets a new listener, which replaces the one left from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and the position are both read at click time. A listener set after
                // binding still gets clicks, and the position reflects moves made since the bind.
                if (listener != null)
                    listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
