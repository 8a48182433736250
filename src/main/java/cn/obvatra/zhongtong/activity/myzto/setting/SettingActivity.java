/*
 * Hosts the settings screen: it inflates a layout with a fragment container, places a
 * SettingFragment in it, and forwards activity results to the UMShareAPI share SDK.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.content.Intent;
import android.os.Bundle;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;

import com.umeng.socialize.UMShareAPI;

public class SettingActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);

    // When the activity is recreated, the fragment manager restores the existing fragment, so
    // adding one only on first creation avoids a duplicate.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.fragment, new SettingFragment()).commit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }
}
