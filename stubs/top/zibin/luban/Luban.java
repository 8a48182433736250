// Stand-in for Luban (top.zibin.luban, not served): shrinks an image so that its longer side is at most
// 1280 px and writes it as a JPEG (quality 60) in the target folder, off the main thread; the listener is told
// on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    static File compress(File source, File targetDir) throws IOException {
        // This stub re-encodes every readable image, however small, while Luban by default hands
        // back files under 100 KB unchanged (its ignoreBy).
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + source);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= MAX_SIDE) opts.inSampleSize *= 2;
        // This stub applies no EXIF orientation, so a rotated JPEG keeps its stored orientation,
        // while Luban first turns a JPEG by its EXIF tag.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) throw new IOException("cannot decode " + source);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float f = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * f), Math.round(bitmap.getHeight() * f), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        if (!targetDir.exists() && !targetDir.mkdirs()) throw new IOException("cannot make " + targetDir);
        File out = new File(targetDir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    public static class Builder {
        private final Context context;
        private File source;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.source = file;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            final File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (l != null) main.post(l::onStart);
            new Thread(() -> {
                try {
                    File out = compress(source, dir);
                    if (l != null) main.post(() -> l.onSuccess(out));
                } catch (Throwable e) {
                    if (l != null) main.post(() -> l.onError(e));
                }
            }, "luban").start();
        }
    }
}
