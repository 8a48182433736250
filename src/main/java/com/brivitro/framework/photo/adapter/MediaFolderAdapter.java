/*
 * Lists media folders in a RecyclerView, each row showing the folder's first file as a cover, its
 * name and a file count. Taps report the row position to a FolderClickListener. Rows come from
 * setData.
 */
package com.brivitro.framework.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.data.MediaFile;

import java.util.ArrayList;
import java.util.List;

import bean.MediaFolder;

public class MediaFolderAdapter extends RecyclerView.Adapter<MediaFolderAdapter.FolderViewHolder> {


    private Context context;
    /**
     * An owned list that setData appends into. It starts empty, so the adapter shows no rows until
     * data arrives.
     */
    private List<MediaFolder> folders;
    private FolderClickListener listener;


    public MediaFolderAdapter(Context context) {
        this.context = context;
        this.folders = new ArrayList<>();
    }


    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks before a listener is set are ignored.
                if (listener != null) {
                    listener.onFolderClick(position);
                }
            }
        });

        MediaFolder folder = folders.get(position);
        // Each folder needs at least one file, because its first file supplies the cover image
        // loaded by Glide.
        MediaFile firstFile = folder.files.get(0);
        Glide.with(context).load(firstFile.path).into(holder.coverView);
        holder.nameView.setText(folder.name);
        // The count text is built from the folder size, for example 共12张 for twelve files.
        holder.countView.setText("共" + folder.files.size() + "张");

    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        FolderViewHolder viewHolder = new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zmas_sdk_photo_media_folder_select_layout, viewGroup, false));

        return viewHolder;
    }

    public void setOnFolderClickListener(FolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }


    /**
     * Looks up the cover, name and count views once per inflated row, so binding only sets their
     * content.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView nameView;
        public TextView countView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.ivMedia);
            this.nameView = itemView.findViewById(R.id.tvName);
            this.countView = itemView.findViewById(R.id.tvCount);
        }
    }


    public interface FolderClickListener {
        void onFolderClick(int position);
    }

    /**
     * Null or empty input leaves the list unchanged. Otherwise folders are appended after any
     * already held, and no notify call is made here.
     */
    public void setData(List<MediaFolder> folders) {
        if (folders != null && !folders.isEmpty()) {
            this.folders.addAll(folders);
        }
    }
}
