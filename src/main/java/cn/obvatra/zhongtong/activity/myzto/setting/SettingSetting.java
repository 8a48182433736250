/*
 * An empty BaseActivity subclass that holds one boolean flag, initially true.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import cn.obvatra.zhongtong.activity.BaseActivity;

public class SettingSetting extends BaseActivity {
  boolean enabled = true;


}
