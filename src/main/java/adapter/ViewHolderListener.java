/*
 * Callback contract with a single method taking a RecyclerView ViewHolder.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderListener {
    void handleViewHolder(RecyclerView.ViewHolder viewHolder);
}
