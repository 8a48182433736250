/*
 * Shows a fullscreen splash screen whose background comes from "loading.png" in external storage
 * when that file exists. The image is downsampled and compressed before display. The activity asks
 * the ad API for a splash picture, and its download callback is given that same directory and file
 * name. If AppPrefs reports the guide as done, a Handler runs SplashDelayRunnable after
 * SPLASH_DELAY_MS; otherwise GuideActivity opens and this activity finishes.
 */
package cn.obvatra.zhongtong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.AdPicRequest;
import cn.obvatra.zhongtong.util.AppPrefs;
import cn.obvatra.zhongtong.util.api.AdApi;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 闪屏页面
 */
public class WelcomeActivity extends BaseActivity {

    private static final int SPLASH_DELAY_MS = 2000;

    RelativeLayout welcomeLayout;

    final String storageDir = Environment.getExternalStorageDirectory() + File.separator;

    final String loadingImageName = "loading.png";

    String adImageUrl = "";

    private String[] extras = new String[0];

    /**
     * 加载分辨率适合的图片
     *
     * @param fileName 图片文件
     * @return 位图
     */
    public static Bitmap decodeSampledBitmap(String fileName) {
        // The first decode only fills outWidth and outHeight. Then a landscape image wider than
        // 480 or a portrait one taller than 800 gets an integer ratio as its sample size. For
        // example, 1920x1080 gives 1920/480 = 4 and decodes at 480x270. A square image keeps size
        // 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        options.inJustDecodeBounds = false;
        int sampleSize = 1;
        if ((options.outWidth > options.outHeight) && (options.outWidth > 480.0F)) {
            sampleSize = (int) (options.outWidth / 480.0F);
        } else if ((options.outWidth < options.outHeight) && (options.outHeight > 800.0F)) {
            sampleSize = (int) (options.outHeight / 800.0F);
        }

        options.inSampleSize = (sampleSize > 0 ? sampleSize : 1);
        Bitmap bm = BitmapFactory.decodeFile(fileName, options);
        // Null when the file is missing or cannot be decoded.
        if (null == bm)
            return null;

        bm = compressBitmap(bm);
        return bm;
    }

    public static Bitmap compressBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass at quality 100 only measures the size. The loop then re-encodes at 90, 80
        // and so on until length/1024 is at most 100. Because that division is an integer
        // division, results up to 103,423 bytes pass.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 90;
        // 压缩到100KB以内
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // Returns a new bitmap decoded from the compressed JPEG bytes, not the one passed in.
        bm = BitmapFactory.decodeStream(bais, null, null);
        return bm;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_layout);

        if (hasLoadingImage()) {
            loadBackgroundImage();
        }
        requestAdPic();
        if (TextUtils.isEmpty(adImageUrl)) {
            File imgFile = new File(storageDir + loadingImageName);
            if (imgFile.exists()) {
                imgFile.delete();
            }
        }

        if (AppPrefs.isGuideDone(WelcomeActivity.this)) {
            jumpToNext();
        } else {
            //到达指定界面
            startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void loadBackgroundImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize;
        sampleSize = (int) Math.ceil(Math.max(1.0d * options.outWidth / 1024.0, 1.0d * options.outHeight / 1024.0));
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decodeSampledBitmap(storageDir + loadingImageName);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is encoded to PNG and read back as a Drawable for the layout background.
            // setBackground is what needs API 16, hence the JELLY_BEAN annotation.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            Drawable draw = Drawable.createFromStream(isBm, null);
            welcomeLayout.setBackground(draw);
        }
    }

    final void downloadAdImage(String adImageUrl) {
        // The GET is asynchronous, and the download is handled in AdDownloadCallback with the same
        // path that hasLoadingImage checks.
        OkHttpUtils.get().url(adImageUrl).build()
                .execute(new AdDownloadCallback(this, storageDir, loadingImageName));
    }

    private boolean hasLoadingImage() {
        String imagePath = storageDir + loadingImageName;
        File f = new File(imagePath);
        return f.exists();
    }

    private void requestAdPic() {
        AdApi.requestAdPic(this, AdPicRequest.TYPE_SPLASH, new AdPicCallback(this));
    }

    private void jumpToNext() {
        // The Handler binds to the looper of the thread that runs onCreate.
        new Handler().postDelayed(new SplashDelayRunnable(this), SPLASH_DELAY_MS);
    }
}
