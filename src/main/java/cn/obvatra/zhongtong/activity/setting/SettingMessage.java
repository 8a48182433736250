/*
 * Shows five push-message switches. onCreate sets each switch from its MessageSettings value, and
 * every click keeps the two in step. A switch and the row layout around it both call the same
 * onClick, which flips the switch and then writes the switch's flag back to MessageSettings, so a
 * tap anywhere on a row changes that one setting. The back arrow gets its own listener object
 * built with this activity.
 */
package cn.obvatra.zhongtong.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.MessageSettings;

import com.zcw.togglebutton.ToggleButton;

/**
 * 设置：推送消息设置页面
 */
public class SettingMessage extends BaseActivity implements View.OnClickListener {
	
	/**
	 * onClick reads these five fields, so they must be filled before any listener can fire.
	 * onCreate assigns them before it registers anything.
	 */
	ToggleButton receiveToggle;
	ToggleButton sendToggle;
	ToggleButton arriveToggle;
	ToggleButton carryToggle;
	ToggleButton signToggle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_message);
		
		receiveToggle = (ToggleButton) findViewById(R.id.setting_message_receive);
		sendToggle = (ToggleButton) findViewById(R.id.setting_message_send);
		arriveToggle = (ToggleButton) findViewById(R.id.setting_message_arrive);
		carryToggle = (ToggleButton) findViewById(R.id.setting_message_carry);
		signToggle = (ToggleButton) findViewById(R.id.setting_message_sign);
		
		// Each switch starts from its stored value, so reopening the page shows the last saved
		// choice.
		if(MessageSettings.isReceiveEnabled(this)) {
			receiveToggle.setToggleOn();
		} else {
			receiveToggle.setToggleOff();
		}

		if(MessageSettings.isSendEnabled(this)) {
			sendToggle.setToggleOn();
		} else {
			sendToggle.setToggleOff();
		}
		
		if(MessageSettings.isArriveEnabled(this)) {
			arriveToggle.setToggleOn();
		} else {
			arriveToggle.setToggleOff();
		}
		
		if(MessageSettings.isCarryEnabled(this)) {
			carryToggle.setToggleOn();
		} else {
			carryToggle.setToggleOff();
		}
		
		if(MessageSettings.isSignEnabled(this)) {
			signToggle.setToggleOn();
		} else {
			signToggle.setToggleOff();
		}
		
		View top = findViewById(R.id.hehe);
		TextView title = (TextView)top.findViewById(R.id.title);
		title.setText("推送消息");
		ImageView back = (ImageView)top.findViewById(R.id.back);
		back.setOnClickListener(new MessageBackListener(SettingMessage.this));
		
		findViewById(R.id.setting_message_layout1).setOnClickListener(SettingMessage.this);
		findViewById(R.id.setting_message_layout2).setOnClickListener(SettingMessage.this);
		findViewById(R.id.setting_message_layout3).setOnClickListener(SettingMessage.this);
		findViewById(R.id.setting_message_layout4).setOnClickListener(SettingMessage.this);
		findViewById(R.id.setting_message_layout5).setOnClickListener(SettingMessage.this);
		
		// These locals resolve to the same views as the fields above. Registering this activity on
		// them lets a tap on the switch itself reach onClick, not only a tap on its row.
		ToggleButton receive = (ToggleButton) findViewById(R.id.setting_message_receive);
		ToggleButton send = (ToggleButton) findViewById(R.id.setting_message_send);
		ToggleButton arrive = (ToggleButton) findViewById(R.id.setting_message_arrive);
		ToggleButton carry = (ToggleButton) findViewById(R.id.setting_message_carry);
		ToggleButton sign = (ToggleButton) findViewById(R.id.setting_message_sign);
		
		receive.setOnClickListener(this);
		send.setOnClickListener(this);
		arrive.setOnClickListener(this);
		carry.setOnClickListener(this);
		sign.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// A switch id and its row id share one case, so both run identical code. Ids that match no
		// case do nothing.
		switch (v.getId()) {
		case R.id.setting_message_receive:
		case R.id.setting_message_layout1:{
			
			// The flag read before the flip chooses between setToggleOff and setToggleOn. The flag
			// read after the flip is what setReceiveEnabled stores, so the save must stay below
			// the flip.
			if(receiveToggle.a) {
				receiveToggle.setToggleOff();
			} else {
				receiveToggle.setToggleOn();
			}
			MessageSettings.setReceiveEnabled(SettingMessage.this, receiveToggle.a);
			break;
		}
		case R.id.setting_message_send:
		case R.id.setting_message_layout2:{
			
			if(sendToggle.a) {
				sendToggle.setToggleOff();
			} else {
				sendToggle.setToggleOn();
			}
			
			// This uses the same flip-then-save order as the receive case, and the arrive, carry
			// and sign cases below repeat it.
			MessageSettings.setSendEnabled(SettingMessage.this, sendToggle.a);
			break;
		}
		case R.id.setting_message_arrive:
		case R.id.setting_message_layout3: {
			if(arriveToggle.a) {
				arriveToggle.setToggleOff();
			} else {
				arriveToggle.setToggleOn();
			}
			
			MessageSettings.setArriveEnabled(SettingMessage.this, arriveToggle.a);
			break;
		}
		case R.id.setting_message_carry:
		case R.id.setting_message_layout4: {
			if(carryToggle.a) {
				carryToggle.setToggleOff();
			} else {
				carryToggle.setToggleOn();
			}
			
			MessageSettings.setCarryEnabled(SettingMessage.this, carryToggle.a);
			break;
		}
		case R.id.setting_message_sign:
		case R.id.setting_message_layout5: {
			if(signToggle.a) {
				signToggle.setToggleOff();
			} else {
				signToggle.setToggleOn();
			}
			
			MessageSettings.setSignEnabled(SettingMessage.this, signToggle.a);
			break;
		}
		}
		
	}
}
