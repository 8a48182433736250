/*
 * Drives an audio call screen on top of the QavSdkHelper singleton. The static starters check the
 * helper's status and launch this activity with an intent_type extra. onCreate reads that type,
 * binds the bottom bar, and then either shows the running chat or requests a C2B, VoIP or PSTN
 * call. All three requests use the shared RequestCB, whose outcomes update the progress text,
 * build the chatting UI on accept, or call stopChat. stopChat finishes the activity once the
 * helper reports the call stopped, and the lifecycle callbacks are forwarded to the helper.
 */
package com.tencent.avsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.avsdk.MyCheckable;
import com.tencent.avsdk.control.QavSdkHelper;
import com.tencent.avsdk.utils.TintStateDrawable;
import com.tencent.avsdk.web.CustomWebView;
import com.tencent.avsdk.widget.VisualMenu;

public class ChatActivity extends Activity implements View.OnClickListener {

    /**
     * When checked, the mic is enabled and the button is drawn un-highlighted with the dark icon;
     * when unchecked, the mic is disabled and the button is highlighted with the light icon. The
     * callback reads mMuteBtn and the mute drawables, so a toggle only works after initBaseUI has
     * set them.
     */
    private MyCheckable mMuteCheckable = new MyCheckable(true) {

        protected void onCheckedChanged(boolean isChecked) {
            // The audio control is fetched from the helper on every change rather than cached in a
            // field.
            AVAudioCtrl audioCtrl = QavSdkHelper.getInstance().getAVContext().getAudioCtrl();

            if (isChecked) {
                switchButtonStatus(mMuteBtn, mMuteDrawableLight, mMuteDrawableDrak, false);
                audioCtrl.enableMic(true);
            } else {
                switchButtonStatus(mMuteBtn, mMuteDrawableLight, mMuteDrawableDrak, true);
                audioCtrl.enableMic(false);
            }
        }
    };

    private static final String TAG = "ChatActivity";

    /**
     * These values travel as the "intent_type" extra; 0 is also what onCreate uses when the extra
     * is missing.
     */
    static final int INTENT_TYPE_SHOW_ACTIVITY = 0;
    static final int INTENT_TYPE_REQUEST_C2B_CHAT = 1;
    static final int INTENT_TYPE_REQUEST_VOIP_CHAT = 2;
    static final int INTENT_TYPE_REQUEST_PSTN_CHAT = 3;
    VisualMenu mVisualMenu;

    /**
     * Stays -1 until onCreate reads the launching intent; RequestCB compares against it.
     */
    int mIntentType = -1;
    /**
     * Holds the peer UIN for C2B and VoIP calls, but the destination phone number for PSTN calls.
     */
    String peerUin = null;
    /**
     * A single callback instance is shared by all three request paths.
     */
    RequestCB mRequestCb = new RequestCB();

    private RelativeLayout mWeblayout = null;
    RelativeLayout mBottonBar = null;

    /**
     * Both hands-free drawables are the same icon tinted differently: "High" uses the dark tint
     * and "HighLight" the light tint.
     */
    Drawable mHandfreeDrawableHigh = null;
    Drawable mHandfreeDrawableHighLight = null;

    /**
     * Mute icon in the dark tint ("Drak") and the light tint ("Light").
     */
    Drawable mMuteDrawableDrak = null;
    Drawable mMuteDrawableLight = null;

    Button mMuteBtn = null;
    Button mHandFreeBtn = null;
    ImageButton mHangupBtn = null;

    ProgressBar mProgressView = null;
    TextView mTipsView = null;

    /*
     * show the activity for the running chat
     */
    public static void startChatActivity(Context context) {
        /* there is avaliable chat already */
        if (QavSdkHelper.getInstance().getStatus() != 9) {
            // Launches only when the helper status equals 9; any other status just logs and starts
            // nothing.
            Log.e(TAG, "not in chating");
        } else {
            // Type 0 makes onCreate show the existing chat without sending any call request.
            context.startActivity(new Intent(Intent.ACTION_MAIN).putExtra("intent_type", INTENT_TYPE_SHOW_ACTIVITY).setClass(context, ChatActivity.class));
        }

    }

    /*
     * start C2B chat activity
     */
    public static void startC2bChat(Context context, String peerUin) {
        // The audio device config is set before the status check, so it is applied even when the
        // launch is refused.
        QavSdkHelper.getInstance().setAudioConfig("DEVICE_EARPHONE;DEVICE_SPEAKERPHONE;DEVICE_BLUETOOTHHEADSET;DEVICE_WIREDHEADSET;");

        /* there is chat already or prepared already */
        QavSdkHelper.getInstance().getStatus();
        // Proceeds only when the status is 0 or -1; any other status is logged as not idle.
        if (QavSdkHelper.getInstance().getStatus() != 0 && QavSdkHelper.getInstance().getStatus() != -1) {
            Log.e(TAG, "not in idle");
        } else {
            // An empty peerUin here makes onCreate finish immediately.
            context.startActivity(new Intent(Intent.ACTION_MAIN).putExtra("intent_type", INTENT_TYPE_REQUEST_C2B_CHAT).putExtra("peerUin", peerUin).setClass(context, ChatActivity.class));
        }

    }

    /*
     * start Voip chat activity
     */
    public static void startVoipChat(Context context, String peerUin) {
        /* there is chat already or prepared already */
        if (QavSdkHelper.getInstance().getStatus() != 0 && QavSdkHelper.getInstance().getStatus() != -1) {
            Log.e(TAG, "not in idle");
        } else {
            // Same idle check and extras as the C2B starter; only the intent type differs.
            context.startActivity(new Intent(Intent.ACTION_MAIN).putExtra("intent_type", INTENT_TYPE_REQUEST_VOIP_CHAT).putExtra("peerUin", peerUin).setClass(context, ChatActivity.class));
        }

    }

    /*
    * start Pstn Direct Chat
    */
    public static void startPstnDirectCall(Context context, String sPhoneNum, String dPhoneNum) {
        /* there is chat already or prepared already */
        QavSdkHelper.getInstance().getStatus();
        if (QavSdkHelper.getInstance().getStatus() != 0 && QavSdkHelper.getInstance().getStatus() != -1) {
            Log.e(TAG, "not in idle");
        } else {
            // The destination goes in "peerPhone" and the caller in "selfPhone"; onCreate finishes
            // if either one is empty.
            context.startActivity(new Intent(Intent.ACTION_MAIN).putExtra("intent_type", INTENT_TYPE_REQUEST_PSTN_CHAT).putExtra("peerPhone", dPhoneNum).putExtra("selfPhone", sPhoneNum).setClass(context, ChatActivity.class));
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIntentType = getIntent().getIntExtra("intent_type", INTENT_TYPE_SHOW_ACTIVITY);

        // The layout must be inflated before initBaseUI, because it looks up its views with
        // findViewById.
        setContentView(R.layout.av_activity);

        initBaseUI();

        if (mIntentType == INTENT_TYPE_SHOW_ACTIVITY) {
            /*
             * show the running chat
             */
            initChattingUI();

        } else if (mIntentType == INTENT_TYPE_REQUEST_C2B_CHAT) {
            /*
             * if require c2b chat
             */
            peerUin = getIntent().getStringExtra("peerUin");

            // The activity finishes before any request is sent, and the return skips the rest of
            // onCreate.
            if (TextUtils.isEmpty(peerUin)) {
                super.finish();
                return;
            }

            // Unlike VoIP and PSTN, no progress text is shown for C2B, and RequestCB also skips
            // the waiting text for this type.
            QavSdkHelper.getInstance().RequestC2BCall(peerUin, mRequestCb);

        } else if (mIntentType == INTENT_TYPE_REQUEST_VOIP_CHAT) {
            /*
             * if require Voip chat
             */
            peerUin = getIntent().getStringExtra("peerUin");

            if (TextUtils.isEmpty(peerUin)) {
                super.finish();
                return;
            }
            QavSdkHelper.getInstance().RequestVoipCall(peerUin, null, null, mRequestCb);

            // The spinner and tip stay up until RequestCB either replaces the text or stops the
            // chat.
            setProgressStatus(true, "请求通话中");

        } else if (mIntentType == INTENT_TYPE_REQUEST_PSTN_CHAT) {
            /*
             * if require pstn direct chat
             */
            peerUin = getIntent().getStringExtra("peerPhone");
            String cid = peerUin;
            String spid = getIntent().getStringExtra("selfPhone");

            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(spid)) {
                super.finish();
            } else {
                // The caller's own number is passed first, then the destination.
                QavSdkHelper.getInstance().RequestPstnCall(spid, cid, mRequestCb);
                setProgressStatus(true, "请求通话中");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        QavSdkHelper.getInstance().onResume();

        // The callback is registered on every resume. Incoming request and cancel pushes are
        // ignored on this screen.
        QavSdkHelper.getInstance().setPushMsgCallback(new QavSdkHelper.IPushMsgCallBack() {

            @Override
            public void onRequestReceive(String fromUin) {

            }

            @Override
            public void onRequestCancel(String fromUin) {

            }

            @Override
            public void onCallStoped(int errautodismisInfocode) {
                Log.d(TAG, " onCallStoped : " + errautodismisInfocode);
                // A call stopped from the helper's side takes the same stop-and-finish path as
                // pressing hang-up.
                stopChat();
            }

            @Override
            public void onNetworkStatus(int networkLevel, String ipStr) {
                Log.i(TAG, "onNetworkStatus networkState: " + networkLevel + ", desc: " + ipStr);
                if (mVisualMenu != null) {
                    // mVisualMenu only exists after the C2B chatting UI was built, which is why it
                    // is checked for null.
                    mVisualMenu.setWebNetLevel(networkLevel);
                }
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        QavSdkHelper.getInstance().onPause();

    }

    @Override
    protected void onDestroy() {
        // The web menu is released before super.onDestroy. The SDK is then stopped with a null
        // callback, so no completion is observed.
        if (mVisualMenu != null) {
            mVisualMenu.uninit();
        }
        super.onDestroy();
        QavSdkHelper.getInstance().onDestroy();
        QavSdkHelper.getInstance().stopAvSDK(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is swallowed while the chat is shown
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is skipped, so the back press does not close the screen; the chat is left
            // through hang-up or a stopped call.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    void stopChat() {
        // finish runs only from the stop callback, so the screen stays open until the helper
        // reports completion; the result code is ignored.
        QavSdkHelper.getInstance().stopCall(new QavSdkHelper.IStopCallCallBack() {

            @Override
            public void onComplete(int result) {
                finish();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qav_bottombar_mute:
                // Toggling flips the checked state, which runs onCheckedChanged to switch the mic
                // and restyle the button.
                mMuteCheckable.toggle();
                break;
            case R.id.qav_bottombar_handfree:
                // toggle between speaker (1) and earphone (0)
                QavSdkHelper.getInstance().setAudioOutPutMode((QavSdkHelper.getInstance().getAudioOutPutMode() == 1 ? 0
                        : 1), new QavSdkHelper.ISetAudioModeCallBack() {

                    @Override
                    public void onComplete(int result) {
                        // The button is redrawn from the mode read back from the helper, not from
                        // the requested value.
                        updateHandfreeButton();
                    }
                });
                break;
            case R.id.qav_bottombar_hangup:
                stopChat();
                break;
            default:
                break;
        }
    }

    /**
     * Trace for (true, "请求通话中"): the spinner and tip become VISIBLE and the text is set. Trace for
     * (false, null): the first block sets both views GONE, then the later branch leaves the
     * spinner INVISIBLE, still taking layout space, and the tip ends GONE.
     */
    void setProgressStatus(boolean isVisible, String txt) {
        if (!isVisible && TextUtils.isEmpty(txt)) {

            mProgressView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.GONE);
        }

        if (isVisible) {
            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(txt)) {
            mTipsView.setVisibility(View.VISIBLE);
            mTipsView.setText(txt);
        } else {
            mTipsView.setVisibility(View.GONE);
        }

    }

    void initBaseUI() {
        mProgressView = (ProgressBar) findViewById(R.id.progressbar);
        mTipsView = (TextView) findViewById(R.id.tipText);

        mMuteBtn = (Button) findViewById(R.id.qav_bottombar_mute);
        mHandFreeBtn = (Button) findViewById(R.id.qav_bottombar_handfree);
        mHangupBtn = (ImageButton) findViewById(R.id.qav_bottombar_hangup);

        mHandFreeBtn.setOnClickListener(this);
        mMuteBtn.setOnClickListener(this);
        mHangupBtn.setOnClickListener(this);

        Resources r = getResources();

        // The untinted drawable d is used only for its minimum size. setCompoundDrawables needs
        // bounds, so each tinted copy gets d's width and height.
        Drawable d = r.getDrawable(R.drawable.qav_btn_icon_handfree_close_high_light);
        mHandfreeDrawableHigh = TintStateDrawable.createDrawable(r, R.drawable.qav_btn_icon_handfree_close_high_light, R.color.qav_dark_btn_drawable_color);
        mHandfreeDrawableHigh.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        mHandfreeDrawableHighLight = TintStateDrawable.createDrawable(r, R.drawable.qav_btn_icon_handfree_close_high_light, R.color.qav_light_btn_drawable_color);
        mHandfreeDrawableHighLight.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        d = r.getDrawable(R.drawable.qav_btn_icon_mute_normal);
        mMuteDrawableDrak = TintStateDrawable.createDrawable(r, R.drawable.qav_btn_icon_mute_normal, R.color.qav_dark_btn_drawable_color);
        mMuteDrawableDrak.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        mMuteDrawableLight = TintStateDrawable.createDrawable(r, R.drawable.qav_btn_icon_mute_normal, R.color.qav_light_btn_drawable_color);
        mMuteDrawableLight.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        // With doHigh false, both buttons start un-highlighted, showing the dark-tinted icon (d2)
        // and the dark text color.
        switchButtonStatus(mMuteBtn, mMuteDrawableLight, mMuteDrawableDrak, false);
        switchButtonStatus(mHandFreeBtn, mHandfreeDrawableHighLight, mHandfreeDrawableHigh, false);

        mMuteBtn.setText(R.string.gaudio_close_mic_acc_txt);

    }

    /**
     * Set in initChattingUI from the helper; it decides whether the web menu panel is built.
     */
    boolean isVisualC2b = false;

    void initChattingUI() {

        isVisualC2b = QavSdkHelper.getInstance().isInC2bChatting();

        if (isVisualC2b) {
            mWeblayout = (RelativeLayout) this.findViewById(R.id.hy_menu_panel);
            // The menu shares the activity's progress bar for its own loading state.
            mVisualMenu = new VisualMenu(this, (CustomWebView) this.findViewById(R.id.menu_webview), mProgressView);
            mVisualMenu.init(QavSdkHelper.getInstance().getPeerIdentifier());
            mWeblayout.setVisibility(View.VISIBLE);
            mVisualMenu.loadIvrWebMenu();
        }

        mBottonBar = (RelativeLayout) this.findViewById(R.id.qav_bottom_bar);
        final View rootView = findViewById(R.id.chat_activity_root);
        // heightDiff is the window root height minus the activity root height. For example, 1920 -
        // 1100 = 820 is over 100, so the bar is hidden. A value like 1920 - 1860 = 60 re-shows the
        // bar after 100 ms. The listener is added each time initChattingUI runs.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                        Log.d(TAG, "heightDiff:" + heightDiff);
                        // if more than 100 pixels, its probably a keyboard...
                        if (heightDiff > 100) {
                            mBottonBar.setVisibility(View.GONE);
                        } else {
                            mBottonBar.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // The delayed check only changes visibility if the bar is not
                                    // already on screen.
                                    if (!mBottonBar.isShown()) {
                                        mBottonBar.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 100);
                        }
                    }
                });

        // The helper is given the application and the content view only when an AV context exists;
        // without one the activity closes. Otherwise the hands-free button is synced to the
        // current output mode.
        if (QavSdkHelper.getInstance().getAVContext() != null) {
            QavSdkHelper.getInstance().onCreate(this.getApplication(), this.findViewById(android.R.id.content));
            updateHandfreeButton();
        } else {
            Log.e(TAG, "getAVContext is null");
            finish();
        }
    }

    /**
     * doHigh selects the button and picks d1 with the light text colors; otherwise the button is
     * deselected and gets d2 with the dark text colors. Exceptions from the resource lookups are
     * logged and swallowed.
     */
    void switchButtonStatus(Button button, Drawable d1, Drawable d2, boolean doHigh) {
        Log.d(TAG, "switchButtonStatus : " + doHigh);
        if (button != null) {
            if (doHigh) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }

        button.setCompoundDrawables(null, doHigh ? d1 : d2, null, null);
        try {
            if (null != button)
                button.setCompoundDrawables(null, doHigh ? d1 : d2, null, null);
            if (doHigh) {
                ColorStateList textcolor = getResources().getColorStateList(R.color.qav_light_btn_txt_color);
                if (textcolor != null) {
                    button.setTextColor(textcolor);
                }
            } else {
                ColorStateList textcolor = getResources().getColorStateList(R.color.qav_dark_btn_txt_color);
                if (textcolor != null) {
                    button.setTextColor(textcolor);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "switchButton_handFree exception!!");
        }
    }

    final void updateHandfreeButton() {

        // Output mode 1 highlights the button with the light icon; every other mode shows the dark
        // one.
        if (QavSdkHelper.getInstance().getAudioOutPutMode() == 1) {
            switchButtonStatus(mHandFreeBtn, mHandfreeDrawableHighLight, mHandfreeDrawableHigh, true);
        } else {
            switchButtonStatus(mHandFreeBtn, mHandfreeDrawableHighLight, mHandfreeDrawableHigh, false);
        }
    }

    class RequestCB implements QavSdkHelper.IRequestCallCallBack {

        @Override
        public void onRequestComplete(int result) {
            // On result 0, VoIP and PSTN calls switch to the waiting text. Any nonzero result is
            // shown in a toast with its code, and the chat is stopped.
            if (result == 0) {
                if (mIntentType != INTENT_TYPE_REQUEST_C2B_CHAT) {
                    setProgressStatus(true, "等待对方接听");
                }
            } else {
                Toast.makeText(ChatActivity.this, "请求通话失败，错误码：" + result, Toast.LENGTH_LONG).show();
                stopChat();
            }
        }

        @Override
        public void onRequestRefuse() {
            // A refused call shows a toast and then takes the same stop-and-finish path.
            Toast.makeText(ChatActivity.this, "对方拒绝接听", Toast.LENGTH_LONG).show();
            stopChat();
        }

        @Override
        public void onRequestAccept() {
            // Clears the spinner and tip as in the (false, null) trace, then builds the same
            // chatting UI used when showing a running chat.
            setProgressStatus(false, null);
            initChattingUI();
        }

        @Override
        public void onInviteReach() {

        }

    }

}
