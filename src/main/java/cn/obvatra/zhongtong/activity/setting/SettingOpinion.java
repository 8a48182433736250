/*
 * Collects feedback text and contact details and posts them as a form-encoded body to the
 * suggestion endpoint. onClick validates the input, then puts the fields plus source, timestamp
 * and verify code into a map. buildQueryString turns that map into encoded key=value pairs joined
 * by '&'. The response goes to a callback object built with this activity, and the feedback field
 * has a text watcher built the same way.
 */
package cn.obvatra.zhongtong.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.RequestSigner;
import cn.obvatra.zhongtong.util.http.HttpManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 设置：意见反馈页面
 */
public class SettingOpinion extends BaseActivity implements View.OnClickListener {
	
	EditText opinionEdit;
	EditText nameEdit;
	EditText phoneEdit;
	EditText emailEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_opinion);
		
		View top = findViewById(R.id.hehe);
		TextView title = (TextView)top.findViewById(R.id.title);
		title.setText("意见反馈");
		ImageView back = (ImageView)top.findViewById(R.id.back);
		back.setOnClickListener(SettingOpinion.this);
		
		findViewById(R.id.setting_button_submit).setOnClickListener(SettingOpinion.this);
		
		opinionEdit = (EditText) findViewById(R.id.setting_opinion_edit);
		opinionEdit.addTextChangedListener(new OpinionTextWatcher(SettingOpinion.this));
		nameEdit = (EditText) findViewById(R.id.setting_opinion_name);
		phoneEdit = (EditText) findViewById(R.id.setting_opinion_phone);
		emailEdit = (EditText) findViewById(R.id.setting_opinion_email);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting_button_submit:
			String content = opinionEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			
			// Content must be non-empty and the phone exactly 11 characters long; only its length
			// is checked. Name and email may be empty.
			if(TextUtils.isEmpty(content) || TextUtils.isEmpty(phone) || phone.length() != 11) {
				Toast.makeText(this, "确认内容和手机号是否为空或正确", Toast.LENGTH_SHORT).show();
			} else {
				
				Map<String, String> map = new HashMap<String, String>();

				map.put("GuestTelephone",phone);
				map.put("GuestCategory",opinionEdit.getText().toString());
				// The email entered by the user is sent.
				map.put("GuestEmail",emailEdit.getText().toString());
				map.put("GuestName",nameEdit.getText().toString());
				map.put("Source","APP");
				// CreateTime and VerifyCode are fetched from RequestSigner at submit time, once
				// per request.
				map.put("CreateTime", RequestSigner.getTimestamp());
				map.put("VerifyCode", RequestSigner.getVerifyCode());
				
				HttpManager.getInstance().post(SettingOpinion.this, "https://appapi.courier.example/SuggestionAndComplaint/AddSuggestion", buildQueryString(map , ""), new SuggestionSubmitCallback(SettingOpinion.this));

			}
			break;
		}
		
	}
	
	
	/**
	 * Appends each encoded pair followed by '&' after the prefix, then cuts the last character.
	 * With {Source=APP} and prefix "" it builds "Source=APP&" and returns "Source=APP". Pair order
	 * follows the map's key iteration, which a HashMap does not specify.
	 */
	public static String buildQueryString(Map<String, String> params , String prefix) {
		StringBuilder query = new StringBuilder(prefix);
		Set<String> keys = params.keySet();
		 for(String key : keys) {
			query.append(encodeComponent(key)).append("=").append(encodeComponent(params.get(key))).append("&");
		 }
		return query.substring(0, query.length() - 1);
	}

	private static String encodeComponent(String value) {
		try {
			// String.valueOf turns a null value into the text "null". Every Java platform must
			// support UTF-8, so the catch only wraps an exception that cannot normally occur.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
