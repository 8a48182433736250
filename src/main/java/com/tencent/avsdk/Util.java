package com.tencent.avsdk;

import android.content.Context;

import java.io.File;

/**
 * 音视频模块的工具方法
 */
public class Util {

	/**
	 * 应用文件目录下的子目录（不存在时创建），返回其路径
	 */
	public static String getRootDir(Context context, String subDir) {
		File dir = new File(context.getFilesDir(), subDir);
		dir.mkdirs();
		return dir.getPath();
	}
}
