package cn.obvatra.zhongtong.mvp.view.camera;

import android.content.Intent;

import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.util.ArrayList;

/**
 * 选图页基类：choosePhoto 打开系统相册，结果交给 takeSuccess / takeFail / takeCancel。
 */
public abstract class CameraActivity extends WhiteStateBaseActivity {
    private static final int REQUEST_CHOOSE_PHOTO = 1001;

    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_PHOTO) {
            return;
        }
        if (resultCode != RESULT_OK) {
            takeCancel();
        } else if (data == null || data.getData() == null) {
            takeFail(null, "未选择图片");
        } else {
            ArrayList<TImage> images = new ArrayList<>();
            images.add(new TImage(data.getData().toString()));
            takeSuccess(new TResult(images));
        }
    }

    public abstract void takeSuccess(TResult result);

    public abstract void takeFail(TResult result, String msg);

    public abstract void takeCancel();
}
