/*
 * Contract for a file-backed image cache keyed by string, which stores streams or bitmaps, returns
 * each entry as a File, and can be cleared or closed.
 */
package com.tencent.avsdk.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache 
{
    public void close();
    
    public void clear();
    
    public boolean save(String key, InputStream data) throws IOException;
    
    public boolean save(String key, Bitmap data) throws IOException;
    
    public boolean remove(String key);
    
    public File getDirectory();
    
    public File get(String key);
}
