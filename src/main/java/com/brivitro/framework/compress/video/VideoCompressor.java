/*
 * Compresses a video file off the main thread. compressVideo starts a worker thread that posts
 * onStart, runs convert, then posts onSuccess or onFail through a main-looper Handler; onProgress
 * is posted from inside convert. convert decodes the first video track into the input surface of
 * an H.264 encoder at the source width and height and muxes the encoded frames into an MP4.
 * Afterwards it copies the first audio track's samples unchanged. Any exception from convert is
 * logged and reported as failure.
 */
package com.brivitro.framework.compress.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * 视频压缩器: 按原尺寸以较低码率重新编码视频轨（H.264），音频轨原样写入新的 mp4
 */
@TargetApi(18)
public class VideoCompressor {

    private static final String TAG = "Lego_ZMAS_VideoCompress";
    private static final String OUTPUT_MIME = "video/avc";
    /**
     * 1,500,000 bits per second, applied whatever the source bit rate is.
     */
    private static final int BIT_RATE = 1500 * 1000;
    /**
     * Each dequeue waits at most 10 ms, so the loop polls all three stages in turn instead of
     * blocking on one.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * 压缩回调，均在主线程
     */
    public interface Listener {
        void onStart();

        void onProgress(float percent);

        void onSuccess();

        void onFail();
    }

    /**
     * 在后台线程把 srcPath 的视频压缩到 destPath
     */
    public static void compressVideo(final String srcPath, final String destPath, final Listener listener) {
        // Every listener call is posted here, so callbacks run on the main thread in posting
        // order: onStart, any onProgress calls, then either onSuccess or onFail.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                boolean success;
                try {
                    success = convert(srcPath, destPath, main, listener);
                } catch (Exception e) {
                    Log.e(TAG, "compress failed", e);
                    success = false;
                }
                final boolean result = success;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix, or -1 when none
     * does. For tracks [audio/mp4a-latm, video/avc] and prefix "video/" it returns 1.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean convert(String srcPath, String destPath, Handler main, final Listener listener) throws Exception {
        // The other resources start as null, so the finally block releases only those actually
        // created, whichever step throws.
        MediaExtractor extractor = new MediaExtractor();
        MediaMetadataRetriever retriever = null;
        MediaCodec encoder = null;
        MediaCodec decoder = null;
        Surface surface = null;
        MediaMuxer muxer = null;
        try {
        extractor.setDataSource(srcPath);
        int videoTrack = findTrack(extractor, "video/");
        int audioTrack = findTrack(extractor, "audio/");
        // Without a video track nothing is encoded, and the finally block still releases the
        // extractor.
        if (videoTrack < 0) {
            return false;
        }
        MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
        // 0 when the track reports no duration, which turns off progress reporting below.
        long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;

        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(srcPath);
        // Null when the file has no rotation tag. Otherwise it is a degree string such as "90",
        // handed to the muxer as an orientation hint.
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

        MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME,
                inputFormat.getInteger(MediaFormat.KEY_WIDTH), inputFormat.getInteger(MediaFormat.KEY_HEIGHT));
        // COLOR_FormatSurface is needed because the encoder takes its input from
        // createInputSurface, not from byte buffers.
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        // 25 fps, with a key frame every 10 seconds (this key is measured in seconds).
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

        encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface may only be created after configure and before start.
        surface = encoder.createInputSurface();
        encoder.start();
        decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        // The decoder renders straight into the encoder's surface, so decoded frames never pass
        // through app memory.
        decoder.configure(inputFormat, surface, null, 0);
        decoder.start();

        muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        if (rotation != null) {
            muxer.setOrientationHint(Integer.parseInt(rotation));
        }
        // Stays -1 until the encoder reports its output format; no video sample is written while
        // it is -1.
        int muxerVideoTrack = -1;
        int muxerAudioTrack = -1;
        extractor.selectTrack(videoTrack);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decoderDone = false;
        boolean encoderDone = false;
        // Each turn feeds one input buffer to the decoder, drains one decoder output into the
        // surface and drains one encoder output. Only the encoder's end-of-stream flag ends the
        // loop.
        while (!encoderDone) {
            if (!inputDone) {
                int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(inIndex), 0);
                    // A negative size means the extractor has no more samples, so one empty buffer
                    // carrying the end-of-stream flag is queued.
                    if (size < 0) {
                        decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        // The sample's own time is used as the presentation time, so encoder
                        // output keeps the source timing.
                        decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            if (!decoderDone) {
                int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    // Passing true pushes the frame to the encoder surface. Empty buffers, such as
                    // the final end-of-stream one, are released without rendering.
                    boolean render = info.size > 0;
                    decoder.releaseOutputBuffer(outIndex, render);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // A surface-input encoder cannot receive a flagged buffer, so end of
                        // stream is signalled through this call instead.
                        encoder.signalEndOfInputStream();
                        decoderDone = true;
                    }
                }
            }
            // info is shared with the decoder step and is overwritten here before it is read.
            int encIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            // The format change arrives before the first encoded frame. The muxer needs every
            // track added before start, so the audio track is added now even though its samples
            // are written after the video.
            if (encIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // 视频格式确定后加入音视频轨并开始写入
                muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                if (audioTrack >= 0) {
                    muxerAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
                }
                muxer.start();
            } else if (encIndex >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(encIndex);
                // Codec-config buffers are skipped because their data already travels in the
                // format given to addTrack. Empty buffers and frames arriving before the muxer
                // starts are dropped.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxerVideoTrack >= 0) {
                    muxer.writeSampleData(muxerVideoTrack, data, info);
                    if (durationUs > 0) {
                        // Example: with durationUs 10,000,000 and a frame at 2,500,000 µs, percent
                        // is 25.0; min caps it at 100.
                        final float percent = Math.min(100f, info.presentationTimeUs * 100f / durationUs);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
                encoder.releaseOutputBuffer(encIndex, false);
                encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
        decoder.stop();
        encoder.stop();

        if (muxerAudioTrack >= 0) {
            // The extractor is reused: it switches from video to audio and rewinds, because the
            // video pass left it at the end.
            extractor.unselectTrack(videoTrack);
            extractor.selectTrack(audioTrack);
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // One 256 KiB buffer is refilled from offset 0 for every audio sample.
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                // Offset 0, the read size, and the extractor's own time and flags are passed
                // through unchanged.
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(muxerAudioTrack, buffer, info);
                extractor.advance();
            }
        }
        // If the encoder never reported a format, the muxer was never started, so stop is skipped
        // and the run counts as failed.
        if (muxerVideoTrack < 0) {
            return false;
        }
        muxer.stop();
        return true;
        } finally {
            extractor.release();
            if (retriever != null) {
                retriever.release();
            }
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
