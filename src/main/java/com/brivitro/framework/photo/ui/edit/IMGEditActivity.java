/*
 * Shows the image from the intent's IMAGE_URI, and on done passes its path and IMAGE_SAVE_PATH to
 * ImageEditor; a finished edit reports the save path to the picker callback. Cancel and edit
 * errors end the picker without calling that callback. Every exit resets PhotoPicker before
 * finishing.
 */
package com.brivitro.framework.photo.ui.edit;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.imageeditor.ImageEditCallback;
import com.brivitro.framework.imageeditor.ImageEditor;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.R;
import com.bumptech.glide.Glide;

import java.util.Collections;

import callback.PhotoPickCallback;

/**
 * 编辑选中的图片(IMAGE_URI)，完成后写到 IMAGE_SAVE_PATH 并把该路径交给选图回调
 */
public class IMGEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_photo_img_edit_layout);
        final Uri imageUri = getIntent().getParcelableExtra("IMAGE_URI");
        final String savePath = getIntent().getStringExtra("IMAGE_SAVE_PATH");
        ImageView imageView = findViewById(R.id.ivImage);
        Glide.with(this).load(imageUri).into(imageView);

        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.getInstance().reset();
                finish();
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is attached to this activity right before each edit.
                ImageEditor.getInstance().attach(IMGEditActivity.this);
                // The editor receives the URI's path component, and a missing URI becomes null.
                ImageEditor.getInstance().edit(imageUri == null ? null : imageUri.getPath(), savePath, new ImageEditCallback() {
                    @Override
                    public void onError(int errCode, String msg) {
                        PhotoPicker.getInstance().reset();
                        finish();
                    }

                    @Override
                    public void onEditFinished() {
                        PhotoPickCallback pickCallback = PhotoPicker.getInstance().getOptions().getPickCallback();
                        if (pickCallback != null) {
                            // The result is the single save path, not the original image.
                            pickCallback.onResult(Collections.singletonList(savePath), false);
                        }
                        PhotoPicker.getInstance().reset();
                        finish();
                    }
                });
            }
        });
    }
}
