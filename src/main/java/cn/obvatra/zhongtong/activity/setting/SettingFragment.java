/*
 * Builds the settings tab. onCreateView inflates the layout, titles the shared header and hides
 * its back arrow, then attaches one listener object to each settings row, each built with this
 * fragment. The fragment also supplies the share popup and logout hooks it overrides from
 * BaseFragment, a method that opens this app's store page, and a static helper that paints the
 * account header image.
 */
package cn.obvatra.zhongtong.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.popup.SharePopupWindow;
import cn.obvatra.zhongtong.util.AccountUtil;
import cn.obvatra.zhongtong.util.AppUtil;
import cn.obvatra.zhongtong.util.GlobalData;
import cn.obvatra.zhongtong.util.ImageLoader;
import cn.obvatra.zhongtong.util.ToastUtils;

public class SettingFragment extends BaseFragment {

	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_setting, null);

		View top = rootView.findViewById(R.id.hehe);
		TextView title = (TextView)top.findViewById(R.id.title);
		title.setText("设置");
		ImageView back = (ImageView)top.findViewById(R.id.back);
		// The back arrow is hidden here, while the settings sub-pages attach a listener to theirs.
		back.setVisibility(View.GONE);

		// Must run after rootView is assigned, because every row lookup in setClickListeners goes
		// through that field.
		setClickListeners();


		return rootView;
	}

	@Override
	protected void showShareDialog() {
		// Clears the content on the shared GlobalData.shareInfo object before the popup receives
		// it. Later readers of that object also see the cleared content.
		GlobalData.shareInfo.setShareContent("");
		SharePopupWindow sharePopupWindow = new SharePopupWindow(getActivity(), GlobalData.shareInfo);
		sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void logout() {
		AccountUtil.logout(getActivity());
	}

	private void setClickListeners() {
		((RelativeLayout) rootView.findViewById(R.id.setting_message)).setOnClickListener(new MessageClickListener(SettingFragment.this));
		((RelativeLayout) rootView.findViewById(R.id.setting_opinion)).setOnClickListener(new OpinionClickListener(SettingFragment.this));
		((RelativeLayout) rootView.findViewById(R.id.setting_zto)).setOnClickListener(new ZtoClickListener(SettingFragment.this));
		((RelativeLayout) rootView.findViewById(R.id.setting_share)).setOnClickListener(new ShareClickListener(SettingFragment.this));
		((RelativeLayout) rootView.findViewById(R.id.setting_new_function)).setOnClickListener(new NewFunctionClickListener(SettingFragment.this));
		((RelativeLayout) rootView.findViewById(R.id.setting_valuation)).setOnClickListener(new ValuationClickListener(SettingFragment.this));
		((RelativeLayout) rootView.findViewById(R.id.setting_new_version)).setOnClickListener(new NewVersionClickListener(SettingFragment.this));
	}

	final void openMarket() {
		try {
			Uri uri = Uri.parse("market://details?id=" + AppUtil.getPackageName(getActivity())); //获取本APP包名
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showToast(getActivity(), "啊啊，不能给好评，您安装应用市场了吗");
		}
	}

	/**
	 * The view must be an ImageView, or the cast throws. The same drawable is loaded both as its
	 * image and as its background.
	 */
	public static void loadTopBackground(Context context, View view) {
		ImageLoader.loadImage(context, R.drawable.account_top_bg, (ImageView)view);
		ImageLoader.loadBackground(context, R.drawable.account_top_bg, view);
	}

}
