/*
 * Builds a Glide drawable target from any View; a non-ImageView fails the cast.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget

class ImageDrawableTarget(view: View) : DrawableImageViewTarget(view as ImageView)
