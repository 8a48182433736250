/*
 * DiskCache on top of Glide's DiskLruCache, one file per entry. Keys are hashed by Md5Util into
 * file names; save streams bytes or a PNG-compressed bitmap into an editor's file and commits only
 * on success, get returns the committed file or null, and clear wipes the directory and reopens an
 * empty cache there. Directory and max size are kept so clear can reopen with the same settings.
 */
package com.tencent.avsdk.image;

import android.graphics.Bitmap;

import com.brivitro.framework.tools.Md5Util;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按最近使用淘汰的磁盘缓存：文件总大小超过 maxSize 时删除最久未用的文件。键为 url 的 MD5
 */
public class LruDiskCache implements DiskCache
{
    /**
     * The version is stored in the journal; opening with a different number makes DiskLruCache
     * throw away the existing entries.
     */
    private static final int APP_VERSION = 1;
    
    private final File mDirectory;
    private final long mMaxSize;
    private DiskLruCache mCache;
    
    public LruDiskCache(File directory, long maxSize) throws IOException
    {
        mDirectory = directory;
        mMaxSize = maxSize;
        // One value per entry, so each key maps to a single file, read and written at index 0.
        mCache = DiskLruCache.open(directory, APP_VERSION, 1, maxSize);
    }
    
    @Override
    public void close()
    {
        try
        {
            mCache.close();
        }
        catch (IOException e)
        {
        }
    }
    
    @Override
    public void clear()
    {
        try
        {
            // delete closes the cache and removes every file in the directory, including files it
            // didn't create, so the directory must belong to this cache alone; it is then reopened
            // empty.
            mCache.delete();
            mCache = DiskLruCache.open(mDirectory, APP_VERSION, 1, mMaxSize);
        }
        catch (IOException e)
        {
        }
    }
    
    @Override
    public boolean save(String key, InputStream data) throws IOException
    {
        // edit gives null while another edit of the same key is open, so a concurrent save returns
        // false instead of waiting.
        DiskLruCache.Editor editor = mCache.edit(keyOf(key));
        if (editor == null)
        {
            return false;
        }
        try
        {
            // The editor's file is a temporary dirty file; commit renames it into place and
            // updates the total size, after which least recently used entries beyond maxSize may
            // be removed.
            OutputStream out = new FileOutputStream(editor.getFile(0));
            try
            {
                byte[] buf = new byte[8192];
                int n;
                while ((n = data.read(buf)) != -1)
                {
                    out.write(buf, 0, n);
                }
            }
            finally
            {
                // Closed before commit so every byte is on disk when the file becomes visible.
                out.close();
            }
            editor.commit();
            return true;
        }
        finally
        {
            // Also runs after a commit, where it does nothing; after an exception it discards the
            // partial file.
            editor.abortUnlessCommitted();
        }
    }
    
    @Override
    public boolean save(String key, Bitmap data) throws IOException
    {
        DiskLruCache.Editor editor = mCache.edit(keyOf(key));
        if (editor == null)
        {
            return false;
        }
        try
        {
            OutputStream out = new FileOutputStream(editor.getFile(0));
            boolean ok;
            try
            {
                // PNG is lossless, so the quality 100 has no effect; if compress fails the edit
                // stays uncommitted and is aborted below.
                ok = data.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            finally
            {
                out.close();
            }
            if (ok)
            {
                editor.commit();
            }
            return ok;
        }
        finally
        {
            editor.abortUnlessCommitted();
        }
    }
    
    @Override
    public boolean remove(String key)
    {
        try
        {
            // remove returns false when nothing is stored under the key or an edit of it is open.
            return mCache.remove(keyOf(key));
        }
        catch (IOException e)
        {
            return false;
        }
    }
    
    @Override
    public File getDirectory()
    {
        return mDirectory;
    }
    
    @Override
    public File get(String key)
    {
        try
        {
            // Absent or still-uncommitted entries give null; a hit also marks the entry as
            // recently used.
            DiskLruCache.Value value = mCache.get(keyOf(key));
            return value == null ? null : value.getFile(0);
        }
        catch (IOException e)
        {
            return null;
        }
    }
    
    private static String keyOf(String key)
    {
        // Hashing gives each url the same fixed-length, file-safe name every time, whatever
        // characters it holds.
        return Md5Util.md5Hex(key);
    }
}
