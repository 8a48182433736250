/*
 * Runs the dialog that asks for an image code before an SMS verification code is requested. A
 * static show method builds a new instance and stores it in the static instance field. Its
 * constructor inflates the dialog and prefills the mobile field. It then validates the number in
 * that field, shows the dialog and requests the image through GraphCodeApi, with this object
 * receiving the reply in onGraphCodeResult. dispatchByEntry takes the entered code and, by Entry,
 * either sends an SMS request or hands the code to GraphCodeListener.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.GraphCodeRequest;
import cn.obvatra.zhongtong.bean.GraphCodeResponse;
import cn.obvatra.zhongtong.bean.SMSRequest;
import cn.obvatra.zhongtong.util.network.GraphCodeApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.google.gson.JsonSyntaxException;

/**
 * React when user want to get a sms verify code.
 */
public class SMSCodeGet implements GraphCodeApi.GraphCodeCallback {
    private static final String TAG = "SMSCodeGet";
    DialogPlus dialog;
    Context context;
    EditText mobileInput;
    EditText graphCodeInput;
    SimpleDraweeView graphCodeImage;
    private String mobile;
    private Entry entry;
    TextView titleView;
    SmsCodeCallback callback;

    /**
     * Holds only the most recently created helper. Each show method replaces it, and
     * dismissIfShowing acts on this one alone.
     */
    private static SMSCodeGet instance;

    public interface GraphCodeListener {
        /**
         * Callback with the graph code user input.
         * @param code graph code user input
         */
        void onGraphCodeResult(String code);
    }

    /**
     * callback after sms send.
     */
    public interface SmsCodeCallback {
        /**
         * call back when sms send result come back from net work.
         *
         * @param result  request result
         * @param content result content
         */
        void onSmsResult(boolean result, String content);
    }

    GraphCodeListener graphCodeListener;

    /**
     * Each constant's message is the entry value sent in both the image code request and the SMS
     * request.
     */
    public enum Entry {
        REGISTER("Register"),
        LOGIN("Login"),
        LOGIN_ACCOUNT("LoginByUser"),
        FORGET("FindPassword"),
        CHANGE_PHONE("Bind"),
        REAL_NAME("IdCard"),
        NO_LOGIN_ORDER("NoLoginOrder");

        String message;

        public String getMessage() {
            return message;
        }

        private Entry(String message) {
            this.message = message;
        }
    }

    private SMSCodeGet(Context context, String mobile, Entry entry) {
        this(context, mobile, entry, null);
    }

    private SMSCodeGet(Context context, String mobile, Entry entry, SmsCodeCallback callback) {
        this.context = context;
        this.mobile = mobile;
        this.entry = entry;
        this.callback = callback;
        initDialog();
    }

    /**
     * The mobile passed here only prefills the input; validation reads the field's current text.
     */
    public static void show(Context context, String mobile, Entry entry) {
        instance = new SMSCodeGet(context, mobile, entry);
        instance.validateAndShowGraphCode();
    }

    public static void showWithCallback(Context context, String mobile, Entry entry, SmsCodeCallback callback) {
        instance = new SMSCodeGet(context, mobile, entry, callback);
        instance.validateAndShowGraphCode();
    }

    /**
     * The listener is set before validateAndShowGraphCode. For LOGIN_ACCOUNT, dispatchByEntry
     * passes the code to this listener instead of sending an SMS.
     */
    public static void showWithListener(Context context, String mobile, Entry entry, GraphCodeListener graphCodeListener) {
        instance = new SMSCodeGet(context, mobile, entry);
        instance.setListener(graphCodeListener);
        instance.validateAndShowGraphCode();
    }

    /**
     * Returns true only when a stored instance has its dialog open. In that case it closes the
     * dialog and clears the instance.
     */
    public static boolean dismissIfShowing() {
        boolean result;
        if(instance != null && instance.isDialogShowing()) {
            instance.closeDialog();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public void setListener(GraphCodeListener listener) {
        this.graphCodeListener = listener;
    }

    private void validateAndShowGraphCode() {
        String mobile = mobileInput.getText().toString().trim();
        // An empty or non-matching number only shows a toast and does not open or refresh the
        // dialog. A matching number opens the dialog if needed and fetches a fresh image code each
        // time.
        if (!TextUtils.isEmpty(mobile) && mobile.matches("^((0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?)|(^177[0-9]{8}$)|(^176[0-9]{8}$)|(^147[0-9]{8}$)|(^178[0-9]{8}$)|(^0?[1][358][0-9]{9})|(00852-20000000)$")) {
            if(dialog != null) {
                if(!dialog.isShowing()) {
                    dialog.show();
                }
                requestGraphCode();
                graphCodeInput.requestFocus();
            }
        } else {
            ToastUtil.show(context, "请输入正确手机号");
        }
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Clears the static instance even when the dialog was already closed, so a later
     * dismissIfShowing returns false.
     */
    final void closeDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        instance = null;
    }

    public static void clearInstance() {
        instance = null;
    }



    @Override
    public void onGraphCodeError() {
        ToastUtil.show(context, R.string.graph_code_get);
    }

    @Override
    public void onGraphCodeResult(String result) {
        LogUtil.log(TAG, "获取图形码的结果：" + result);
        // Any reply that parses returns without a toast, even one whose result flag is false. The
        // toast below appears only for an empty body or malformed JSON.
        if (!TextUtils.isEmpty(result)) {
            try {
                GraphCodeResponse response = JsonUtil.fromJson(result, GraphCodeResponse.class);
                if (response != null) {
                    if (response.isResult() && response.getData() != null) {
                        // The image URI is a fixed host followed by the path returned in the
                        // response data.
                        graphCodeImage.setImageURI(ImageUtil.toUri("https://pic.suda.example" + response.getData().getPath()), context);
                    }
                }
                return;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        ToastUtil.show(context, R.string.graph_code_get);
    }

    private void initDialog() {
        // Built once per instance as a centred, cancelable dialog with a rounded background;
        // clicks go to GraphCodeClickListener, which is given this helper.
        dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(createDialogView()))
                .setCancelable(true).setGravity(Gravity.CENTER).setOnClickListener(new GraphCodeClickListener(this))
                .setContentBackgroundResource(R.drawable.round).create();
    }

    private View createDialogView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.sms_code, null);
        titleView = (TextView) contentView.findViewById(R.id.title);
        mobileInput = (EditText) contentView.findViewById(R.id.mobile);
        graphCodeImage = (SimpleDraweeView) contentView.findViewById(R.id.graph_code_get_img);
        graphCodeInput = (EditText) contentView.findViewById(R.id.graph_code_input);
        graphCodeInput.addTextChangedListener(new MobileTextWatcher(this));
        mobileInput.setText(mobile);
        // Only NO_LOGIN_ORDER retitles the dialog and makes the mobile field visible; other
        // entries keep the layout's defaults.
        if(Entry.NO_LOGIN_ORDER == entry) {
            titleView.setText("非速达会员，寄件需要验证手机");
            mobileInput.setVisibility(View.VISIBLE);
        }
        graphCodeInput.requestFocus();
        return contentView;
    }

    final void requestGraphCode() {
        String mobileNumber = mobileInput.getText().toString().trim();
        // Uses the same phone pattern as validateAndShowGraphCode, so a number edited after the
        // dialog opened is checked again before each request.
        if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.matches("^((0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?)|(^177[0-9]{8}$)|(^176[0-9]{8}$)|(^147[0-9]{8}$)|(^178[0-9]{8}$)|(^0?[1][358][0-9]{9})|(00852-20000000)$")) {
            GraphCodeRequest graphCodeRequest = new GraphCodeRequest();
            graphCodeRequest.setMobile(mobileNumber);
            graphCodeRequest.setEntry(entry.getMessage());
            GraphCodeApi.request(graphCodeRequest.getUrl(), JsonUtil.toJson(graphCodeRequest), this);
        } else {
            ToastUtil.show(context, "请输入正确手机号");
        }
    }

    /**
     * Every entry except LOGIN_ACCOUNT and NO_LOGIN_ORDER sends an SMS for the constructor's
     * mobile. LOGIN_ACCOUNT sends nothing; it gives the code to graphCodeListener and closes the
     * dialog. NO_LOGIN_ORDER sends to the number now typed in the field, which may differ from the
     * prefilled one.
     */
    final void dispatchByEntry(String graphCode) {
        String number;
        switch (entry) {
            case LOGIN:
                sendSmsCode(entry.getMessage(), graphCode);
                break;
            case FORGET:
                sendSmsCode(entry.getMessage(), graphCode);
                break;
            case REGISTER:
                sendSmsCode(entry.getMessage(), graphCode);
                break;
            case LOGIN_ACCOUNT:
                if (graphCodeListener != null) {
                    graphCodeListener.onGraphCodeResult(graphCode);
                }
                closeDialog();
                break;
            case CHANGE_PHONE:
                sendSmsCode(entry.getMessage(), graphCode);
                break;
            case REAL_NAME:
                sendSmsCode(entry.getMessage(), graphCode);
                break;
            case NO_LOGIN_ORDER:
                number = mobileInput.getText().toString().trim();
                requestSmsCode(number, entry.getMessage(), graphCode);
                break;
        }
    }

    public void sendSmsCode(String entry, String graphCode) {
        requestSmsCode(mobile, entry, graphCode);
    }

    /**
     * Sends mobile, entry and image code through GraphCodeApi; the reply goes to a SmsSendCallback
     * given this helper and the same mobile.
     */
    public void requestSmsCode(String mobile, String entry, String graptCode) {
        SMSRequest smsRequest = new SMSRequest();
        smsRequest.setMobile(mobile);
        smsRequest.setEntry(entry);
        smsRequest.setValidateCode(graptCode);
        GraphCodeApi.request(smsRequest.getUrl(), JsonUtil.toJson(smsRequest), new SmsSendCallback(this, mobile));
    }

    /**
     * Joins a fixed prefix, the app version name and the device id with underscores.
     */
    private String getPlatformHeader() {
        return "mobilePlatform_Android_SudaApp_" + AppUtils.getVersionName(context) + "_" + AppUtils.getDeviceId(context);
    }
}
