/*
 * Base for reply parsers: subclasses fill result, message and parseResult through protected
 * setters while parsing, and checkBean turns that state into a yes or no, showing a Toast on
 * failure.
 */
package cn.obvatra.zhongtong.bean;

import android.content.Context;
import android.widget.Toast;

/**
 * 请求返回的数据的基类
 */
public class ResultBean {
	private boolean result;
	private String message;
	/**
	 * Stays false unless a subclass finishes parsing, marking the data unusable.
	 */
	private boolean parseResult = false;

	public boolean isParseResult() {
		return parseResult;
	}

	public boolean isResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	protected void setParseResult(boolean parseResult) {
		this.parseResult = parseResult;
	}

	protected void setResult(boolean result) {
		this.result = result;
	}

	protected void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 校验该结果是否是响应成功
	 * 
	 * @param context
	 *            用于Toast
	 * @param bean
	 *            请求结果
	 * @return 当前请求是否成功
	 */
	public static boolean checkBean(Context context, ResultBean bean) {
		// Parse failure is checked first, so the generic retry Toast shows even if result was set
		// before parsing stopped.
		if (!bean.isParseResult()) {
			Toast.makeText(context, "稍后请重新操作", Toast.LENGTH_SHORT).show();
		} else if (!bean.isResult()) {
			Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT)
					.show();
		} else {
			return true;
		}
		return false;
	}

}
