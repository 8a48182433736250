/*
 * Shows a grid of device photos and videos for picking, driven by the shared PhotoPicker options
 * and the PhotoSelectVM LiveData fields. initViews wires the toolbar, buttons, grid and folder
 * chooser and shows a blocking progress dialog; onAfterInit then calls loadMedia, which runs a
 * query task on TaskExecutor. MediaFoldersCallback removes entries whose file is missing or empty,
 * stores the folders, posts the first one to currentFolder and dismisses the dialog. The
 * currentFolder observer forwards that folder's files into mediaFiles, which refills the adapter.
 * Selection changes come back from the adapter through onSelectChanged into selectedFiles, which
 * sets the send and preview button labels and enabled state.
 */
package com.brivitro.framework.photo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.PhotoCloseType;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.PhotoType;
import com.brivitro.framework.photo.PositionType;
import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.adapter.PhotoSelectAdapter;
import com.brivitro.framework.photo.adapter.manager.RtlGridLayoutManager;
import com.brivitro.framework.photo.data.MediaFile;
import com.brivitro.framework.photo.media.executors.TaskExecutor;
import com.brivitro.framework.photo.media.scanner.MediaScanCallback;
import com.brivitro.framework.photo.type.ErrorType;
import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.framework.photo.type.MediaSelectType;
import com.brivitro.framework.photo.ui.edit.IMGEditActivity;
import com.brivitro.framework.photo.ui.pop.MediaFolderSelectPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bean.MediaFolder;
import callback.PhotoErrorListener;
import callback.PhotoPickCallback;
import query.AllMediaQueryTask;
import query.PhotoQueryTask;
import query.VideoQueryTask;
import utils.ViewUtils;

/**
 * rootView, activity, selectVM and addFragment are used here but not declared in this class, so
 * they are inherited from PhotoBaseFragment.
 */
public class PhotoSelectFragment extends PhotoBaseFragment {

    private ProgressDialog progressDialog;

    private TextView folderNameView;
    private RecyclerView recyclerView;

    private AppCompatButton previewButton;
    private AppCompatButton sendButton;
    private ImageView artworkView;

    private PhotoSelectAdapter photoAdapter;

    /**
     * Bound to the main looper so that MediaFoldersCallback can dismiss the progress dialog on the
     * UI thread even when the scan reports from the executor thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by the close icon and the close text; it calls reset on the PhotoPicker instance and
     * finishes the activity without calling the pick callback, unlike the send button.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PhotoPicker.getInstance().reset();
            activity.finish();
        }
    };

    /**
     * 所有文件夹
     */
    private final List<MediaFolder> folderList = new ArrayList<>();

    @Override
    protected void initViews() {
        View toolbar = rootView.findViewById(R.id.toolbar);
        ViewUtils.setToolbar(toolbar);

        AppCompatImageButton ivClose = rootView.findViewById(R.id.ivClose);
        TextView tvClose = rootView.findViewById(R.id.tvClose);
        // With close type ICON only the image button is shown; any other close type shows the text
        // view, falling back to the default back string when no close text is configured.
        if (PhotoPicker.getInstance().getOptions().getCloseType() == PhotoCloseType.ICON) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setImageResource(PhotoPicker.getInstance().getOptions().getCloseIcon());
            ivClose.setOnClickListener(closeClickListener);

            tvClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.GONE);

            tvClose.setVisibility(View.VISIBLE);
            String closeText = PhotoPicker.getInstance().getOptions().getCloseText();
            if (closeText == null) closeText = getString(R.string.str_zmas_sdk_photo_title_back_txt);
            tvClose.setText(closeText);
            tvClose.setOnClickListener(closeClickListener);
        }

        previewButton = rootView.findViewById(R.id.btPreView);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview screen at index 0 with the flag set to false, added into the
                // frameLayout container.
                addFragment(R.id.frameLayout, PreViewFragment.newInstance(0, false));
            }
        });

        // Made visible only in MULTI mode with video shown; otherwise it keeps the visibility the
        // layout gives it.
        if (PhotoPicker.getInstance().getOptions().getImageSwitchType() == ImageSwitchType.MULTI && PhotoPicker.getInstance().getOptions().isShowVideo()) {
            previewButton.setVisibility(View.VISIBLE);
        }

        sendButton = rootView.findViewById(R.id.btSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickCallback pickCallback = PhotoPicker.getInstance().getOptions().getPickCallback();
                if (pickCallback != null) {
                    // Builds the result from the current selection in list order, one path per
                    // selected file, and passes it with false as the second argument.
                    List<MediaFile> mediaFiles = selectVM.selectedFiles.getValue();

                    List<String> paths = new ArrayList<>();
                    for (MediaFile file : mediaFiles) {
                        paths.add(file.path);
                    }
                    pickCallback.onResult(paths, false);
                }
                // Runs whether or not a pick callback is set, so pressing send always ends the
                // picker.
                PhotoPicker.getInstance().reset();
                activity.finish();
            }
        });

        if (PhotoPicker.getInstance().getOptions().getImageSwitchType() == ImageSwitchType.MULTI) {
            sendButton.setVisibility(View.VISIBLE);
        }

        final LinearLayout artworkLayout = rootView.findViewById(R.id.llArtwork);
        artworkView = rootView.findViewById(R.id.ivArtwork);
        // The original-image toggle appears only in MULTI mode with showArtwork enabled; its state
        // lives in artworkChecked and is drawn by the observer in observeData.
        if (PhotoPicker.getInstance().getOptions().getImageSwitchType() == ImageSwitchType.MULTI && PhotoPicker.getInstance().getOptions().isShowArtwork()) {
            artworkLayout.setVisibility(View.VISIBLE);
            artworkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the current value (false until first toggled).
                    selectVM.artworkChecked.postValue(!selectVM.artworkChecked.getValue());
                }
            });
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Column count and span count both come from the picker options, and the grid scrolls
        // vertically.
        RtlGridLayoutManager layoutManager = new RtlGridLayoutManager(activity, PhotoPicker.getInstance().getOptions().getColumnCount(), RecyclerView.VERTICAL, PhotoPicker.getInstance().getOptions().getSpanCount());
        recyclerView.setLayoutManager(layoutManager);

        photoAdapter = new PhotoSelectAdapter(activity);
        photoAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In SELECT mode, MULTI without video toggles the tapped item in place; every
                // other SELECT case posts the index to clickedPosition instead. Any other photo
                // type opens the image editor for the tapped file and finishes this activity.
                if (PhotoPicker.getInstance().getOptions().getPhotoType() == PhotoType.SELECT) {
                    if (PhotoPicker.getInstance().getOptions().getImageSwitchType() == ImageSwitchType.MULTI && !PhotoPicker.getInstance().getOptions().isShowVideo()) {
                        List<MediaFile> mediaFiles = selectVM.mediaFiles.getValue();
                        // Bounds check, so a tap whose index is past the current mediaFiles list
                        // does nothing.
                        if (mediaFiles != null && mediaFiles.size() > position) {
                            photoAdapter.toggleSelect(mediaFiles.get(position));
                        }
                    } else {
                        selectVM.clickedPosition.postValue(position);
                    }
                } else {
                    Intent intent = new Intent(activity, IMGEditActivity.class);
                    // Reads from the adapter's list, which the mediaFiles observer fills with the
                    // same items in the same order.
                    MediaFile mediaFile = photoAdapter.getData().get(position);
                    intent.putExtra("IMAGE_URI", Uri.fromFile(new File(mediaFile.path)));
                    intent.putExtra("IMAGE_SAVE_PATH", PhotoPicker.getInstance().getOptions().getSaveImagePath());
                    startActivity(intent);

                    PhotoSelectFragment.this.activity.finish();
                }
            }
        });
        // Rejects any file larger than maxFileSize, for example a 12 MB file against a 10 MB
        // limit; it returns false whatever the listener answers, and a true answer from the
        // listener also finishes the activity.
        photoAdapter.setSelectFilter(new PhotoSelectAdapter.SelectFilter() {
            @Override
            public boolean accept(MediaFile item) {
                File file = new File(item.path);
                long fileSize = file.length();
                if (fileSize > PhotoPicker.getInstance().getOptions().getMaxFileSize()) {
                    PhotoErrorListener errorListener = PhotoPicker.getInstance().getOptions().getErrorListener();
                    if (errorListener != null) {
                        boolean terminate = errorListener.onError(ErrorType.FILE_MAX_SIZE);
                        if (terminate) activity.finish();
                    }
                    return false;
                }
                return true;
            }
        });
        photoAdapter.setSelectLimitListener(new PhotoSelectAdapter.SelectLimitListener() {
            @Override
            public boolean canSelectMore(int selectionSize) {
                // selectionSize is the count before adding, so with a maximum of 9 a size of 8
                // passes, while 9 is refused and reported as MAX_COUNT.
                boolean accept = selectionSize < PhotoPicker.getInstance().getOptions().getMaxCount();
                if (!accept) {
                    PhotoErrorListener errorListener = PhotoPicker.getInstance().getOptions().getErrorListener();
                    if (errorListener != null) {
                        boolean terminate = errorListener.onError(ErrorType.MAX_COUNT);
                        if (terminate) activity.finish();
                    }
                }
                return accept;
            }

            @Override
            public void onSelectChanged(List<MediaFile> selections) {
                // Pushes the adapter's selection into the ViewModel so the selectedFiles observer
                // can relabel the buttons.
                selectVM.selectedFiles.postValue(selections);
            }
        });
        // SINGLE mode hides the selection markers on grid items.
        photoAdapter.setHideSelect(PhotoPicker.getInstance().getOptions().getImageSwitchType() == ImageSwitchType.SINGLE);
        recyclerView.setAdapter(photoAdapter);

        LinearLayout folderLayout = rootView.findViewById(R.id.llFolder);
        folderNameView = rootView.findViewById(R.id.tvFolder);
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every click and given the current folderList; picking a
                // folder posts it to currentFolder, whose observer reloads the grid.
                final MediaFolderSelectPop folderPop = new MediaFolderSelectPop(activity);
                folderPop.setOnFolderSelectListener(new MediaFolderSelectPop.OnFolderSelectListener() {
                    @Override
                    public void onFolderSelected(int position) {
                        folderPop.dismiss();
                        selectVM.currentFolder.postValue(folderList.get(position));
                    }
                });
                folderPop.setFolders(folderList);
                folderPop.show(folderNameView);
            }
        });

        // Runs after the earlier visibility checks, so HEAD mode hides preview, artwork and send
        // even if those checks showed them.
        if (PhotoPicker.getInstance().getOptions().getPhotoType() == PhotoType.HEAD) {
            previewButton.setVisibility(View.GONE);
            artworkLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }

        // Not cancelable, so the user waits until the scan callback dismisses it, on both the
        // empty and the non-empty result.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.media_loading_message));
        progressDialog.setCancelable(false);
        // The dialog stays up until MediaFoldersCallback dismisses it after the media query finishes.
        progressDialog.show();

        // Initial folder label from the select type: PHOTO and VIDEO get their own strings, and
        // any other value keeps the all-media string; the currentFolder observer replaces it with
        // the folder's name once data arrives.
        MediaSelectType options = PhotoPicker.getInstance().getOptions().getSelectType();
        String folderStr = getString(R.string.all_media);
        if (options == MediaSelectType.PHOTO) {
            folderStr = getString(R.string.all_photo);
        } else if (options == MediaSelectType.VIDEO) {
            folderStr = getString(R.string.all_video);
        }
        folderNameView.setText(folderStr);
    }

    /**
     * Outside SELECT mode the query is always for photos; PHOTO maps to PhotoQueryTask, VIDEO to
     * VideoQueryTask and any other type to AllMediaQueryTask, each given a new
     * MediaFoldersCallback.
     */
    public void loadMedia() {
        MediaSelectType options;
        if (PhotoPicker.getInstance().getOptions().getPhotoType() == PhotoType.SELECT) {
            options = PhotoPicker.getInstance().getOptions().getSelectType();
        } else {
            options = MediaSelectType.PHOTO;
        }

        Runnable runnable;
        if (options == MediaSelectType.PHOTO) {
            runnable = new PhotoQueryTask(activity, new MediaFoldersCallback());
        } else if (options == MediaSelectType.VIDEO) {
            runnable = new VideoQueryTask(activity, new MediaFoldersCallback());
        } else {
            runnable = new AllMediaQueryTask(activity, new MediaFoldersCallback());
        }
        // The query runs off the main thread and reports back through MediaFoldersCallback.
        TaskExecutor.getInstance().execute(runnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zmas_sdk_photo_select_layout;
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Called after initialization so the views, adapter and progress dialog already exist when
        // the callback posts results.
        loadMedia();
    }

    @Override
    protected void observeData() {
        // Observers are tied to this fragment's lifecycle, so they only run while it is active and
        // are removed when it is destroyed.
        super.observeData();
        selectVM.currentFolder.observe(this, new Observer<MediaFolder>() {
            @Override
            public void onChanged(@Nullable MediaFolder mediaFolder) {
                // A folder change updates the label and forwards that folder's file list, which
                // triggers the mediaFiles observer below.
                folderNameView.setText(mediaFolder.name);
                selectVM.mediaFiles.postValue(mediaFolder.files);
            }
        });
        selectVM.mediaFiles.observe(this, new Observer<List<MediaFile>>() {
            @Override
            public void onChanged(@Nullable List<MediaFile> mediaFiles) {
                // Replaces the adapter's list contents in place and redraws everything; with
                // position BOTTOM the grid then jumps to the last item.
                photoAdapter.getData().clear();
                photoAdapter.getData().addAll(mediaFiles);
                photoAdapter.notifyDataSetChanged();
                if (PhotoPicker.getInstance().getOptions().getPosition() == PositionType.BOTTOM) {
                    recyclerView.scrollToPosition(photoAdapter.getData().size() - 1);
                }
            }
        });
        selectVM.selectedFiles.observe(this, new Observer<List<MediaFile>>() {
            @Override
            public void onChanged(@Nullable List<MediaFile> mediaFiles) {
                // For example, 3 selected with a maximum of 9 formats the send label with 3 and 9
                // and the preview label with 3; an empty selection restores the plain labels and
                // disables both buttons.
                boolean enable = mediaFiles.size() > 0;
                if (enable) {
                    sendButton.setText(getString(R.string.photo_select_send, mediaFiles.size(), PhotoPicker.getInstance().getOptions().getMaxCount()));
                    previewButton.setText(getString(R.string.photo_select_preview, mediaFiles.size()));
                } else {
                    sendButton.setText(getString(R.string.photo_send));
                    previewButton.setText(getString(R.string.photo_preview));
                }
                sendButton.setEnabled(enable);
                previewButton.setEnabled(enable);
            }
        });
        selectVM.selectFile.observe(this, new Observer<MediaFile>() {
            @Override
            public void onChanged(@Nullable MediaFile mediaFile) {
                // selectFile flips the item's state, selecting or deselecting it.
                photoAdapter.toggleSelect(mediaFile);
            }
        });
        selectVM.toggleFile.observe(this, new Observer<MediaFile>() {
            @Override
            public void onChanged(@Nullable MediaFile mediaFile) {
                boolean isSelected = photoAdapter.isSelected(mediaFile);
                // toggleFile only ever adds: an item that is already selected stays selected.
                if (!isSelected) photoAdapter.toggleSelect(mediaFile);
            }
        });
        selectVM.artworkChecked.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean checked) {
                // Swaps the checkbox image to match the current artworkChecked value.
                artworkView.setBackgroundResource(checked ? R.mipmap.icon_zmas_sdk_photo_artwork_check : R.mipmap.icon_zmas_sdk_photo_artwork_no_check);
            }
        });
    }

    /**
     * Receives the folder list from the query task and turns it into the initial grid state.
     */
    class MediaFoldersCallback implements MediaScanCallback {

        @Override
        public void onSuccess(List<MediaFolder> folders) {
            // An empty or null result only closes the dialog; folderList and currentFolder stay
            // unchanged, so the grid stays empty.
            if (folders == null || folders.isEmpty()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
                return;
            }
            // Drop entries whose file is missing or empty
            for (MediaFolder folder : folders) {
                // Keeps only regular files with non-zero length, so a folder of 5 entries with one
                // deleted file ends with 4; a folder can end up empty and is still listed.
                List<MediaFile> viable = new ArrayList<>();
                for (MediaFile file : folder.files) {
                    File nextFile = new File(file.path);
                    if (nextFile.isFile() && nextFile.exists() && nextFile.length() != 0L) {
                        viable.add(file);
                    }
                }
                // The folder's list is rewritten in place only when at least one entry was
                // dropped.
                if (viable.size() < folder.files.size()) {
                    folder.files.clear();
                    folder.files.addAll(viable);
                }
            }

            folderList.addAll(folders);
            // The first folder in the scan result becomes the initial selection; postValue
            // delivers it to the main-thread observers.
            MediaFolder mediaFolder = folderList.get(0);
            selectVM.currentFolder.postValue(mediaFolder);
            // Dismissed only after currentFolder has been posted, so the dialog covers the wait
            // until data is on its way.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }
}
