/*
 * Builds its form in code with no layout file: identifier and sig fields and an OK button that
 * calls addAccount. addAccount reads both lists from Util, appends one entry to each, writes both
 * back and finishes.
 */
package com.tencent.avsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obvatra.zhongtong.R;

import com.tencent.avsdk.Util;

import java.util.ArrayList;

/**
 * 添加测试号：账号与签名追加到保存的列表末尾，返回 RESULT_OK
 */
public class AddNewAccountActivity extends Activity {

	private EditText mIdentifier;
	private EditText mSig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.avsdk_add_account_title);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mIdentifier = new EditText(this);
		mIdentifier.setHint(R.string.avsdk_add_account_identifier);
		mSig = new EditText(this);
		mSig.setHint(R.string.avsdk_add_account_sig);
		Button ok = new Button(this);
		ok.setText(R.string.avsdk_add_account_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAccount();
			}
		});
		layout.addView(mIdentifier);
		layout.addView(mSig);
		layout.addView(ok);
		setContentView(layout);
	}

	private void addAccount() {
		String identifier = mIdentifier.getText().toString().trim();
		// Only the identifier is required; an empty sig is still appended so the two lists stay
		// the same length, and a repeated identifier is appended again.
		if (TextUtils.isEmpty(identifier)) {
			mIdentifier.setError(getString(R.string.avsdk_add_account_empty));
			// setError shows the message on the field and the activity stays open for another try.
			return;
		}
		// 两个列表同序追加，账号列表的位置即签名列表的位置
		ArrayList<String> accountIdList = Util.getIdentifierList(this);
		ArrayList<String> sigList = Util.getUserSigList(this);
		accountIdList.add(identifier);
		sigList.add(mSig.getText().toString().trim());
		Util.setIdentifierList(this, accountIdList);
		Util.setUserSigList(this, sigList);
		// Leaving by back instead gives the caller RESULT_CANCELED, since no result is set on that
		// path.
		setResult(RESULT_OK);
		finish();
	}
}
