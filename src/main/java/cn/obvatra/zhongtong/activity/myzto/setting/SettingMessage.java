/*
 * Screen of five push-notification switches (receive, transfer, dispatch, sign and
 * do-not-disturb), each backed by an AppPrefs boolean. onCreate reads each stored value into its
 * ToggleButton, then routes clicks on each row layout and on its toggle to onClick. onClick flips
 * the widget and writes the widget's new state back, so after every tap the stored flag and the
 * shown toggle agree.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.AppPrefs;

import com.zcw.togglebutton.ToggleButton;

public class SettingMessage extends BaseActivity implements View.OnClickListener {
  /**
   * Assigned in onCreate before any click listener is registered, because onClick reads them.
   */
  ToggleButton receiveToggle;
  ToggleButton transferToggle;
  ToggleButton dispatchToggle;
  ToggleButton signToggle;
  ToggleButton dndToggle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_message);
    receiveToggle = (ToggleButton) findViewById(R.id.setting_message_receive);
    transferToggle = (ToggleButton) findViewById(R.id.setting_message_transfer);
    dispatchToggle = (ToggleButton) findViewById(R.id.setting_message_dispatch);
    signToggle = (ToggleButton) findViewById(R.id.setting_message_sign);
    dndToggle = (ToggleButton) findViewById(R.id.setting_message_dnd);

    // Stored values are applied before the listeners are attached, so loading the screen never
    // writes a pref.
    setToggleState(receiveToggle, AppPrefs.isReceiveEnabled(this));
    setToggleState(transferToggle, AppPrefs.isTransferEnabled(this));
    setToggleState(dispatchToggle, AppPrefs.isDispatchEnabled(this));
    setToggleState(signToggle, AppPrefs.isSignEnabled(this));
    setToggleState(dndToggle, AppPrefs.isDndEnabled(this));

    View title = findViewById(R.id.hehe);
    ((TextView) title.findViewById(R.id.title)).setText("推送消息");
    title.findViewById(R.id.back).setOnClickListener(new MessageBackListener(this));

    // Each row layout pairs with one toggle: 1 receive, 2 transfer, 3 dispatch, 4 sign, 5 dnd. The
    // shared cases in onClick depend on this pairing.
    findViewById(R.id.setting_message_layout1).setOnClickListener(this);
    findViewById(R.id.setting_message_layout2).setOnClickListener(this);
    findViewById(R.id.setting_message_layout3).setOnClickListener(this);
    findViewById(R.id.setting_message_layout4).setOnClickListener(this);
    findViewById(R.id.setting_message_layout5).setOnClickListener(this);

    receiveToggle.setOnClickListener(this);
    transferToggle.setOnClickListener(this);
    dispatchToggle.setOnClickListener(this);
    signToggle.setOnClickListener(this);
    dndToggle.setOnClickListener(this);
  }

  /**
   * Turns a boolean into the library's on or off call; used both when loading and when flipping.
   */
  private void setToggleState(ToggleButton toggleButton, boolean enabled) {
    if (enabled) {
      toggleButton.setToggleOn();
    } else {
      toggleButton.setToggleOff();
    }
  }

  @Override
  public void onClick(View view) {
    // Flip the toggle, then store its new state
    switch (view.getId()) {
      case R.id.setting_message_layout1:
      case R.id.setting_message_receive:
        // The state is read back after flipping: a toggle that was off becomes on, and true is
        // stored. This keeps the pref equal to what is shown.
        setToggleState(receiveToggle, !receiveToggle.isToggleOn());
        AppPrefs.setReceiveEnabled(this, receiveToggle.isToggleOn());
        break;
      case R.id.setting_message_layout2:
      case R.id.setting_message_transfer:
        setToggleState(transferToggle, !transferToggle.isToggleOn());
        AppPrefs.setTransferEnabled(this, transferToggle.isToggleOn());
        break;
      case R.id.setting_message_layout3:
      case R.id.setting_message_dispatch:
        setToggleState(dispatchToggle, !dispatchToggle.isToggleOn());
        AppPrefs.setDispatchEnabled(this, dispatchToggle.isToggleOn());
        break;
      case R.id.setting_message_layout4:
      case R.id.setting_message_sign:
        setToggleState(signToggle, !signToggle.isToggleOn());
        AppPrefs.setSignEnabled(this, signToggle.isToggleOn());
        break;
      case R.id.setting_message_layout5:
      case R.id.setting_message_dnd:
        setToggleState(dndToggle, !dndToggle.isToggleOn());
        AppPrefs.setDndEnabled(this, dndToggle.isToggleOn());
        break;
      default:
        break;
    }
  }
}
