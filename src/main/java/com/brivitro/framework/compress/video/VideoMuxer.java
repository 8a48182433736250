/*
 * Collects the audio and video tracks, frame size, rotation and output file for a video being
 * written. Callers register each track with addTrack, keep the returned index, and pass it to
 * writeSampleData to append samples to that track.
 */
package com.brivitro.framework.compress.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频合成器
 */
@TargetApi(16)
public class VideoMuxer {

    private File outputFile;
    private int width;
    private int height;
    private Matrix orientation = Matrix.ROTATE_0;
    // 音视频轨道
    private ArrayList<Track> tracks = new ArrayList<>();

    public void writeSampleData(final int trackIndex, final long timeUs, final MediaCodec.BufferInfo info) throws Exception {
        // Samples for an index that addTrack never returned are dropped silently.
        if (trackIndex >= 0 && trackIndex < tracks.size()) {
            tracks.get(trackIndex).addSample(timeUs, info);
        }
    }

    public int addTrack(final MediaFormat mediaFormat, final boolean isAudio) throws Exception {
        // The new track's id equals its position in the list, so the returned index and the id
        // match, starting at 0.
        tracks.add(new Track(tracks.size(), mediaFormat, isAudio));
        return tracks.size() - 1;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public int getHeight() {
        return height;
    }

    public Matrix getOrientation() {
        return orientation;
    }

    public ArrayList<Track> getTracks() {
        return tracks;
    }

    public int getWidth() {
        return width;
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public void setOrientation(int angle) {
        // Only the four right-angle values are recognised. Any other angle leaves the previous
        // orientation unchanged, and that orientation starts as no rotation.
        if (angle == 0) {
            orientation = Matrix.ROTATE_0;
        } else if (angle == 90) {
            orientation = Matrix.ROTATE_90;
        } else if (angle == 180) {
            orientation = Matrix.ROTATE_180;
        } else if (angle == 270) {
            orientation = Matrix.ROTATE_270;
        }
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }
}
