/*
 * About screen: it sets the title bar text, wires the back button to a ZtoBackListener built with
 * this activity, and shows the app's version name from AppUtils after a fixed label and a V.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.AppUtils;

public class SettingZto extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_zto);

    View title = findViewById(R.id.hehe);
    ((TextView) title.findViewById(R.id.title)).setText("关于示例");
    title.findViewById(R.id.back).setOnClickListener(new ZtoBackListener(this));

    ((TextView) findViewById(R.id.version)).setText("示例快递：V" + AppUtils.getVersionName(this));
  }
}
