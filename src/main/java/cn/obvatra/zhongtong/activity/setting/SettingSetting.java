/*
 * Sets up the push settings page. It titles the shared header and attaches separate listener
 * objects, each given this activity, to the back arrow, the do-not-disturb on and off views, and
 * the voice and shake rows. No stored setting is read or written here; the listener classes carry
 * out whatever those taps do.
 */
package cn.obvatra.zhongtong.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;

/**
 * 设置：推送设置页面
 */
public class SettingSetting extends BaseActivity  {

	boolean notifyEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_setting);
		
		TextView title = (TextView) findViewById(R.id.hehe).findViewById(R.id.title);
		title.setText("推送设置");
		ImageView back = (ImageView)findViewById(R.id.hehe).findViewById(R.id.back);
		back.setOnClickListener(new SettingBackListener(SettingSetting.this));

		
		// On and off are two separate views with separate listeners, not a single switch.
		View onView = findViewById(R.id.setting_setting_disturb_on);
		View offView = findViewById(R.id.setting_setting_disturb_off);
		onView.setOnClickListener(new DisturbOnListener(SettingSetting.this));
		offView.setOnClickListener(new DisturbOffListener(SettingSetting.this));
		
		findViewById(R.id.setting_setting_voice).setOnClickListener(new VoiceToggleListener(SettingSetting.this));
		findViewById(R.id.setting_setting_shake).setOnClickListener(new ShakeToggleListener(SettingSetting.this));
		
	}
	
}
