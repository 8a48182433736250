/*
 * Shows the user's real-name verification state and, once verified, a QR code. Callers pass the
 * status and QR payload as intent extras through start. onCreate binds the views first and then
 * lets initStatus pick one of three display states, because each display method writes into those
 * view fields. In the verified state the QR text is built from the payload plus the current
 * formatted date, then drawn into a bitmap with ZXing. A successful reply to the verify request
 * switches the screen to the checking state.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.DateFormatter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Date;

public class MyIdentityActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start, initStatus and showVerified; callers must use these exact
     * keys.
     */
    public static final String EXTRA_STATUS = "wocalei";
    public static final String EXTRA_QR_CONTENT = "worilei";

    public static final int STATUS_UNVERIFIED = 1;
    /**
     * The status codes are consecutive, 1, 2 and 3; any other value matches no case in initStatus
     * and leaves the views as the layout defines them.
     */
    public static final int STATUS_CHECKING = STATUS_UNVERIFIED + 1;
    public static final int STATUS_VERIFIED = STATUS_CHECKING + 1;

    /**
     * Colours written into the QR bitmap: opaque white for unset modules, opaque black for set
     * ones.
     */
    public static final int COLOR_WHITE = 0xffffffff;
    public static final int COLOR_BLACK = 0xff000000;
    /**
     * Size passed to the encoder; the bitmap itself takes the width and height of the returned
     * matrix.
     */
    public static final int QR_WIDTH = 400;
    public static final int QR_HEIGHT = 400;

    private static final String TAG = "MyIdentityActivity";
    /**
     * Only a RESULT_OK reply carrying this code moves the screen to the checking state.
     */
    static final int REQUEST_CODE_VERIFY = 12;

    public static void start(Context context, int status, String qrContent) {
        Intent intent = new Intent(context, MyIdentityActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_QR_CONTENT, qrContent);
        context.startActivity(intent);
    }

    ImageView qrImageView;
    TextView rightView;
    TextView hintView;
    String qrContent = "";
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_identity);
        initViews();
        // Must follow initViews, since every show method writes into the fields that initViews
        // assigns.
        initStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_VERIFY == requestCode) {
                showChecking();
            }
        }
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new MyIdentityBackListener(this));

        ((TextView) findViewById(R.id.title)).setText("我的赋码");

        rightView = (TextView) findViewById(R.id.right);
        rightView.setText("实名认证");
        rightView.setOnClickListener(new VerifyClickListener(this));

        qrImageView = (ImageView) findViewById(R.id.qr_identity);
        hintView = (TextView) findViewById(R.id.qr_identity_hint);
    }

    private void initStatus() {
        Intent intent = getIntent();
        // A missing status extra falls back to the unverified display.
        status = intent.getIntExtra(EXTRA_STATUS, STATUS_UNVERIFIED);
        switch (status) {
            case STATUS_UNVERIFIED:
                showUnverified();
                break;
            case STATUS_CHECKING:
                showChecking();
                break;
            case STATUS_VERIFIED:
                showVerified();
                break;
        }
    }

    private void showUnverified() {
        rightView.setVisibility(View.VISIBLE);
        qrImageView.setImageResource(R.drawable.checknot);
        hintView.setText(R.string.real_name_status_not);
    }

    private void showChecking() {
        rightView.setVisibility(View.VISIBLE);
        qrImageView.setImageResource(R.drawable.checking);
        hintView.setText(R.string.real_name_status_check);
    }

    private void showVerified() {
        // The verify action is hidden because there is nothing left to verify.
        rightView.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The payload is the extra, a comma, then today's date from DateFormatter; if the extra is
        // absent, Java string concatenation puts the text null before the comma.
        qrContent = intent.getStringExtra(EXTRA_QR_CONTENT) + "," + DateFormatter.formatDate(new Date());
        hintView.setText(R.string.real_name_status_suc);
        try {
            Bitmap qrBitmap = createQrBitmap(qrContent);
            qrImageView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes contents as a QR BitMatrix and copies it row by row into an ARGB_8888 bitmap,
     * returning null when the encoder rejects the arguments with IllegalArgumentException.
     */
    private Bitmap createQrBitmap(String contents) throws WriterException {
        Bitmap bitmap;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = multiFormatWriter.encode(contents, BarcodeFormat.QR_CODE, QR_WIDTH,
                    QR_HEIGHT, null);
        } catch (IllegalArgumentException e) {
            // This null is passed straight to setImageBitmap in showVerified.
            return null;
        }
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Pixels are stored row-major at index y * w + x; for example x = 5, y = 2 in a
            // 400-wide matrix lands at 805.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? COLOR_BLACK : COLOR_WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A stride of w matches the row-major layout built in the loop above.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
