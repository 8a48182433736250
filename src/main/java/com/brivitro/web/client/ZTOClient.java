/*
 * JavaScript bridge object whose @JavascriptInterface methods let a web page drive native screens.
 * Through it the page can set the title, finish the current screen, or open the waybill search,
 * login or order creation screens by class name. It can also open a WeChat mini-program share
 * panel. Each call acts on the activity at the top of ActivityStack, not on a stored reference, so
 * it affects whichever screen is in front when the page calls.
 */
package com.brivitro.web.client;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.brivitro.base.common.ActivityStack;
import com.brivitro.oldbase.AppUrls;
import com.brivitro.oldbase.TargetClassNames;
import com.brivitro.utils.common.PackageChecker;
import com.brivitro.web.R;

public class ZTOClient {
	private TextView  tvTitle;
	
	public ZTOClient(TextView titleTv) {
		this.tvTitle = titleTv;
	}
	
	
	/**
	 * JavaScript bridge methods run on the WebView's binder thread, not the UI thread, so the title
	 * is set through the view's own queue.
	 */
	@JavascriptInterface
	public void setTitle(String title) {
		tvTitle.post(() -> tvTitle.setText(title));
	}

	@JavascriptInterface
	public void finish(){
		Activity context = ActivityStack.getInstance().getTopActivity();
		context.finish();
	}

	@JavascriptInterface
	public void goWaybillSearch(){
		Activity context = ActivityStack.getInstance().getTopActivity();
		Intent intent = new Intent();
		intent.setClassName(TargetClassNames.packageName,TargetClassNames.waybillSearchActivity);
		// The search screen receives the boolean extra repeat set to true.
		intent.putExtra("repeat",true);
		context.startActivity(intent);
		// The current screen is closed after the launch, so the new screen replaces the web page
		// instead of stacking on it.
		context.finish();
	}

	@JavascriptInterface
	public void goLogin(){
		Activity context = ActivityStack.getInstance().getTopActivity();
		Intent intent = new Intent();
		intent.setClassName(TargetClassNames.packageName,TargetClassNames.loginActivity);
		// Request code 5 returns the result to the top activity's onActivityResult, and the web
		// page stays open underneath.
		context.startActivityForResult(intent,5);
	}

	@JavascriptInterface
	public void goCreate(){
		Activity context = ActivityStack.getInstance().getTopActivity();
		Intent intent = new Intent();
		intent.setClassName(TargetClassNames.packageName,TargetClassNames.createOrderActivity);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * 分享
	 * @param id
	 * @param code
	 */
	@JavascriptInterface
	public void goShare(String id,String code){
		// Declared final so the share listener and the posted lambda can capture it.
		final Activity context = ActivityStack.getInstance().getTopActivity();
		// An empty or null id selects the order-detail link keyed by code; otherwise the
		// waybill-detail link keyed by id is used. For example, id "" and code "A1" ends in
		// orderCode=A1.
		UMMin umMin = new UMMin(TextUtils.isEmpty(id)?"https://mobile.express.example/clientTransfer?path=/order/detail&orderCode="+code:"https://mobile.express.example/clientTransfer?path=/Waybill/Detail?id="+ id);
		umMin.setThumb(new UMImage(context, R.drawable.icon_order_share_default));  //小程序消息封面图片
		umMin.setTitle(context.getString(R.string.text_share_title));  //小程序消息title
		umMin.setDescription(context.getString(R.string.text_share_title)); //小程序消息描述
		// Both values are joined as given, so a null id or code appears in the path as the text
		// "null".
		umMin.setPath("pages/logisticsDetails/index?id="+id+"&orderCode="+code); //小程序页面路径
		umMin.setUserName("YOUR_MINI_PROGRAM_ID");
		// The share panel is a window, so it is opened on the UI thread, through the title view's queue.
		tvTitle.post(() -> new ShareAction(context).withMedia(umMin).setCallback(new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				// Sharing is limited to WeChat by setDisplayList, and this check shows a toast
				// when the WeChat package is not installed. The toast uses the app-wide context
				// from AppUrls, not the share activity.
				if(share_media== SHARE_MEDIA.WEIXIN&&!PackageChecker.isPackageInstalled("com.tencent.mm")) {
					Toast.makeText(AppUrls.appContext,"未安装微信",Toast.LENGTH_SHORT).show();
				}
			}
			
			// The result, error and cancel callbacks take no action.
			@Override
			public void onResult(SHARE_MEDIA share_media) {
			
			}
			
			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			
			}
			
			@Override
			public void onCancel(SHARE_MEDIA share_media) {
			
			}
		}).setDisplayList(SHARE_MEDIA.WEIXIN).open());
	}
	
}
