/*
 * Shows a full-width dialog pinned to the bottom of the window that offers to dial one phone
 * number or cancel. The number travels through the arguments bundle: newInstance stores it,
 * initArguments reads it back into phone, and both the label built in setupView and the dial
 * intent in callPhone use that field. The two text views are bound from dialog_phone, and
 * initKeyListener attaches the click handlers to them.
 */
package com.brivitro.web.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;

import com.brivitro.oldbase.BaseDialogFragment;
import com.brivitro.web.R;

public class PhoneDialogFragment extends BaseDialogFragment {

    private static final String KEY_PHONE = "phone";

    @BindView(R.id.tv_call)
    TextView mTvCall;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Stays the empty string when the fragment has no arguments bundle, so the label and dial URI
     * still get a value.
     */
    private String phone = "";

    public static PhoneDialogFragment newInstance(String phone) {
        PhoneDialogFragment fragment = new PhoneDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle args = getArguments();
        if (args != null) {
            phone = args.getString(KEY_PHONE);
        }
    }

    @Override
    protected void initKeyListener() {
        mTvCall.setOnClickListener(this::callPhone);
        mTvCancel.setOnClickListener(this::dismissDialog);
    }

    private void callPhone(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        startActivity(intent);
        // Dismissing with state loss allowed avoids the IllegalStateException a normal dismiss
        // throws once the host's state is saved, which can happen as the dialer comes to the
        // front.
        dismissAllowingStateLoss();
    }

    private void dismissDialog(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone;
    }

    @Override
    protected void applyWindowStyle(Window window) {
        super.applyWindowStyle(window);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void setupView() {
        super.setupView();
        SpannableString spannableString = new SpannableString("呼叫 "+phone);
        // The prefix is two characters plus a space, so index 3 is where the number starts; for a
        // 10-digit number the string has length 13 and only indices 3 to 12 turn grey.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")),3,spannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCall.setText(spannableString);
    }
}
