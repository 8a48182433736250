/*
 * Full-screen start screen that shows activity_ad and starts a Timer running CountdownTask at once
 * and then every 1000 ms. Tapping the time view goes through SkipClickListener, and a Handler
 * built on CountdownHandlerCallback receives messages. skipToMain ends the screen.
 */
package cn.obvatra.zhongtong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;

import java.util.Timer;
import java.util.TimerTask;

public class ADActivity extends BaseActivity {

	private static final int COUNTDOWN_SECONDS = 120;

	TextView timeView;

	int remainingSeconds = 6;

	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ad);
		timeView = (TextView) findViewById(R.id.time);
		timeView.setOnClickListener(new SkipClickListener(this));
		startCountdown();
	}

	private void startCountdown() {
		TimerTask timerTask = new CountdownTask(this);
		timer = new Timer();
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	Handler handler = new Handler(new CountdownHandlerCallback(this));

	final void skipToMain() {
		// The timer is cancelled first so no further task runs after the activity is finished.
		timer.cancel();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
