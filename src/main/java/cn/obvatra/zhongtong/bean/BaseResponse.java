/*
 * Parses a raw network result into the given type with JsonUtil. If the value is null, is not a
 * String or parses to null, it shows the server-error toast and returns null.
 */
package cn.obvatra.zhongtong.bean;

import android.content.Context;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.ToastUtils;

public class BaseResponse {
	public static <T> T checkValue(Context context,Object value,Class<T> clazz){
		T bean=null;
		if(value!=null&&value instanceof String){
			bean = JsonUtil.fromJson((String)value, clazz);
		}
		if(bean==null){
			ToastUtils.show(context, R.string.server_error);
		}
		return bean;
	}
}
