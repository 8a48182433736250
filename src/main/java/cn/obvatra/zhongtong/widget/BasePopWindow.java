/*
 * Abstract popup window that subclasses fill in by overriding hooks. The constructor reads the
 * size, background, focus, outside-touch and animation hooks, runs initViews, then builds and
 * measures the view from createContentView; these calls run before any subclass field
 * initializers. The show methods toggle: if the popup is showing they close it through
 * dismissWindow, otherwise they place it against a target from measured sizes. Closing always runs
 * onDismiss, which restores the Activity window's alpha to 1.
 */
package cn.obvatra.zhongtong.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopWindow的基类，负责弹窗的初始化、背景透明度以及显示位置。
 */

public abstract class BasePopWindow extends PopupWindow implements PopupWindow.OnDismissListener {

	/**
	 * Gate for the overridden dismiss; while false only dismissWindow can close the popup.
	 */
	protected boolean dismissable = false;
	public Context context;

	public final ColorDrawable background = null;

	/**
	 * 创建PopWindow并完成初始化
	 * @param context
	 */
	public BasePopWindow(Context context) {

		this.context = context;
		setWidth(getDefaultWidth());
		setHeight(getDefaultHeight());

		initViews();
		View contentView = createContentView(this);
		// Both specs are 0, meaning UNSPECIFIED, so the view gets its natural size. This fills the
		// measured sizes that getPopupWidth and getPopupHeight need before the first show.
		contentView.measure(0, 0);
		setContentView(contentView);
		
		setBackgroundDrawable(createBackground());
		setFocusable(shouldFocus());
		setOutsideTouchable(shouldTouchOutside());
		if (getAnimationStyleId() > 0) {
			setAnimationStyle(getAnimationStyleId());
		}

		// Registering itself here means every way of closing goes through onDismiss and restores
		// the background alpha.
		setOnDismissListener(this);
	}

	/**
	 * 直接调用系统的dismiss方法，不受dismissable的限制。内部使用。
	 */
	protected void dismissWindow() {
		super.dismiss();
	}

	/**
	 * 创建PopWindow的背景，默认透明。
	 * 
	 * @return
	 */
	protected ColorDrawable createBackground() {
		return new ColorDrawable(Color.TRANSPARENT);
	}

	@Override
	public void dismiss() {
		// With dismissable left false, dismiss does nothing, so an outside touch or back press
		// cannot close the window; the toggling show methods and dismissWindow bypass this.
		if (dismissable) {
			super.dismiss();
		}
	}

	/**
	 * A fixed size of zero or more is returned as is. The negative WRAP_CONTENT default falls back
	 * to the height measured in the constructor.
	 */
	public int getPopupHeight() {
		if (getDefaultHeight() >= 0) {
			return getDefaultHeight();
		} else {
			return getContentView().getMeasuredHeight();
		}
	}

	/**
	 * 得到当前的PopWindow的宽度。
	 * 
	 * @return
	 */
	public int getPopupWidth() {

		if (getDefaultWidth() >= 0) {
			return getDefaultWidth();
		} else {
			return getContentView().getMeasuredWidth();
		}

	}

	/**
	 * 设置所在Activity窗口的透明度。
	 * 
	 * @param bgAlpha
	 *            窗口的alpha值。
	 */
	public BasePopWindow setBackgroundAlpha(float bgAlpha) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Window window = ((Activity) context).getWindow();

		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = bgAlpha;

		window.setAttributes(params);

		return this;
	}

	protected void resetBackgroundAlpha() {
		setBackgroundAlpha(1f);
	}

	/**
	 * 在控件下方居中对齐显示。
	 * 
	 * @param target
	 */
	public void showBelowCentered(View target) {
		if (isShowing()) {
			dismissWindow();
		} else {
			// With a popup 200 wide and a target 100 wide, x is -(100 - 50) = -50, so the centres
			// line up.
			showAsDropDown(target, -(getPopupWidth() / 2 - target.getMeasuredWidth() / 2)
					+ getOffsetX(), getOffsetY());
		}
	}

	/**
	 * 显示在控件左侧，垂直方向与控件居中对齐。
	 */
	public void showOnLeft(View target) {

		if (isShowing()) {
			dismissWindow();
		} else {
			// A drop-down is anchored at the target's bottom. With a target 100 high and a popup
			// 60 high, y is -(50 - 30) - 60 = -80, so the popup spans 20 to 80 of the target and
			// is centred on it.
			showAsDropDown(target, -getPopupWidth() + getOffsetX(), -(target.getMeasuredHeight() / 2
					- getPopupHeight() / 2)
					- getPopupHeight() + getOffsetY());
		}

	}

	@Override
	public void onDismiss() {

		resetBackgroundAlpha();

	}

	/**
	 * 在控件下方左对齐显示。
	 */
	public void showBelow(View target) {

		if (isShowing()) {
			dismissWindow();
		} else {
			showAsDropDown(target, getOffsetX(), getOffsetY());
		}

	}

	/**
	 * 显示在控件右侧，垂直方向与控件居中对齐。
	 */
	public void showOnRight(View target) {

		if (isShowing()) {
			dismissWindow();
		} else {
			// Same vertical centring as showOnLeft, moved right by the target's width.
			showAsDropDown(target, target.getMeasuredWidth() + getOffsetX(), -(target.getMeasuredHeight() / 2
					- getPopupHeight() / 2)
					- getPopupHeight() + getOffsetY());
		}

	}

	/**
	 * Unlike the other show methods, this one does not toggle. Offsets are measured from the
	 * centre of the parent's window.
	 */
	public void showAtCenter(View parent) {
		showAtLocation(parent, Gravity.CENTER, getOffsetX(), getOffsetY());
	}

	/**
	 * 在控件上方居中对齐显示。
	 * 
	 * @param target
	 */
	public void showAboveCentered(View target) {
		if (isShowing()) {
			dismissWindow();
		} else {
			// y is -(60 + 40) = -100 for a 60-high popup over a 40-high target, so the popup's
			// bottom meets the target's top. Here a positive getOffsetY moves the popup up.
			showAsDropDown(target, -(getPopupWidth() / 2 - target.getMeasuredWidth() / 2)
					+ getOffsetX(), -(getPopupHeight() + target.getMeasuredHeight() + getOffsetY()));
		}
	}

	public void showAtGravity(View parent, int gravity) {
		if (isShowing()) {
			dismissWindow();
		} else {
			showAtLocation(parent, gravity, getOffsetX(), getOffsetY());
		}
	}

	/**
	 * 子类使用此方法来指定显示的宽度，小于0时采用内容宽度，否则代表其尺寸。
	 * 
	 * @return
	 */
	protected int getDefaultWidth() {
		// WRAP_CONTENT is negative, so by default the popup takes its content's measured width.
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 控制x轴偏移
	 * 
	 * @return
	 */
	protected int getOffsetX() {
		return 0;
	}

	/**
	 * 控制y轴偏移量
	 * 
	 * @return
	 */
	protected int getOffsetY() {
		return 0;
	}

	/**
	 * 弹窗是否可获取焦点。
	 * 
	 * @return
	 */
	protected boolean shouldFocus() {
		return true;
	}

	/**
	 * 子类使用此方法来指定显示的高度，小于0时采用内容高度，否则代表其尺寸。
	 * 
	 * @return
	 */
	protected int getDefaultHeight() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 弹窗的动画样式，大于0时才会设置。
	 * 
	 * @return
	 */
	protected int getAnimationStyleId() {
		return 0;
	}

	/**
	 * 外部点击，点击外部界面，是否关闭。 
	 * @return
	 */
	protected boolean shouldTouchOutside() {
		return true;
	}

	/**
	 * 子类完成创建自己的控件。
	 */
	protected abstract View createContentView(PopupWindow popupwindow);

	/**
	 * Runs in the constructor before createContentView, when subclass fields are not yet
	 * initialized.
	 */
	protected void initViews() {

	}

}
