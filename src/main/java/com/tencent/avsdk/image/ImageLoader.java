/*
 * Loads bitmaps by URL on a single background thread. add() pushes requests onto the front of a
 * small queue and resumes the worker. DownloadTask takes the newest request and resolves it
 * through getImage: first the shared in-memory LRU cache, then the disk cache, then an HTTP
 * download that may be downscaled or cut to a circle before both caches store it. Non-null results
 * go to the callback set by start(). The worker pauses itself when the queue is empty, and
 * pause/resume share mPauseLock. Nothing queued is processed until start() has been called.
 */
package com.tencent.avsdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.av.utils.QLog;
import com.tencent.avsdk.QavsdkApplication;
import android.util.LruCache;
import com.tencent.avsdk.utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageLoader 
{
    private static final String TAG = "ImageLoader";
    private static final long DISK_CACHE_MAX_SIZE = 1024 * 1024 * 4;
    /**
     * The memory cache limit is counted in bytes, because sizeOf reports getByteCount; a 400x400
     * ARGB_8888 bitmap takes 640,000 bytes, so about six of them fit in 4,194,304 bytes.
     */
    private static final int MEM_CACHE_SIZE = 1024 * 1024 * 4;
    private static final String DISK_CACHE_SUB_FOLDER = "image_cache";
    
    /**
     * Static and overwritten by every constructor, so all instances share the most recent context;
     * the worker and getCompressedBitmap depend on it being set.
     */
    private static Context mContext = null;
    /**
     * Static, so every loader instance shares one URL-keyed bitmap cache. Callers synchronize on
     * it to check for an entry and then put.
     */
    private static LruCache<String, Bitmap> mMemCache = new LruCache<String, Bitmap>(MEM_CACHE_SIZE)
    {
        @Override
        protected int sizeOf(String key, Bitmap value) 
        {
            return value.getByteCount();
        }
    };
    /**
     * Remains null when the root directory or the LruDiskCache cannot be created; every use checks
     * for null, so the loader then runs on the memory cache alone.
     */
    private DiskCache mDiskCache = null;
    private boolean mWifiDownload = false;    
    
    private boolean mDebug = false;
    /**
     * Index 0 always holds the newest request, and the worker also takes from index 0, so requests
     * are served newest first. All access goes through this list's monitor.
     */
    private List<ImageData> mQueue = new LinkedList<ImageData>();
    private AtomicBoolean mPaused = new AtomicBoolean(false);
    private Object mPauseLock = new Object();
    private boolean mStopRequested = false;
    /**
     * Not final: setMaxQueueSize changes it, and add reads it while holding the queue lock.
     */
    private int MAX_QUEUE_SIZE = 4;
    private ImageLoaderCallback mCallback = null;
    private Thread mThread = null;
    private DownloadTask mDownloadTask = null;
    
    public ImageLoader(Context context)
    {
        mContext = context;
        
        File diskDir = null;
        try
        {
            diskDir = new File(com.tencent.avsdk.Util.getRootDir(null, DISK_CACHE_SUB_FOLDER));
        }
        catch(Exception e)
        {
            if (QLog.isColorLevel())
            {
                QLog.d(TAG, 0, "", e);
            }
        }
        
        if (diskDir != null)
        {
            try
            {                
                mDiskCache = new LruDiskCache(diskDir, DISK_CACHE_MAX_SIZE);
            }
            catch (IOException e)
            {
                if (QLog.isColorLevel())
                {
                    QLog.d(TAG, 0, "create disk cache fail", e);
                }
            }
        }
    }    
    
    /**
     * The overflow check uses '>', so the queue grows to MAX_QUEUE_SIZE + 1 entries before
     * trimming. With the default of 4, sizes run from 0 up to 5, and at size 5 the oldest tail
     * entry is dropped before the new one is put at the front. resume() then wakes a worker that
     * paused on an empty queue.
     */
    public void add(ImageData data)
    {
        synchronized (mQueue)
        {
            if (mQueue.size() > MAX_QUEUE_SIZE)
            {
                mQueue.remove(mQueue.size() - 1);
                mQueue.add(0, data);
            }
            else
            {
                mQueue.add(0, data);
            }
        }
        
        this.resume();
    }
    
    public void setMaxQueueSize(int size)
    {
        MAX_QUEUE_SIZE = size;
    }
    
    public int getMaxQueueSize()
    {
        return MAX_QUEUE_SIZE;
    }
    
    public void pause() 
    {
        mPaused.set(true);
    }

    /**
     * Clears the flag before notifying under the lock, so a worker that re-checks mPaused inside
     * waitIfPause does not go back to waiting.
     */
    public void resume() 
    {
        mPaused.set(false);
        synchronized (mPauseLock) 
        {
            mPauseLock.notifyAll();
        }
    }

    /**
     * Checks the flag twice, once without the lock and once inside it, so a resume() between the
     * two checks is not missed. It waits only once with no loop and returns true only if
     * interrupted; the callers ignore the return value.
     */
    private boolean waitIfPause()
    {
        if (mPaused.get()) 
        {
            synchronized (mPauseLock) 
            {
                if (mPaused.get()) 
                {
                    try 
                    {
                        mPauseLock.wait();
                    } 
                    catch (InterruptedException e) 
                    {
                        return true;
                    }
                }
            }
        }
        
        return false;        
    }

    /**
     * Only the first call after construction or stop() creates a thread and a task. Every call
     * replaces the callback, so a later call can switch the listener without starting a second
     * worker.
     */
    public synchronized void start(ImageLoaderCallback callback)
    {
        if (mThread == null)
        {
            mStopRequested = false;
            mDownloadTask = new DownloadTask();
            mThread = new Thread(mDownloadTask);
            mThread.start();
        }
        
        mCallback = callback;
    }
    
    /**
     * The stop flag, the task's cancel flag and the cleared queue all end the worker loop. The
     * disk cache is closed, and mThread is reset so a later start() builds a new task.
     */
    public synchronized void stop()
    {
        Log.d(TAG, "stop");
        mStopRequested = true;
        if (mDownloadTask != null)
        {
            mDownloadTask.mCancelled = true;
        }
        synchronized (mQueue)
        {
            mQueue.clear();
        }
        
        if (mDiskCache != null)
        {
            mDiskCache.close();
        }
        
        mThread = null;
    }
    
    private class DownloadTask implements Runnable
    {
        /**
         * Volatile because stop() sets it from another thread while run() polls it.
         */
        private volatile boolean mCancelled = false;
        
        @Override
        public void run() 
        {
            while (!mStopRequested && !mCancelled)
            {
                waitIfPause();
                if (mCancelled)
                {
                    break;
                }
                
                ImageData imageData = null;
                // The size check and the pause run under the queue lock, so an add cannot slip in
                // between them unseen.
                synchronized (mQueue)
                {
                    if (mQueue.size() < 1)
                    {
                        // With an empty queue the worker pauses itself while still holding the
                        // queue lock. It then blocks in waitIfPause below until add() calls
                        // resume().
                        pause();
                    }
                    else
                    {
                        imageData = mQueue.get(0);
                        mQueue.remove(0);
                    }
                }
                if (imageData == null)
                {
                    waitIfPause();
                    continue;
                }
                
                if (mContext == null || imageData == null)
                {
                    continue;
                }                
                
                Bitmap bmp = getImage(imageData);
                
                // Delivery happens on the worker thread and only for non-null bitmaps, so a failed
                // load produces no callback. A pause requested in the meantime holds the result
                // back until resume.
                if (mCallback != null && bmp != null)
                {
                    waitIfPause();
                    mCallback.onImageDownloaded(ImageLoaderCallback.SUCCESS, imageData, bmp);
                }
            }
        }        
    }
    
    /**
     * Resolves a bitmap synchronously: memory cache, then disk cache, then network, all keyed by
     * the URL alone, so cropType does not separate cache entries. Returns null for a null or
     * non-http URL, or when every source fails. An IOException from the disk cache or the download
     * is logged, and whatever bitmap exists at that point is returned.
     */
    public Bitmap getImage(final ImageData data)
    {
        Bitmap bmp = null;
        
        if (data == null || !isValidUrl(data.url))
        {
            Log.d(TAG, "invalid image url:" + (data == null ? "data null" : data.url));
            return null;
        }
        
        try
        {
            // find in mem cache
            bmp = mMemCache.get(data.url);
            
            // find in disk cache   
            long start = 0;
            if (bmp == null && mDiskCache != null)
            {                
                if (mDebug)
                {
                    start = System.currentTimeMillis();
                    Log.d(TAG, "disk cache try:" + data.url);
                }
                
                // A disk hit is decoded as it was stored. Network results are cropped before
                // saving, so a rounded image comes back from disk already rounded and is not
                // cropped again.
                File f = mDiskCache.get(data.url);
                if (f != null)
                {
                    bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
                    
                    if (mDebug)
                    {
                        Log.d(TAG, "disk cache hit, takes:" + (System.currentTimeMillis() - start) + " :" + data.url);
                    }
                    
                    if (bmp != null)
                    {
                        // put in mem cache
                        synchronized (mMemCache)
                        {
                            // Checks again inside the lock because another thread may have filled
                            // this URL since the first lookup; an existing entry is kept and not
                            // replaced.
                            Bitmap temp = mMemCache.get(data.url);
                            
                            if (temp == null)
                            {
                                mMemCache.put(data.url, bmp);
                                
                                if (mDebug)
                                {
                                    Log.d(TAG, "mem cache put from disk:" + data.url);
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (mDebug)
                    {
                        Log.d(TAG, "disk cache fail:" + data.url);
                    }
                }
            }
            else if (mDebug && bmp != null)
            {
                Log.d(TAG, "mem cache hit:" + data.url);
            }
            
            if (bmp != null)
            {
                return bmp;
            }
            
            // fetch the bitmap from url
            bmp = downloadImage(data.url, 10000, 30000);
            
            // Cropping happens before caching, so both caches keep the circular version for this
            // URL.
            if (data.cropType == ImageData.CROP_ROUNDED)
            {
                bmp = getRoundedBitmap(bmp);
            }
            
            if (null != bmp)
            {
                synchronized (mMemCache)
                {
                    Bitmap temp = mMemCache.get(data.url);
                    if (null == temp)
                    {
                        mMemCache.put(data.url, bmp);
                        if (mDebug)
                        {
                            Log.d(TAG, "mem cache put from network:" + data.url);
                        }
                        
                        // The disk save happens only when this call won the memory put, which
                        // avoids a second write for the same URL from a parallel load.
                        if (mDiskCache != null)
                        {
                            boolean ret = mDiskCache.save(data.url, bmp);
                            if (mDebug)
                            {
                                Log.d(TAG, "disk cache save " + ret + " :" + data.url);
                            }
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "", e);
        }
        
        return bmp;
    }
    
    public static boolean isValidUrl(String url)
    {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http");
    }
    
    /**
     * Returns null without connecting for a null URL or a non-positive timeout, and also when the
     * Wi-Fi-only mode is on without Wi-Fi. Only HTTP 200 is decoded. OutOfMemoryError is caught
     * and yields null, while IOExceptions from connecting propagate to getImage.
     */
    public Bitmap downloadImage(String urlStr, int connTimeout, int readTimeout)
            throws IOException 
    {
        Log.i(TAG, "downloadImage, urlStr:" + urlStr + ", connTimeout:" + connTimeout + ", readTimeout:" + readTimeout);
        if (urlStr == null || connTimeout <= 0 || readTimeout <= 0) 
        {
            return null;
        }
        
        // The Wi-Fi check applies only to network fetches; getImage still serves cache hits while
        // Wi-Fi is absent.
        if (mWifiDownload) {
        	if (!NetworkUtil.isWifiConnected(QavsdkApplication.getContext()))
        	{
        		Log.i(TAG, "ignore downloading because it is not wifi network");
        		return null;
        	}
        }

        InputStream in = null;
        Bitmap bmp = null;
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK)
            {
                in = conn.getInputStream();
                int size = conn.getContentLength();
                // Bodies declared larger than 71,680 bytes are spooled to disk and downscaled. A
                // missing length reports -1, so that body is decoded directly at full size.
                if (size > 1024*70)
                {
                    Log.d(TAG, "download image and compress, url:" + urlStr + ",original size:" + conn.getContentLength());
                    bmp = getCompressedBitmap(in);
                }
                else {
                    bmp = BitmapFactory.decodeStream(in);
                }
                
                if (bmp != null)
                    Log.i(TAG, "download image success.url:" + urlStr);
                else
                    Log.w(TAG, "download image fail,responseCode:" + responseCode + ",url:" + urlStr);
            }
            else {
                Log.e(TAG, "download image fail,responseCode:" + responseCode
                        + ",url:" + urlStr);
            }
        }
        catch (OutOfMemoryError e) 
        {
            Log.e(TAG, "Download image out of memory!", e);
        } 
        finally 
        {
            try
            {
                if(in != null)
                {
                    in.close();
                }
            }
            catch (Exception ignore)
            {
            }
            
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        
        return bmp;
    }

    /**
     * Returns a new square ARGB_8888 bitmap whose side equals the shorter input side, with the
     * image visible only inside the inscribed circle; the input bitmap is left unchanged.
     */
    public static Bitmap getRoundedBitmap(Bitmap bmp) 
    {
        if (bmp == null)
        {
            return null;
        }
        Bitmap output = null;
        Rect src, dst;
        float radius = 0, src_left = 0, src_right = 0, src_top = 0, src_bottom = 0, dst_top, dst_left, dst_right, dst_bottom;
        int output_width = 0, output_height = 0;
        
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        
        // Portrait or square input uses the top width x width square rather than a vertically
        // centred one. For 200x300, src is (0,0,200,200).
        if (width <= height)
        {
            radius = width / 2;
            output_width = width;
            output_height = width;
            
            src_left = 0;
            src_top = 0;
            src_right = width;
            src_bottom = width;
            
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        }
        else 
        {
            // Landscape input takes the horizontally centred square. For 300x200, src_left is 50,
            // src_right is 250 and the output is 200x200 with radius 100; the integer halving
            // means width 201 also gives radius 100.
            radius = height / 2;
            output_width = height;
            output_height = height;
            
            src_left = (width - height) / 2;
            src_top = 0;
            src_right = width - src_left;
            src_bottom = height;
            
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        
        output = Bitmap.createBitmap(output_width, output_height, Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        src = new Rect((int) src_left, (int) src_top, (int) src_right, (int) src_bottom);
        dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        
        paint.setAntiAlias(true);
        // The canvas is cleared to transparent, then an opaque circle is drawn; SRC_IN keeps
        // bitmap pixels only where that circle has alpha, and the paint colour itself never shows.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, src, dst, paint);

        return output;
    }
    
    public static String downloadPath = null;
    public static String compressedPath = null;
    /**
     * Copies the whole stream to a temporary file and closes it, downscales the file into a second
     * file as JPEG at quality 75, and decodes the result. Returns null if copying fails; if
     * compress fails, decodeFile finds no file and also yields null.
     */
    public static synchronized Bitmap getCompressedBitmap(InputStream is)
    {
        // The paths are static and fixed, so calls are serialized on the class to keep the temp files apart.
        // This needs the static context set by a constructor first.
        if (TextUtils.isEmpty(downloadPath))
        {
            downloadPath = mContext.getFilesDir() + "/cover_downloaded";
        }
        
        if (TextUtils.isEmpty(compressedPath))
        {
            compressedPath = mContext.getFilesDir() + "/cover_compressed";
        }
        
        // download image
        File f = new File(downloadPath);
        // Earlier files are deleted first, so a failed step cannot decode leftovers from a
        // previous image.
        if (f.exists())
            f.delete();
        
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(f);
            byte[] buffer = new byte[1024*4];
            int len = -1;
            while((len = is.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            out.flush();
        } 
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            if (is != null)
                closeStream(is);
            if (out != null)
                closeStream(out);
        }
        
        // resize image to 400 * 400
        int compressedWidth = 400;
        int compressedHeight = 400;
        File compressed = new File(compressedPath);
        if (compressed.exists())
            compressed.delete();
        
        // The 400x400 values are a sampling target, not exact output dimensions, because compress
        // only subsamples by powers of two.
        compress(downloadPath, compressedPath, compressedWidth, compressedHeight, 
                Bitmap.CompressFormat.JPEG, 75);
        
        return BitmapFactory.decodeFile(compressedPath);
    }
    
    private static void closeStream(Closeable is)
    {
        try
        {
            is.close();
        }
        catch (Exception ignore)
        {
        }
    }
    
    /**
     * Reads only the dimensions first, picks a power-of-two inSampleSize from the ratio of the
     * larger side to its target, decodes at that scale and writes the encoded bytes to destPath.
     * Any exception is logged rather than thrown, so callers find out about failure only by the
     * missing or stale destination file.
     */
    public static void compress(String filePath, String destPath, int width, int height, Bitmap.CompressFormat format, int quality) 
    {
        int size = 1;

        ByteArrayOutputStream out = null; 
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
    
            options.inJustDecodeBounds = false;
            int w = options.outWidth;
            int h = options.outHeight;   
            
            if (w > width || h > height) 
            {
                // Integer division then rounding up to a power of two: a 1300x800 image gives
                // 1300/400 = 3, ceil(log2 3) = 2 and size 4, so it decodes at 325x200. A 500-pixel
                // side gives 1, so it stays at 500 and can exceed the target.
                size = w >= h ? w / width : h / height;
                size = (int) Math.pow(2.0d, Math.ceil(Math.log(size) / Math.log(2.0d)));
            }
            options.inSampleSize = size;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
            out = new ByteArrayOutputStream(); 
            // Quality outside 1..99 becomes 75, so a request for 100 is also lowered to 75.
            if (quality <=0 || quality >= 100)
            {
                quality = 75;
            }            
            bmp.compress(format, quality, out);
            FileOutputStream fos = new FileOutputStream(destPath);
            try
            {
                out.writeTo(fos);
            }
            finally
            {
                closeStream(fos);
            }
        }
        catch (Exception ex)
        {
            Log.w(TAG, "exception when cut", ex);
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    out.flush();
                    out.close();
                }
            }
            catch (IOException e)
            {
                Log.w(TAG, "exception when close stream");                
            }
        }
    }
    
    public void setWifiDownload(boolean wifiDownload) {
    	mWifiDownload = wifiDownload;
    }

    /**
     * A request passed through the queue and back to the callback. The loader reads only url and
     * cropType, and the view reaches the callback unchanged with the data.
     */
    public static class ImageData
    {
        public static final int CROP_ROUNDED = 0;
        
        public String url;
        public ImageView view;
        /**
         * The default -1 means no cropping; getImage acts only on CROP_ROUNDED.
         */
        public int cropType = -1;
        
        public ImageData(String aUrl, ImageView aView)
        {
            this.url = aUrl;
            this.view = aView;
        }
        
        public ImageData(String aUrl, ImageView aView, int aCropType)
        {
            this.url = aUrl;
            this.view = aView;
            this.cropType = aCropType;
        }
    }
    
    /**
     * Receives results on the worker thread; SUCCESS is the only code the loader passes, since
     * failures produce no call.
     */
    public interface ImageLoaderCallback
    {
        public static final int SUCCESS = 0;
        
        public void onImageDownloaded(int result, ImageData data, Bitmap bmp);
    }
}
