/*
 * Extends the AppCompat rating bar with setStar, which only assigns the rating property, so the
 * bar's own step size and star count still apply.
 */
package cn.obvatra.zhongtong.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * A star bar that shows the score given to setStar.
 */
class RatingBar(context: Context, attrs: AttributeSet? = null) : AppCompatRatingBar(context, attrs) {

    fun setStar(star: Float) {
        rating = star
    }
}
