/*
 * Each addSample call appends one {timeUs, size} pair taken from the codec's BufferInfo. For a
 * video track, a buffer flagged BUFFER_FLAG_SYNC_FRAME also records its position; audio buffers
 * never do, whatever their flags.
 */
package com.brivitro.framework.compress.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.util.ArrayList;

/**
 * 音视频轨道：按写入顺序记录每个采样的时间与大小，视频轨道另记关键帧序号（从1起）
 */
@TargetApi(16)
public class Track {

    private final int trackId;
    private final MediaFormat mediaFormat;
    private final boolean isAudio;
    // 每个采样的 {时间(微秒), 大小}
    private final ArrayList<long[]> samples = new ArrayList<>();
    private final ArrayList<Integer> syncSamples = new ArrayList<>();

    public Track(int id, MediaFormat format, boolean audio) {
        trackId = id;
        mediaFormat = format;
        isAudio = audio;
    }

    public void addSample(long timeUs, MediaCodec.BufferInfo info) {
        samples.add(new long[]{timeUs, info.size});
        if (!isAudio && (info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
            // The position is read after the add, so it is 1-based: a key frame written as the
            // third sample records 3.
            syncSamples.add(samples.size());
        }
    }
}
