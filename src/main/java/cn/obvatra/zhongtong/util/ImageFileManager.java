/*
 * Holds one current picture file that every photo step writes into. createFile makes a fresh,
 * uniquely named file in the public pictures folder and makes it the current one. getCropFile
 * reuses that file unless a new one is asked for or none exists yet.
 */
package cn.obvatra.zhongtong.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the picture file that the camera, the picker and the cropper write the new avatar into.
 */
public class ImageFileManager {

    /**
     * Null until createFile first runs, so getFile returns null before that.
     */
    private File file;

    /**
     * A new empty file in the pictures folder, which becomes the current one.
     */
    public File createFile() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        file = File.createTempFile("head_", ".jpg", dir);
        return file;
    }

    public File getFile() {
        return file;
    }

    /**
     * The file the cropper writes to: the current one, or a new one when asked or when there is
     * none yet.
     */
    public File getCropFile(boolean newFile) throws IOException {
        return (newFile || file == null) ? createFile() : file;
    }
}
