/*
 * setChecked stores the new state and calls onCheckedChanged only when it differs, so setting the
 * same value again does nothing; toggle goes through setChecked.
 */
package com.tencent.avsdk;

import android.widget.Checkable;

/**
 * 可切换的开关状态: 状态改变时回调 onCheckedChanged
 */
public class MyCheckable implements Checkable {

	private boolean mChecked;

	public MyCheckable(boolean checked) {
		mChecked = checked;
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			onCheckedChanged(checked);
		}
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	/**
	 * Hook for subclasses, called after mChecked is updated, so isChecked already returns the new
	 * value here.
	 */
	protected void onCheckedChanged(boolean isChecked) {
	}
}
