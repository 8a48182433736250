/*
 * Plays a local video file with MediaPlayer onto the Surface of this TextureView and reports
 * playback to a VideoListener. Playback begins when the surface texture becomes available or when
 * resume is called. preparePlayer builds, prepares and starts a player, and later resume calls
 * only restart it until release clears the prepared flag. While playing, a Timer task reads
 * position and duration every 300 ms and sends them as a "play" broadcast, which this view's own
 * receiver filters and formats as mm:ss for onProgress. Detaching unregisters the receiver, stops
 * the timer, releases the player and forgets the path.
 */
package com.brivitro.framework.imageviewer.widgets.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.content.ContextCompat;

import com.brivitro.framework.imageviewer.ImageViewerConfig;

import java.util.Timer;
import java.util.TimerTask;

public class TexturePlayer extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private VideoListener listener;
    private String videoPath;
    public Context context;

    protected Timer timer;
    protected ProgressTimerTask progressTask;
    private ProgressBroadCast progressReceiver;

    public TexturePlayer(Context context) {
        this(context, null);
    }

    public TexturePlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TexturePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        registerListeners();
    }

    /**
     * Set only after preparePlayer got through prepare and start without an exception. resume uses
     * it to choose between building a new player and restarting the existing one. release and
     * detach reset it.
     */
    private boolean prepared;

    private void registerListeners() {
        this.setSurfaceTextureListener(this);
        progressReceiver = new ProgressBroadCast();
        // Every TexturePlayer registers its own receiver for the shared "play" action, so each
        // broadcast carries a player id to tell the instances apart.
        ContextCompat.registerReceiver(context, progressReceiver, new IntentFilter("play"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private void preparePlayer() {

        // With no path nothing is built and prepared stays false, so a later resume tries again.
        // Any failure inside the block is only printed, and prepared also stays false then.
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                // A fresh player is created on every call and bound to whatever Surface this view
                // holds now, which onSurfaceTextureAvailable sets.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(videoPath);
                // prepare is synchronous and blocks the calling thread until the source is ready.
                mediaPlayer.prepare();
                mediaPlayer.setLooping(ImageViewerConfig.getInstance().isLoopVideo());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // This anonymous listener is what the player calls on completion, so finishing
                // also sends onReset. With looping on, the player does not complete.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (listener != null) {
                            listener.onFinished();
                            listener.onPause();
                            listener.onReset();
                        }
                    }
                });
                mediaPlayer.setOnVideoSizeChangedListener(this);
                startPlayback();
                prepared = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        // Cancelling the previous Timer before creating a new one keeps a single progress task per
        // player, so repeated resume calls don't stack broadcasts.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        progressTask = new ProgressTimerTask();
        // The task runs immediately and then every 300 ms on the Timer's own thread, not the UI
        // thread.
        timer.schedule(progressTask, 0, 300);
        mediaPlayer.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // If a path was set before the view got its texture, this is where the video begins.
        this.surface = new Surface(surface);
        preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    /**
     * Afterwards prepared is false, so the next resume builds a new player from the stored path.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            // From Android O, SEEK_CLOSEST seeks to the exact requested frame; older versions use
            // the single-argument seek. position is in milliseconds, the same unit onProgress
            // reports.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(position);
            }
        }
    }

    public void resume() {
        if (!prepared) {
            preparePlayer();
        } else {
            startPlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onFinished();
            listener.onPause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is null only after a detach, so re-attaching registers it again together
        // with the surface listener.
        if (progressReceiver == null) {
            registerListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressReceiver != null) {
            context.unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
        // The timer and task are stopped before release, so no later tick reads the player while
        // it is being released.
        if(timer!=null){
            timer.cancel();
        }
        if(progressTask!=null){
            progressTask.cancel();
        }
        release();
        prepared=false;
        // Clearing the path makes VideoPlayer treat the video as not downloaded, so its next play
        // tap fetches it again.
        videoPath=null;
        if (listener != null) {
            listener.onPause();
            listener.onReset();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        float sx = (float) getWidth() / (float) videoWidth;
        float sy = (float) getHeight() / (float) videoHeight;
        // Fit the video into the view, keeping its aspect ratio, centred
        Matrix matrix = new Matrix();
        // Example: a 1920x1080 video in a 1080x1920 view gives sx 0.5625 and sy about 1.78. The
        // pre-scale undoes the TextureView's stretch to view size, and the translate (-420, 420)
        // centres the native-size frame. Because sx < sy, the post-scale by 0.5625 around the view
        // centre leaves a 1080x607.5 picture.
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth / (float) getWidth(), videoHeight / (float) getHeight());
        // Scaling by the smaller ratio keeps the whole frame inside the view, leaving empty bands
        // on the other axis.
        if (sx >= sy)
            matrix.postScale(sy, sy, getWidth() / 2, getHeight() / 2);
        else {
            matrix.postScale(sx, sx, getWidth() / 2, getHeight() / 2);
        }
        setTransform(matrix);
        postInvalidate();
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public interface VideoListener {
        void onFinished();

        void onReset();

        void onPause();

        void onStart();

        void onProgress(int progress, int duration, String current, String total);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Reads the player on the Timer thread and hands the values over through a broadcast. An
     * exception from the player is printed and that tick is skipped.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();

                    Intent intent = new Intent("play");
                    intent.putExtra("position", position);
                    intent.putExtra("max", duration);
                    // identityHashCode tags the sender, so only this view's receiver acts on the
                    // broadcast.
                    intent.putExtra("player", System.identityHashCode(TexturePlayer.this));
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ProgressBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("player", 0) != System.identityHashCode(TexturePlayer.this)) {
                return;
            }
            int position = intent.getIntExtra("position", 0);
            int duration = intent.getIntExtra("max", 0);
            // Example: position 75500 ms gives 75 s, minute 1 and second 15, built digit by digit
            // as "01:15". A duration of 0 gives "00:00".
            int totalSecond = position / 1000;
            int minute = totalSecond / 60;
            int second = totalSecond % 60;
            int totalS = duration / 1000;
            int minuteDuration = totalS / 60;
            int secondDuration = totalS % 60;
            String time = minute / 10 + "" + minute % 10 + ":" + second / 10 + second % 10;
            String durationS = minuteDuration / 10 + "" + minuteDuration % 10 + ":" + secondDuration / 10 + secondDuration % 10;

            if (listener != null) {
                listener.onProgress(position, duration, time, durationS);
            }
        }
    }

}
