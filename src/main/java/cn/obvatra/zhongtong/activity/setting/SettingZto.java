/*
 * Shows the about page. It loads the layout, sets the header title and gives the back arrow a
 * listener object built with this activity.
 */
package cn.obvatra.zhongtong.activity.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;

/**
 * 设置：关于中通页面
 */
public class SettingZto extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_zto);
		
		TextView title = (TextView) findViewById(R.id.hehe).findViewById(R.id.title);
		title.setText("关于中通");
		ImageView back = (ImageView)findViewById(R.id.hehe).findViewById(R.id.back);
		back.setOnClickListener(new ZtoBackListener(SettingZto.this));
	}


}
