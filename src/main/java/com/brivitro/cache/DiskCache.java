/*
 * Stores typed values as files in one directory through a process-wide singleton. Each put method
 * turns its value into bytes and passes them to write; each get method takes raw bytes from read
 * and decodes them for its type. write, read, open, remove and clear all synchronize on the one
 * instance, so file lookup, header parsing and trim never interleave. The key is stored in each
 * file's header so that keys whose file names collide can be told apart.
 */
package com.brivitro.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：磁盘缓存。Each entry is one file named after the key and its type ("String", "Binary",
 * "Bitmap", "Drawable", "Object", "jsonArray", "jsonObject"); the file starts with the time it
 * expires (0 for never), and an expired entry is deleted when read. Past maxSize bytes or maxCount
 * files the oldest entries go first. Every call before open() finds nothing and stores nothing.
 */
public class DiskCache {

    private static final DiskCache INSTANCE = new DiskCache();

    private File directory;
    private long maxSize;
    private int maxCount;

    public static DiskCache getInstance() {
        return INSTANCE;
    }

    /**
     * Can be called again with new limits; files already on disk stay and count toward them at the
     * next trim.
     */
    public synchronized void open(File path, long maxSize, int maxCount) {
        path.mkdirs();
        this.directory = path;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    /**
     * Reads the whole entry, so an expired entry is also deleted by this check.
     */
    public boolean hasType(String key, String type) {
        return read(key, type) != null;
    }

    public void put(String key, Serializable value) {
        // A lifetime of 0 stores an expiry of 0, which read treats as never expiring.
        putWithLifetime(key, value, 0);
    }

    public void putWithLifetime(String key, Serializable value, int secondsToLive) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Java serialization needs every object reachable from the value to be Serializable;
            // otherwise writeObject throws NotSerializableException, an IOException, which is
            // printed, and nothing is stored.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, "Object", bytes.toByteArray(), secondsToLive);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getObject(String key) {
        byte[] data = read(key, "Object");
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // The stored class must be loadable; if it is not, ClassNotFoundException yields
                // null, the same result as a missing entry.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void putString(String key, String value) {
        putStringWithLifetime(key, value, 0);
    }

    public void putStringWithLifetime(String key, String value, int secondsToLive) {
        // A null value throws NullPointerException here, before anything is written.
        write(key, "String", value.getBytes(StandardCharsets.UTF_8), secondsToLive);
    }

    public String getString(String key) {
        byte[] data = read(key, "String");
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public void putBytes(String key, byte[] value) {
        putBytesWithLifetime(key, value, 0);
    }

    public void putBytesWithLifetime(String key, byte[] value, int secondsToLive) {
        write(key, "Binary", value, secondsToLive);
    }

    public byte[] getBytes(String key) {
        return read(key, "Binary");
    }

    public void putBitmap(String key, Bitmap value) {
        putBitmapWithLifetime(key, value, 0);
    }

    public void putBitmapWithLifetime(String key, Bitmap value, int secondsToLive) {
        write(key, "Bitmap", toPng(value), secondsToLive);
    }

    public Bitmap getBitmap(String key) {
        byte[] data = read(key, "Bitmap");
        // BitmapFactory returns null for bytes it cannot decode, so corrupt data reads the same as
        // a missing entry.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public void putDrawable(String key, Drawable value) {
        putDrawableWithLifetime(key, value, 0);
    }

    public void putDrawableWithLifetime(String key, Drawable value, int secondsToLive) {
        // The drawable is first turned into a bitmap and comes back as a BitmapDrawable, so other
        // drawable types lose their type and state.
        write(key, "Drawable", toPng(toBitmap(value)), secondsToLive);
    }

    public Drawable getDrawable(String key) {
        byte[] data = read(key, "Drawable");
        return data == null ? null : new BitmapDrawable(null, BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    public void putJsonArray(String key, JSONArray value) {
        putJsonArrayWithLifetime(key, value, 0);
    }

    public void putJsonArrayWithLifetime(String key, JSONArray value, int secondsToLive) {
        write(key, "jsonArray", value.toString().getBytes(StandardCharsets.UTF_8), secondsToLive);
    }

    public JSONArray getJsonArray(String key) {
        byte[] data = read(key, "jsonArray");
        try {
            // Malformed JSON text yields null, just as a missing entry does.
            return data == null ? null : new JSONArray(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public void putJsonObject(String key, JSONObject value) {
        putJsonObjectWithLifetime(key, value, 0);
    }

    public void putJsonObjectWithLifetime(String key, JSONObject value, int secondsToLive) {
        write(key, "jsonObject", value.toString().getBytes(StandardCharsets.UTF_8), secondsToLive);
    }

    public JSONObject getJsonObject(String key) {
        byte[] data = read(key, "jsonObject");
        try {
            return data == null ? null : new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        if (directory == null) {
            return;
        }
        // An empty type gives the prefix shared by all of this key's files. For key "abc" the
        // prefix "17862_3." removes its String, Object and other typed files in one pass, and also
        // those of any other key with the same hash and length.
        String prefix = fileName(key, "");
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(prefix)) {
                file.delete();
            }
        }
    }

    public synchronized void clear() {
        if (directory == null) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Deletes every file in the directory, including any not written by this cache.
            file.delete();
        }
    }

    private static String fileName(String key, String type) {
        // Joins the hex hash code, the key length and the type. Key "abc" as a String becomes
        // "17862_3.String"; a negative hash gives eight hex digits. Different keys can share a
        // name, and read tells them apart by the stored key.
        return Integer.toHexString(key.hashCode()) + "_" + key.length() + "." + type;
    }

    private synchronized void write(String key, String type, byte[] data, int secondsToLive) {
        if (directory == null) {
            return;
        }
        // secondsToLive is widened to long before multiplying, so 3000000 seconds gives 3000000000
        // ms without int overflow; 0 or a negative lifetime stores 0, meaning never expires.
        long expiresAt = secondsToLive > 0 ? System.currentTimeMillis() + secondsToLive * 1000L : 0;
        File file = new File(directory, fileName(key, type));
        try {
            // Opening the stream truncates any earlier file with this name, including one written
            // for a colliding key.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            try {
                // Layout: an 8-byte expiry, the key as modified UTF-8 with a 2-byte length, then
                // the value bytes up to end of file. A key longer than 65535 encoded bytes makes
                // writeUTF throw, and the partial file is deleted.
                out.writeLong(expiresAt);
                out.writeUTF(key);
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return;
        }
        // Trims after every successful write; a file larger than maxSize by itself is deleted
        // along with all older ones, including the entry just written.
        trim();
    }

    private synchronized byte[] read(String key, String type) {
        if (directory == null) {
            return null;
        }
        File file = new File(directory, fileName(key, type));
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long expiresAt = in.readLong();
                String storedKey = in.readUTF();
                // A file with this name that holds another key is a collision; it reads as missing
                // and is left in place.
                if (!storedKey.equals(key)) {
                    return null;
                }
                // An entry expiring at 1000 ms is still returned when read at exactly 1000, but is
                // deleted and reported missing at 1001.
                if (expiresAt != 0 && expiresAt < System.currentTimeMillis()) {
                    // Closing here and again in finally is harmless, because a second close does
                    // nothing.
                    in.close();
                    file.delete();
                    return null;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Copies the rest of the file in 8 KB chunks, so the value keeps its exact length,
                // including an empty value.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the least recently written files until both limits hold.
     */
    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Sorts by oldest modification time first; the sort is stable, so files with equal times
        // keep their listing order.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        int count = files.length;
        for (File file : files) {
            // With maxSize 100 and maxCount 3, files of 40, 40 and 40 bytes total 120, so the
            // oldest is deleted, leaving 80 bytes in 2 files, and the loop stops.
            if (size <= maxSize && count <= maxCount) {
                break;
            }
            size -= file.length();
            count--;
            file.delete();
        }
    }

    private static byte[] toPng(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is returned directly, without drawing it into a new
            // one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, is drawn into a
        // bitmap of at least 1 by 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
