/*
 * Base screen that starts the system picker or the camera and turns what comes back into a
 * single-image TResult for subclasses. choosePhoto and takePhoto each start an activity with their
 * own request code, and onActivityResult routes by that code. Camera results go through
 * onPhotoTaken, which writes the bitmap to a cache file before reporting. Every outcome ends in
 * exactly one of takeSuccess, takeFail or takeCancel, and takeFail always gets a null result with
 * a message.
 */
package cn.obvatra.zhongtong.mvp.view.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 选图页基类：choosePhoto 打开系统相册、takePhoto 打开相机，结果交给 takeSuccess / takeFail / takeCancel。
 */
public abstract class CameraActivity extends WhiteStateBaseActivity {
    private static final int REQUEST_CHOOSE_PHOTO = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;

    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
    }

    /**
     * 相机拍的照片（相机交回的预览图）存到缓存目录，交出它的路径。
     */
    public void takePhoto() {
        // No output Uri is supplied, so the camera app returns only its small preview bitmap in
        // the "data" extra, which onPhotoTaken reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are checked first; any request code other than these two is left to super
        // and otherwise ignored.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            onPhotoTaken(resultCode, data);
            return;
        }
        if (requestCode != REQUEST_CHOOSE_PHOTO) {
            return;
        }
        // A non-OK result counts as cancel even when data is present, so cancel wins over the
        // missing-data failure.
        if (resultCode != RESULT_OK) {
            takeCancel();
        } else if (data == null || data.getData() == null) {
            takeFail(null, "未选择图片");
        } else {
            ArrayList<TImage> images = new ArrayList<>();
            // The content Uri string, not a file path, is what becomes the image path here.
            images.add(new TImage(data.getData().toString()));
            takeSuccess(new TResult(images));
        }
    }

    private void onPhotoTaken(int resultCode, Intent data) {
        Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (resultCode != RESULT_OK) {
            takeCancel();
        } else if (bitmap == null) {
            takeFail(null, "未拍到照片");
        } else {
            // Naming by millisecond timestamp gives each take its own file in the cache directory.
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90; try-with-resources closes the stream before the path is
                // handed on.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                takeFail(null, "照片保存失败");
                // Return so that a failed write never also reports success.
                return;
            }
            ArrayList<TImage> images = new ArrayList<>();
            images.add(new TImage(file.getPath()));
            takeSuccess(new TResult(images));
        }
    }

    public abstract void takeSuccess(TResult result);

    public abstract void takeFail(TResult result, String msg);

    public abstract void takeCancel();
}
