/*
 * Shows the chosen files as a row of thumbnails, with a mask over the one set through
 * setSelectedFile. Rows use a photo or a video layout by type, and a tap reports the row position
 * to OnSelectedClickListener. setData replaces the contents, and neither setter notifies the
 * adapter.
 */
package com.brivitro.framework.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.data.MediaFile;
import com.brivitro.framework.photo.type.MediaType;

import java.util.ArrayList;
import java.util.List;

public class PreViewSelectedAdapter extends RecyclerView.Adapter<PreViewSelectedAdapter.SelectedViewHolder> {

    private Context context;
    private List<MediaFile> mediaFiles;

    private final int TYPE_PHOTO = 1;
    private final int TYPE_VIDEO = 2;
    private OnSelectedClickListener clickListener;
    /**
     * The highlighted file. It is compared by equals through indexOf, so null or a file not in the
     * list masks no row.
     */
    private MediaFile selectedFile;

    public PreViewSelectedAdapter(Context context) {
        this.context = context;
        this.mediaFiles = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {

        final MediaFile file = mediaFiles.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set are ignored.
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        // Only the first equal entry is masked, since indexOf returns the lowest matching
        // position.
        holder.maskView.setVisibility(mediaFiles.indexOf(selectedFile) == position ? View.VISIBLE : View.GONE);

        Glide.with(context).load(file.path).into(holder.imageView);
    }

    @NonNull
    @Override
    public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PHOTO) {
            return new PhotoSelectedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zmas_sdk_photo_preview_selected_layout, viewGroup, false));
        } else {
            return new VideoSelectedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zmas_sdk_photo_video_preview_selected_layout, viewGroup, false));
        }
    }

    /**
     * Clears the owned list, then copies the given files into it, so later changes to the caller's
     * list do not show here. The argument must not be null.
     */
    public void setData(List<MediaFile> selected) {
        this.mediaFiles.clear();
        this.mediaFiles.addAll(selected);
    }

    public void setOnItemClickListener(OnSelectedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<MediaFile> getData() {
        return this.mediaFiles;
    }

    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only MediaType.PHOTO maps to the photo layout; every other type uses the video layout.
        if (mediaFiles.get(position).type == MediaType.PHOTO) {
            return TYPE_PHOTO;
        }
        return TYPE_VIDEO;
    }

    public void setSelectedFile(MediaFile selectedFile) {
        this.selectedFile = selectedFile;
    }

    /**
     * A base holder so binding can treat both layouts alike; subclasses find the image and mask
     * views in their own layouts.
     */
    class SelectedViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;
        public View maskView;

        public SelectedViewHolder(View itemView) {
            super(itemView);
        }
    }

    class PhotoSelectedViewHolder extends SelectedViewHolder {

        public PhotoSelectedViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivPhoto);
            maskView = itemView.findViewById(R.id.maskView);

        }
    }

    class VideoSelectedViewHolder extends SelectedViewHolder {
        public VideoSelectedViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivVideo);
            maskView = itemView.findViewById(R.id.maskView);
        }
    }

    /**
     * Receives the tapped row's position in the list that getData returns.
     */
    public interface OnSelectedClickListener {
        void onItemClick(int position);
    }
}
