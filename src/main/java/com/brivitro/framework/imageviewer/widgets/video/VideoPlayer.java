/*
 * Builds a video page from an inflated layout: a cover image, a TexturePlayer, a sector loading
 * indicator, a central play button, a close button and a bottom bar with a pause button, a seek
 * bar and time labels. Playing is lazy. The first tap on play or pause downloads videoUrl through
 * NetworkImageLoader and shows download progress, then hands the local path to the TexturePlayer
 * and resumes it. Later taps switch between pause and resume. The TexturePlayer's VideoListener
 * callbacks decide what is visible among the cover, the play button and the pause icon, and feed
 * the seek bar and time labels.
 */
package com.brivitro.framework.imageviewer.widgets.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.imageviewer.ImageViewerConfig;
import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.loder.ImageLoader;
import com.brivitro.framework.imageviewer.loder.NetworkImageLoader;
import com.brivitro.framework.imageviewer.widgets.progress.SectorProgressView;
import com.brivitro.framework.zdialog.ZTPDialog;
import com.brivitro.framework.zdialog.ZTPDialogInterface;

public class VideoPlayer extends FrameLayout {

    private View rootView;
    private ImageView coverImage;
    private SectorProgressView loadingView;
    private TexturePlayer videoPlayer;
    private ImageView playButton;
    private ImageView closeButton;
    private LinearLayout bottomBar;
    private ImageView pauseButton;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private String videoUrl;

    /**
     * When true, toggleControls hides the bottom bar; when false, it shows it. A tap on the page
     * flips it.
     */
    private boolean controlsVisible;
    private CloseListener closeListener;
    private Context context;

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and added as the only child at the end of initViews, so every
        // child lookup goes through rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.frame_video_layout, null, false);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsVisible = !controlsVisible;
                toggleControls();
            }
        });
        // This default handler only consumes long clicks. setOnLongClickListener replaces it with
        // the caller's handler.
        rootView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // 300 ms after construction the flag is forced to false, which shows the bottom bar.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlsVisible = false;
                toggleControls();

            }
        }, 300);

        coverImage = rootView.findViewById(R.id.imageView);
        // -1 means no placeholder was configured, so the cover keeps what the layout gives it.
        if (ImageViewerConfig.getInstance().getPlaceholderRes() != -1) {
            coverImage.setImageResource(ImageViewerConfig.getInstance().getPlaceholderRes());
        }
        videoPlayer = rootView.findViewById(R.id.videoView);
        loadingView = rootView.findViewById(R.id.loading);

        closeButton = rootView.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        videoPlayer.setVideoListener(new TexturePlayer.VideoListener() {
            @Override
            public void onFinished() {
                coverImage.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
            }

            @Override
            public void onReset() {
                progressBar.setProgress(0);
                currentTimeView.setText("00:00");
            }

            @Override
            public void onPause() {
                playButton.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
                pauseButton.setImageResource(R.drawable.jc_play_pressed);
            }

            @Override
            public void onStart() {
                playButton.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                pauseButton.setImageResource(R.drawable.jc_pause_pressed);
            }

            @Override
            public void onProgress(int progress, int duration, String current, String total) {
                // progress and duration are in milliseconds, so the seek bar's range is the video
                // length in ms.
                progressBar.setProgress(progress);
                progressBar.setMax(duration);
                currentTimeView.setText(current);
                totalTimeView.setText(total);
            }
        });
        bottomBar = rootView.findViewById(R.id.bottomLayout);

        progressBar = rootView.findViewById(R.id.progress);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, not at each drag step. The value is passed
                // straight to seekTo because max was set to the duration in ms.
                videoPlayer.seekTo(seekBar.getProgress());
            }
        });
        currentTimeView = rootView.findViewById(R.id.current);
        totalTimeView = rootView.findViewById(R.id.total);

        playButton = rootView.findViewById(R.id.start);
        pauseButton = rootView.findViewById(R.id.ivPause);
        // Both buttons share clickListener, so the pause icon in the bar can also start the first
        // download.
        playButton.setOnClickListener(clickListener);
        pauseButton.setOnClickListener(clickListener);

        addView(rootView);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no URL, an error dialog is shown. With a URL but no local path, the download
            // starts. Otherwise a tap pauses the video if it is playing and resumes it if not. The
            // local path is empty again after the TexturePlayer detaches, so a re-attached page
            // downloads anew.
            if (!TextUtils.isEmpty(videoUrl)) {
                if (TextUtils.isEmpty(videoPlayer.getVideoPath())) {
                    downloadVideo();
                } else {
                    coverImage.setVisibility(GONE);
                    playButton.setVisibility(GONE);
                    loadingView.setVisibility(GONE);
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                    } else {
                        videoPlayer.resume();
                    }
                }
            } else {
                // The dialog is built on the activity held by ImageViewerConfig, not on this
                // view's context.
                new ZTPDialog.Builder(ImageViewerConfig.getInstance().activity)
                        .setContent("无效链接，请检查重试！")
                        .setPositiveButton("确定", new ZTPDialogInterface.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(ZTPDialogInterface dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    };

    private void downloadVideo() {
        // onSuccess passes the downloaded path to resume, which prepares a new player because
        // TexturePlayer is not yet prepared. onFail returns the page to its idle look so the user
        // can tap again.
        NetworkImageLoader.getInstance()
                .load(videoUrl, new NetworkImageLoader.DownloadCallback() {
                    @Override
                    public void onStart() {
                        playButton.setVisibility(GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(float progress) {
                        loadingView.setProgerss(progress);
                    }

                    @Override
                    public void onFail(String message) {
                        coverImage.setVisibility(VISIBLE);
                        playButton.setVisibility(VISIBLE);
                        loadingView.setVisibility(GONE);
                    }

                    @Override
                    public void onSuccess(String path) {
                        coverImage.setVisibility(GONE);
                        playButton.setVisibility(GONE);
                        loadingView.setVisibility(GONE);
                        videoPlayer.setVideoPath(path);
                        videoPlayer.resume();
                    }
                });
    }

    /**
     * Returns the page to a still image with only the cover showing. Playback itself is not
     * stopped here.
     */
    public void showPreview() {
        loadingView.setVisibility(GONE);
        playButton.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        videoPlayer.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
    }

    public void toggleControls() {
        if (controlsVisible) {
            bottomBar.setVisibility(GONE);
        } else {
            bottomBar.setVisibility(VISIBLE);
        }
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }


    @Override
    public void setOnLongClickListener(@Nullable final OnLongClickListener l) {
        rootView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return l.onLongClick(v);
            }
        });
    }

    public interface CloseListener {
        void onClose();
    }


    /**
     * Only a successful load changes the cover. Start, progress and failure leave the placeholder
     * as it is.
     */
    public void setPreImage(String url) {
        ImageLoader.getInstance()
                .load(url, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        coverImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void stopVideo() {
        // Releases the player but keeps its path, so the next tap resumes by preparing a fresh
        // player from the file already downloaded.
        videoPlayer.release();
    }

    public void autoPlay() {
        // After 300 ms this goes through the same click path as a tap on the pause icon, so a
        // video not yet downloaded is fetched first.
        playButton.setVisibility(GONE);
        playButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseButton.performClick();
            }
        },300);
    }
}
