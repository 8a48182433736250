/*
 * Horizontal row of five equal-width ImageView stars that shows a rating from the star count.
 * Styled attributes are read in init before the stars exist, then initViews creates the views and
 * updateStars paints them. When both the light and dark drawables are set, each star shows one of
 * them. Otherwise each star shows starDrawable tinted with the light or dark color. The star
 * setter repaints and notifies the listener, and with enableChange on, tapping a star sets the
 * rating to its position.
 */
package com.brivitro.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes

class StarBarView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    //星星亮色
    @ColorInt
    private var starLightColor = Color.parseColor("#FFD800")

    //星星暗色
    @ColorInt
    private var starDarkColor = Color.parseColor("#E6E6E6")

    //星星被选中的drawable
    private var starLightDrawable: Drawable? = null

    //星星没被选中的drawable
    private var starDarkDrawable: Drawable? = null

    //得到几颗星
    var star: Int = 0
        set(value) {
            // Unchanged values return early, so the listener fires only on real changes and
            // tapping the already selected star does nothing.
            if (field == value) {
                return
            }
            field = value
            // starViews is null during init, where star is read from attributes before the views
            // exist; initViews paints them afterwards.
            starViews?.forEachIndexed { index, imageView ->
                var drawable = starDarkDrawable
                val lightDrawable = starLightDrawable
                // Uses color mode unless both drawables are set. Only the tint changes here, since
                // the image itself was set by updateStars. Example: star = 3 lights indices 0, 1
                // and 2 and dims 3 and 4.
                if (drawable == null || lightDrawable == null) {
                    imageView.setColorFilter(if (field > index) starLightColor else starDarkColor)
                } else {
                    if (field > index) {
                        drawable = lightDrawable
                    }
                    imageView.setImageDrawable(drawable)
                }
            }
            // Called after repainting, with the new value.
            starChangeListener?.onStarChanged(field)
        }

    @DrawableRes
    private var starDrawable: Int = R.drawable.icon_star

    @Dimension(unit = Dimension.PX)
    private var starWidth = 0

    /**
     * When passed as the height to addView in initViews, -1 is MATCH_PARENT.
     */
    @Dimension(unit = Dimension.PX)
    private var starHeight = -1

    @Dimension(unit = Dimension.PX)
    private var starMargin = 0//星星的margin
    /**
     * Holds the last setEnableChange value. init reads it from attributes before initViews applies
     * it to the views.
     */
    private var enableChange = false

    //星星控件
    private var starViews: Array<ImageView>? = null

    //监听
    private var starChangeListener: OnStarChangeListener? = null
    /**
     * Full repaint. Unlike the star setter, in color mode it also resets each image to
     * starDrawable, so a new drawable resource takes effect.
     */
    private fun updateStars() {
        starViews?.forEachIndexed { index, imageView ->
            var drawable = starDarkDrawable
            val lightDrawable = starLightDrawable
            if (drawable == null || lightDrawable == null) {
                imageView.setImageResource(starDrawable)
                imageView.setColorFilter(if (star > index) starLightColor else starDarkColor)
            } else {
                if (star > index) {
                    drawable = lightDrawable
                }
                imageView.setImageDrawable(drawable)
            }
        }
    }

    private fun initViews() {
        val orientation = HORIZONTAL
        setOrientation(orientation)
        val count = 5
        // The count is fixed at five. Weight 1 with the default width of 0 passed to addView
        // splits the row equally, and the margin applies on both sides of each star.
        val inflateViews = Array(count) { index ->
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                addView(this, starWidth, starHeight)
                // addView gave the child LinearLayout params, so this cast holds.
                val starLP = this.layoutParams as LayoutParams
                starLP.weight = 1f
                starLP.rightMargin = starMargin
                starLP.leftMargin = starMargin
            }
        }
        starViews = inflateViews
        updateStars()
        // Applies the click setting to the new views, since it was read before they existed.
        setEnableChange(enableChange)
    }
    fun setEnableChange(enableChange: Boolean) {
        this.enableChange = enableChange
        starViews?.forEachIndexed { index, imageView ->
            if (enableChange) {
                // Positions are 1-based, so tapping the third star sets star to 3.
                imageView.setOnClickListener { star = index + 1 }
            } else {
                imageView.setOnClickListener(null)
                // Setting a click listener, even null, makes the view clickable again, so
                // clickability is cleared afterwards.
                imageView.isClickable = false
            }
        }
    }

    fun setOnStarChangeListener(onStarChangeListener: OnStarChangeListener) {
        starChangeListener = onStarChangeListener
    }

    interface OnStarChangeListener {
        fun onStarChanged(star: Int)
    }

    /**
     * Wraps the Kotlin function in an OnStarChangeListener and replaces any earlier listener.
     */
    fun setOnStarChangeListener(onStarChanged: (Int) -> Unit) {
        starChangeListener = object : OnStarChangeListener {
            override fun onStarChanged(star: Int) {
                onStarChanged.invoke(star)
            }
        }
    }

    fun setStarDarkColor(@ColorInt starDarkColor: Int) {
        this.starDarkColor = starDarkColor
        updateStars()
    }

    /**
     * Drawable mode starts only once both the light and dark drawables are non-null.
     */
    fun setStarDarkDrawable(starDarkDrawable: Drawable) {
        this.starDarkDrawable = starDarkDrawable
        updateStars()
    }

    fun setStarDrawable(@DrawableRes starDrawable: Int) {
        this.starDrawable = starDrawable
        updateStars()
    }

    /**
     * The width, height and margin setters only store the value. Stars are laid out once, in
     * initViews from init, so calls after construction leave the existing stars unchanged.
     */
    fun setStarHeight(@Dimension(unit = Dimension.PX) starHeight: Int) {
        this.starHeight = starHeight
    }

    fun setStarLightColor(@ColorInt starLightColor: Int) {
        this.starLightColor = starLightColor
        updateStars()
    }

    fun setStarLightDrawable(starLightDrawable: Drawable) {
        this.starLightDrawable = starLightDrawable
        updateStars()
    }

    fun setStarMargin(@Dimension(unit = Dimension.PX) starMargin: Int) {
        this.starMargin = starMargin
    }

    fun setStarWidth(@Dimension(unit = Dimension.PX) starWidth: Int) {
        this.starWidth = starWidth
    }

    init {
        // Reads the XML attributes. A null context skips them and keeps the field defaults.
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.StarBarView, defStyleAttr, 0)
        ta?.let {
            // Set before the views exist, so the setter only stores the value, and no listener can
            // be registered yet.
            star = it.getInt(R.styleable.StarBarView_star, 0)
            enableChange = it.getBoolean(R.styleable.StarBarView_enableChange, false)
            starDrawable =
                it.getResourceId(R.styleable.StarBarView_starDrawable, starDrawable)
            starLightDrawable = it.getDrawable(R.styleable.StarBarView_starLightDrawable)
            starDarkDrawable = it.getDrawable(R.styleable.StarBarView_starDarkDrawable)
            starLightColor = it.getColor(R.styleable.StarBarView_starLightColor, starLightColor)
            starDarkColor = it.getColor(R.styleable.StarBarView_starDarkColor, starDarkColor)
            starWidth = it.getDimensionPixelSize(R.styleable.StarBarView_starWidth, starWidth)
            starHeight = it.getDimensionPixelSize(R.styleable.StarBarView_starHeight, starHeight)
            starMargin = it.getDimensionPixelSize(R.styleable.StarBarView_starMargin, starMargin)
        }
        // Recycled after reading, as TypedArray requires, before the views are built.
        ta?.recycle()
        // Runs last so the views use the sizes, margins and drawables read above.
        initViews()
    }
}
