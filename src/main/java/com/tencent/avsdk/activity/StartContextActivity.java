/*
 * Shows a list of stored test account identifiers, seeded with five defaults when storage is
 * empty, plus a trailing prompt row that opens an add-account screen and triggers a reload when
 * that screen returns RESULT_OK. The static startChat sets the QavSdkHelper app info, starts the
 * SDK with an account and sig, reports the outcome to the listener, and on success opens a chat
 * with the peer. A clicked row's position indexes the stored identifier and sig lists directly, so
 * the adapter must keep their order.
 */
package com.tencent.avsdk.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.util.LogUtil;

import com.tencent.avsdk.Util;
import com.tencent.avsdk.control.QavSdkHelper;

import java.util.ArrayList;

public class StartContextActivity extends ListActivity {

	private static final String TAG = "StartContextActivity";
	public static final String USER_ID = "demo_user";
	private static final int APPID = 0;
	public static final String USER_SIGN = "YOUR_USER_SIG";
	private int mLoginErrorCode = 0;
	private ArrayAdapter<String> mAdapter = null;
	/**
	 * Index of the last account row clicked while the SDK was not yet started.
	 */
	private int mPosition;

	/**
	 * Always appended as the final row; onListItemClick treats the last position as this prompt.
	 */
	final static String AddPromt = "=点击上面测试号登录，点击此处添加测试号=";
	private ArrayList<String> mArrayList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.login);
		mArrayList.clear();
		ArrayList<String> accountIdList = Util.getIdentifierList(this);
		ArrayList<String> sigList = Util.getUserSigList(this);
		// The identifier and sig lists are parallel: entry i of one belongs to entry i of the
		// other, so each default id gets a sig at the same index.
		if (accountIdList.isEmpty()) {
			accountIdList.add("5");
			sigList.add("5");
			accountIdList.add("4");
			sigList.add("4");
			accountIdList.add("3");
			sigList.add("3");
			accountIdList.add("2");
			sigList.add("2");
			accountIdList.add("1");
			sigList.add("1");
			// Persisting the defaults means the next launch finds a non-empty list and skips
			// seeding.
			Util.setIdentifierList(this, accountIdList);
			Util.setUserSigList(this, sigList);
		}
		// Reads back from storage so the rows match the stored order that position lookups rely
		// on.
		mArrayList.addAll(Util.getIdentifierList(this));
		mArrayList.add(AddPromt);
		mAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, mArrayList);
		setListAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	public static void startChat(final Context context,int appId,String accountType,
								 String account, String sig, final String peerId, final IStartChatListener listener){

		// Captured here so the callback can log the total time taken to start the SDK.
		final long startTime = System.currentTimeMillis();
		LogUtil.i(TAG, "---开启");
		// A null or empty sig reports failure at once, without touching the SDK.
		if(TextUtils.isEmpty(sig)){
			listener.receiveChatStatus(false);
		} else {

			// App info is set before startAvSDK so the start uses these values.
			QavSdkHelper.getInstance().setAppInfo(appId, accountType);
			QavSdkHelper.getInstance().startAvSDK(context.getApplicationContext(), account, sig, new QavSdkHelper.IStartSdkCallBack() {
				@Override
				public void onComplete(int result, String extras) {
					long curTime = System.currentTimeMillis();
					android.util.Log.d(TAG, "--共用时："+(curTime - startTime));
					// Result 0 means success; the listener hears about it before the chat screen
					// opens.
					if (result == 0) {
						listener.receiveChatStatus(true);
						//去聊天页面。
						ChatActivity.startC2bChat(context, peerId);

					} else {

						listener.receiveChatStatus(false);
						//通知外围登录失败了
						Toast.makeText(context,context.getString(R.string.help_msg_login_error),Toast.LENGTH_LONG).show();
					}
				}
			});

		}

	}

	private void getSig(final String id) {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// With five accounts plus the prompt, the count is 6, so position 5 opens the add screen.
		if(position == l.getAdapter().getCount() - 1){
			Intent pickIntent = new Intent(this, AddNewAccountActivity.class);
			startActivityForResult(pickIntent, REQUEST_CODE_ADD);
		}else{
			if(!QavSdkHelper.getInstance().hasStart()){
				// Position maps straight onto the stored lists, which works only because the
				// prompt is last and the rows keep their stored order.
				String identifier = Util.getIdentifierList(this).get(position);
				String sig = Util.getUserSigList(this).get(position);
				getSig(identifier);
				mPosition = position;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult requestCode = " + requestCode + " resultCode:" + resultCode);
		switch(requestCode){
			case REQUEST_CODE_CREATE_ACTIVITY:
				// Returning from a request with code 0 stops the SDK.
				QavSdkHelper.getInstance().stopAvSDK(null);
				break;
			case REQUEST_CODE_ADD:
				switch(resultCode){
					case RESULT_OK:
						// Rebuilds the rows from storage and appends the prompt again so it stays
						// last.
						mArrayList.clear();
						mArrayList.addAll(Util.getIdentifierList(this));
						mArrayList.add(AddPromt);
						mAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Request codes that tell onActivityResult which started screen has returned.
	 */
	private static final int REQUEST_CODE_CREATE_ACTIVITY = 0;
	private static final int REQUEST_CODE_ADD = 1;
	/**
	 * Receives true once the SDK has started and false if the sig is empty or the start fails.
	 */
	public interface  IStartChatListener{
		void receiveChatStatus(boolean isOk);

	}
}
