/*
 * Pages through either the folder's files or the selected files, and keeps a select label in step
 * with the shared selection. On send it hands paths to the picker callback and then ends the
 * picker. Clicks on the label only post the current file to the view model; the label text changes
 * when selectedFiles does, through the observer. Views are built in initViews before observeData
 * registers that observer, because the observer reads the pager.
 */
package com.brivitro.framework.photo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.adapter.PhotoPreViewAdapter;
import com.brivitro.framework.photo.data.MediaFile;
import com.brivitro.framework.photo.type.ImageSwitchType;

import java.util.ArrayList;
import java.util.List;

import callback.PhotoPickCallback;

/**
 * 大图预览: all 为 true 时翻看当前文件夹的全部文件，否则只看已选文件；发送返回已选文件，未选时返回当前文件
 */
public class PreViewFragment extends PhotoBaseFragment {

    private ViewPager viewPager;
    private PhotoPreViewAdapter previewAdapter;
    private TextView selectView;

    public static PreViewFragment newInstance(int position, boolean all) {
        PreViewFragment fragment = new PreViewFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("all", all);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zmas_sdk_photo_preview_layout;
    }

    @Override
    protected void initViews() {
        boolean all = requireArguments().getBoolean("all");
        // Which list to show comes from the arguments; either list may still be null if nothing
        // has been loaded or selected.
        List<MediaFile> files = all ? selectVM.mediaFiles.getValue() : selectVM.selectedFiles.getValue();

        previewAdapter = new PhotoPreViewAdapter(activity);
        // A copy, so later changes to the view model's list do not shift the pages under the user.
        previewAdapter.addData(files == null ? null : new ArrayList<>(files));
        viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(previewAdapter);
        viewPager.setCurrentItem(requireArguments().getInt("position"));

        rootView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        selectView = rootView.findViewById(R.id.tvSelect);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                List<MediaFile> selected = selectVM.selectedFiles.getValue();
                // The label reflects whether the newly shown file is in the current selection.
                selectView.setText(selected != null && selected.contains(currentFile()) ? R.string.photo_selected : R.string.photo_select);
            }
        });
        // Only multi-select mode makes the label visible and clickable.
        if (PhotoPicker.getInstance().getOptions().getImageSwitchType() == ImageSwitchType.MULTI) {
            selectView.setVisibility(View.VISIBLE);
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFile current = currentFile();
                    // postValue hands the file over asynchronously; the label only changes once
                    // selectedFiles is updated.
                    if (current != null) selectVM.selectFile.postValue(current);
                }
            });
        }

        AppCompatButton sendButton = rootView.findViewById(R.id.btSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> paths = new ArrayList<>();
                List<MediaFile> selected = selectVM.selectedFiles.getValue();
                // Selected files win. With none selected, the file on screen is sent alone, and
                // with neither, an empty list is sent.
                if (selected != null && !selected.isEmpty()) {
                    for (MediaFile file : selected) {
                        paths.add(file.path);
                    }
                } else if (currentFile() != null) {
                    paths.add(currentFile().path);
                }
                PhotoPickCallback pickCallback = PhotoPicker.getInstance().getOptions().getPickCallback();
                if (pickCallback != null) {
                    pickCallback.onResult(paths, false);
                }
                // The picker is reset and the activity finished even when no callback is set.
                PhotoPicker.getInstance().reset();
                activity.finish();
            }
        });
    }

    @Override
    protected void observeData() {
        super.observeData();
        selectVM.selectedFiles.observe(this, new Observer<List<MediaFile>>() {
            @Override
            public void onChanged(List<MediaFile> mediaFiles) {
                // Same check as on page change, so the label follows selections made from any
                // screen sharing the view model.
                selectView.setText(mediaFiles != null && mediaFiles.contains(currentFile()) ? R.string.photo_selected : R.string.photo_select);
            }
        });
    }

    private MediaFile currentFile() {
        List<MediaFile> files = previewAdapter.getData();
        int position = viewPager.getCurrentItem();
        // Null when the pager points past the copied list, for instance when that list is empty.
        return position < files.size() ? files.get(position) : null;
    }
}
