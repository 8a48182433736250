/*
 * Shows a feedback form whose radio options come from FeedbackManager's opinion types, and can
 * preview a screenshot whose path arrives in the launching intent under KEY_IMAGE_PATH. On submit
 * it sends the checked option's text and the description through FeedbackApi. Without a screenshot
 * it submits directly. With one, it first uploads the file and submits with the returned URL only
 * after the upload succeeds, so an upload failure ends in the same failure toast. On success it
 * shows a toast and finishes.
 */
package com.brivitro.framework.zmas.feedback;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brivitro.framework.zmas.R;
import com.brivitro.framework.zmas.feedback.net.FeedbackApi;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 意见反馈页: 选择类型、填写描述，可带上截图
 */
public class FeedBackActivity extends Activity {

    /**
     * Intent extra holding a file path; when it is absent, no image is shown and nothing is
     * uploaded.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";

    private String imagePath;
    private RadioGroup rgType;
    private EditText etDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_feedback_layout);
        rgType = findViewById(R.id.rgType);
        etDesc = findViewById(R.id.etDesc);
        imagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        if (imagePath != null) {
            ImageView ivShot = findViewById(R.id.ivShot);
            // decodeFile returns null for an unreadable file, so the view then becomes visible but
            // shows nothing.
            ivShot.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            ivShot.setVisibility(View.VISIBLE);
        }
        FeedbackManager.getInstance().setActivity(this);
        List<String> types = FeedbackManager.getInstance().getOpinionTypes();
        for (int i = 0; i < types.size(); i++) {
            RadioButton button = new RadioButton(this);
            // IDs start at 1 so each equals its position plus one and none equals View.NO_ID (-1);
            // the first type gets ID 1, which is what check(1) selects below.
            button.setId(i + 1);
            button.setText(types.get(i));
            rgType.addView(button);
        }
        // Preselects the first type; with an empty list nothing is checked and submit sends an
        // empty tag.
        if (!types.isEmpty()) {
            rgType.check(1);
        }
        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, findViewById(-1) then gives
        // null, and the next line falls back to an empty tag.
        RadioButton checked = findViewById(rgType.getCheckedRadioButtonId());
        final String tag = checked != null ? checked.getText().toString() : "";
        final String desc = etDesc.getText().toString();
        final FeedbackApi.SubmitCallback callback = new FeedbackApi.SubmitCallback() {
            @Override
            public void onFail(String msg) {
                // A null or empty server message is replaced by the generic failure text.
                Toast.makeText(FeedBackActivity.this, TextUtils.isEmpty(msg) ? FeedbackApi.MSG_SUBMIT_FAILED : msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(FeedBackActivity.this, FeedbackApi.MSG_OPINION_OK, Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        if (imagePath == null) {
            FeedbackApi.getInstance().submitOpinion(tag, desc, callback);
            return;
        }
        // The uploaded file's URL feeds submitOpinionWithUrls, and an upload failure is forwarded
        // to the same callback, so both steps report through one pair of toasts.
        FeedbackApi.getInstance().uploadImages(Collections.singletonList(new File(imagePath)), new FeedbackApi.UploadCallback() {
            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onSuccess(String url) {
                FeedbackApi.getInstance().submitOpinionWithUrls(url, tag, desc, callback);
            }
        });
    }
}
