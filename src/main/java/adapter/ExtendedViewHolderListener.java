/*
 * Adds a recycled-holder callback to ViewHolderListener, so implementers must handle both events.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ExtendedViewHolderListener extends ViewHolderListener {
    void handleRecycledViewHolder(RecyclerView.ViewHolder viewHolder);
}
