/*
 * An edit text that, before normal dispatch of each touch event, asks its parent not to intercept,
 * so a scrolling parent cannot take the gesture away. It also keeps an id-to-view lookup cache.
 */
package cn.obvatra.zhongtong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class MyEditText : AppCompatEditText {
    constructor(context: Context) : super(context)

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true) //禁止父布局拦截事件
        return super.dispatchTouchEvent(event)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Found views are stored by id, while ids that are not found return null and are looked up
     * again next time.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache[id] == null) {
            viewCache[id] = findViewById(id) ?: return null
            return viewCache[id]
        }
        return viewCache[id]
    }
}
