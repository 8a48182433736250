/*
 * Shows a grid of photos, videos and a take-photo cell, and keeps an ordered list of selected
 * files. A tap on a cell's select area runs toggleSelect. toggleSelect asks SelectFilter whether
 * the file may change and SelectLimitListener whether another may be added, then updates the list
 * and refreshes rows with a status-change payload. Selected cells show their 1-based order in the
 * selection and a mask. Badges appear only when PhotoPicker's shared options use PhotoType.SELECT.
 */
package com.brivitro.framework.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.PhotoType;
import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.data.MediaFile;
import com.brivitro.framework.photo.type.MediaType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MediaFile> mediaFiles;

    /**
     * When true, selection badges and their tap areas are hidden on media cells.
     */
    private boolean hideSelect;

    /**
     * View type codes are 2 for photos and 3 for videos. Any file type that is neither gets 1 and
     * is shown as the take-photo cell.
     */
    private final int TYPE_PHOTO = 2;
    private final int TYPE_TAKE = 1;
    private final int TYPE_VIDEO = 3;

    private OnItemClickListener clickListener;

    /**
     * 过滤实现的回调
     */
    private SelectFilter selectFilter;
    /**
     * Ordered by selection time; a file's index plus one is the number on its badge.
     */
    private List<MediaFile> selectedFiles;
    private SelectLimitListener limitListener;
    /**
     * Sent with selection refreshes so that the payload bind path redraws only the badge.
     */
    private final String statusChangePayload = "SELECT_STATUS_CHANGE";

    public PhotoSelectAdapter(Context context) {
        this.context = context;
        this.mediaFiles = new ArrayList<>();
        selectedFiles = new ArrayList<>();
    }

    /**
     * 显示时长
     */
    private String formatDuration(long duration) {
        // Under an hour uses minutes and seconds, otherwise hours too: 75000 ms gives 01:15 and
        // 3725000 ms gives 01:02:05.
        String input = duration < (60 * 60 * 1000) ? "mm:ss" : "HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(input);
        // UTC keeps the millisecond count from being shifted by the device time zone, so it
        // formats as elapsed time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 转换为 Date 对象
        Date date = new Date(duration);
        return format.format(date);
    }

    /**
     * Matches by path with TextUtils.equals, which treats two null paths as equal. It scans the
     * whole selection and returns false when nothing is selected.
     */
    public boolean isSelectedPath(MediaFile file) {

        boolean isSelected = false;
        for (MediaFile selected : selectedFiles) {

            if (TextUtils.equals(selected.path, file.path)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * 是否已经选中
     */
    public boolean isSelected(MediaFile file) {
        return this.selectedFiles.contains(file);
    }

    /**
     * 更新选中状态
     */
    public void toggleSelect(MediaFile file) {

        // setSelectFilter must be called first. When the filter rejects the file, neither removal
        // nor addition happens.
        if (selectFilter.accept(file)) {

            // 处理选中
            if (selectedFiles.contains(file)) {


                // A selected file is removable with no limit check. Removal renumbers later picks:
                // removing A from A, B, C turns B's 2 into 1 and C's 3 into 2, so every row is
                // refreshed below.
                this.selectedFiles.remove(file);

                // The listener receives the adapter's own list, not a copy.
                if (limitListener != null) {
                    limitListener.onSelectChanged(selectedFiles);
                }

                //  删除后范围布局改变的都需要刷新
                notifyItemRangeChanged(0, mediaFiles.size(), statusChangePayload);

            } else if (limitListener != null && limitListener.canSelectMore(selectedFiles.size())) {
                // Adding needs a limit listener. With none set, or when canSelectMore rejects the
                // current count, the tap does nothing. The new file goes last, so only its own row
                // needs redrawing.
                this.selectedFiles.add(file);

                limitListener.onSelectChanged(selectedFiles);
                notifyItemChanged(mediaFiles.indexOf(file), statusChangePayload);
            }
        }
    }

    public List<MediaFile> getData() {
        return this.mediaFiles;
    }

    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    @Override
    public int getItemViewType(int position) {

        MediaType type = mediaFiles.get(position).type;

        if (type == MediaType.PHOTO) {
            return TYPE_PHOTO;
        } else if (type == MediaType.VIDEO) {
            return TYPE_VIDEO;
        }
        return TYPE_TAKE;
    }


    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectFilter(SelectFilter selectFilter) {
        this.selectFilter = selectFilter;
    }

    public void setSelectLimitListener(SelectLimitListener limitListener) {
        this.limitListener = limitListener;
    }

    public void setHideSelect(boolean hideSelect) {
        this.hideSelect = hideSelect;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MediaFile file = mediaFiles.get(position);

        // Every row, including the take-photo cell, reports its position to OnItemClickListener;
        // the select area has its own listener below.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        if (holder instanceof MediaViewHolder) {

            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            Glide.with(context).load(file.path).into(mediaViewHolder.imageView);
            // Selection UI is set up only in SELECT mode, which is read from the shared
            // PhotoPicker options at bind time.
            if (PhotoPicker.getInstance().getOptions().getPhotoType() == PhotoType.SELECT) {
                mediaViewHolder.positionView.setVisibility(hideSelect ? View.GONE : View.VISIBLE);
                mediaViewHolder.selectView.setVisibility(hideSelect ? View.GONE : View.VISIBLE);
                boolean isSelected = isSelectedPath(file);
                mediaViewHolder.positionView.setBackground(ContextCompat.getDrawable(context, isSelected ? R.drawable.bg_zmas_sdk_photo_checked : R.drawable.bg_zmas_sdk_photo_uncheck));
                // The badge shows the 1-based order, so the second selected file shows 2;
                // unselected cells show an empty badge.
                mediaViewHolder.positionView.setText(isSelected ? selectedFiles.indexOf(file) + 1 + "" : "");
                mediaViewHolder.maskView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                mediaViewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleSelect(file);
                    }
                });
            }
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) mediaViewHolder).durationView.setText(formatDuration(file.duration));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // Any code other than photo or video inflates the take-photo layout, whose holder binds no
        // views.
        if (viewType == TYPE_PHOTO) {

            viewHolder = new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zmas_sdk_photo_layout, viewGroup, false));

        } else if (viewType == TYPE_VIDEO) {
            viewHolder = new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zmas_sdk_photo_video_layout, viewGroup, false));
        } else {
            viewHolder = new TakePhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zmas_sdk_photo_take_layout, viewGroup, false));
        }
        return viewHolder;
    }


    /**
     * A shared holder for photo and video cells. The subclasses fill these views from their own
     * layouts, so onBindViewHolder can treat both alike.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView imageView;
        public View maskView;
        public AppCompatTextView positionView;
        public View selectView;

        public MediaViewHolder(View itemView) {
            super(itemView);
        }
    }


    class TakePhotoViewHolder extends RecyclerView.ViewHolder {


        public TakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    class PhotoViewHolder extends MediaViewHolder {


        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivPhoto);
            maskView = itemView.findViewById(R.id.maskView);
            positionView = itemView.findViewById(R.id.tvSelectPosition);
            selectView = itemView.findViewById(R.id.selectView);
        }
    }


    class VideoViewHolder extends MediaViewHolder {
        public TextView durationView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivVideo);
            maskView = itemView.findViewById(R.id.maskView);
            durationView = itemView.findViewById(R.id.tvDuration);
            positionView = itemView.findViewById(R.id.tvSelectPosition);
            selectView = itemView.findViewById(R.id.selectView);
        }
    }


    public interface SelectFilter {

        boolean accept(MediaFile file);
    }

    /**
     * canSelectMore gets the count before the new file is added. onSelectChanged gets the updated
     * list after every add or removal.
     */
    public interface SelectLimitListener {

        boolean canSelectMore(int selectedCount);

        void onSelectChanged(List<MediaFile> selected);
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // Empty payloads mean a full refresh, so binding falls back to the two-argument method.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                // For the status-change payload, only the badge background and number are redrawn,
                // using the same path match and index as the full bind.
                if (payload instanceof String && TextUtils.equals((String) payload, statusChangePayload)) {

                    if (holder instanceof MediaViewHolder) {
                        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                        MediaFile file = mediaFiles.get(position);

                        boolean isSelected = isSelectedPath(file);
                        mediaViewHolder.positionView.setBackground(ContextCompat.getDrawable(context, isSelected ? R.drawable.bg_zmas_sdk_photo_checked : R.drawable.bg_zmas_sdk_photo_uncheck));
                        mediaViewHolder.positionView.setText(isSelected ? selectedFiles.indexOf(file) + 1 + "" : "");
                    }
                }
            }
        }
    }
}
