/*
 * Pages through media files in a ViewPager, one inflated view per page. Photos get a zoomable
 * PhotoView, and any other type gets a video page with a thumbnail and a play button. Taps on a
 * page go to OnPreviewClickListener, and taps on play go to OnPlayClickListener with the page
 * position. Each page object is its own view, which instantiateItem adds and destroyItem removes.
 */
package com.brivitro.framework.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.data.MediaFile;
import com.brivitro.framework.photo.type.MediaType;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreViewAdapter extends PagerAdapter {

    private Context context;
    private List<MediaFile> mediaFiles;
    private OnPreviewClickListener clickListener;
    private OnPlayClickListener playListener;

    public PhotoPreViewAdapter(Context context) {
        this.context = context;
        this.mediaFiles = new ArrayList<>();
    }

    /**
     * Appends to the owned list; null or empty input is ignored and nothing is replaced.
     */
    public void addData(List<MediaFile> files) {
        if (files != null && !files.isEmpty()) {
            mediaFiles.addAll(files);
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setOnPreviewClickListener(OnPreviewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return mediaFiles.size();
    }

    /**
     * Returns the adapter's own list, so edits by the caller change what the pager shows after the
     * next refresh.
     */
    public List<MediaFile> getData() {
        return this.mediaFiles;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view;
        final MediaFile file = mediaFiles.get(position);
        // Only MediaType.PHOTO takes this branch; every other type falls to the video layout.
        if (file.type == MediaType.PHOTO) {
            view = LayoutInflater.from(context).inflate(R.layout.item_zams_sdk_photo_preview_layout, container, false);
            PhotoView photoView = view.findViewById(R.id.ivPhoto);

            Glide.with(context).load(file.path).into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPreviewClick();
                    }
                }
            });
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_photo_video_preview_layout, container, false);
            // On video pages the whole page takes preview taps, while on photo pages only the
            // PhotoView does.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onPreviewClick();
                    }
                }
            });
            AppCompatImageView ivVideo = view.findViewById(R.id.ivVideo);
            Glide.with(context).load(file.path).into(ivVideo);
            AppCompatImageView ivPlayer = view.findViewById(R.id.ivPlayer);
            ivPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playListener != null) {
                        // Passes the play button id with the page position, so one listener can
                        // tell what was tapped and on which file.
                        playListener.onPlayClick(R.id.ivPlayer, position);
                    }
                }
            });
        }
        // The pager expects instantiateItem to attach the view itself. The same view is returned
        // as the page key that isViewFromObject checks.
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so changed or
        // removed files do not keep an old view.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnPreviewClickListener {
        void onPreviewClick();
    }

    public interface OnPlayClickListener {
        void onPlayClick(int viewId, int position);
    }
}
