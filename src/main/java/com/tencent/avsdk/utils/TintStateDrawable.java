/*
 * mutate gives this drawable its own state, so tinting doesn't recolor the same icon elsewhere,
 * and wrap lets DrawableCompat apply the state-dependent tint on every API level.
 */
package com.tencent.avsdk.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 按颜色状态列表着色的图标
 */
public class TintStateDrawable {

	/**
	 * 图标 drawableId 的一份副本，按 colorId 的颜色（随状态变化）着色
	 */
	public static Drawable createDrawable(Resources res, int drawableId, int colorId) {
		Drawable drawable = DrawableCompat.wrap(res.getDrawable(drawableId).mutate());
		DrawableCompat.setTintList(drawable, res.getColorStateList(colorId));
		return drawable;
	}
}
