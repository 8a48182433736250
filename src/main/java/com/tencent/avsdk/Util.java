/*
 * Gives the AV module a subdirectory of the app's internal files directory and keeps two string
 * lists, test identifiers and their user sigs, as JSON array text in the private preferences file
 * avsdk_accounts. Each list has a public getter and setter built on getList and setList, which do
 * the JSON round trip. The lists are stored separately; callers keep them the same length and
 * order, since index i of one belongs to index i of the other.
 */
package com.tencent.avsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;

/**
 * 音视频模块的工具方法
 */
public class Util {

	/**
	 * 应用文件目录下的子目录（不存在时创建），返回其路径；context 为 null 时用应用的 context
	 */
	public static String getRootDir(Context context, String subDir) {
		if (context == null) {
			// Falls back to the context QavsdkApplication saved, which is only set after its
			// onCreate.
			context = QavsdkApplication.getContext();
		}
		File dir = new File(context.getFilesDir(), subDir);
		// An already existing directory is fine; the path is returned whether or not mkdirs
		// created anything.
		dir.mkdirs();
		return dir.getPath();
	}

	private static final String PREFS_NAME = "avsdk_accounts";
	private static final String KEY_IDENTIFIERS = "identifier_list";
	private static final String KEY_USER_SIGS = "user_sig_list";

	/**
	 * 保存的测试账号列表（按保存顺序）
	 */
	public static ArrayList<String> getIdentifierList(Context context) {
		return getList(context, KEY_IDENTIFIERS);
	}

	public static void setIdentifierList(Context context, ArrayList<String> list) {
		setList(context, KEY_IDENTIFIERS, list);
	}

	/**
	 * 与账号列表同序保存的签名列表
	 */
	public static ArrayList<String> getUserSigList(Context context) {
		return getList(context, KEY_USER_SIGS);
	}

	public static void setUserSigList(Context context, ArrayList<String> list) {
		setList(context, KEY_USER_SIGS, list);
	}

	private static ArrayList<String> getList(Context context, String key) {
		ArrayList<String> list = new ArrayList<String>();
		// A missing key gives an empty list, never null.
		String saved = prefs(context).getString(key, null);
		if (saved != null) {
			try {
				JSONArray array = new JSONArray(saved);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			} catch (JSONException e) {
				// Unparseable text also gives an empty list; clearing drops items read before the
				// error, so no partial list is returned.
				list.clear();
			}
		}
		return list;
	}

	private static void setList(Context context, String key, ArrayList<String> list) {
		// The whole list replaces the stored text; apply writes to disk in the background, while
		// later reads in this process see the new value at once.
		prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
