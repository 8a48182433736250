/*
 * A view the user drags with a finger, kept inside fixed bounds, that slides horizontally to the
 * nearer side edge when released after a drag. Its start position comes from the offsets in
 * MoveViewConfig. Each move writes a new snapped offset back there and applies it to every other
 * view in MoveViewConfig.attachedViews, so all those views share one position. It also caches
 * child lookups by id.
 */
package cn.obvatra.zhongtong.module.complaint.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IdRes
import org.jetbrains.anko.dip

/**
 * 定义：可拖动的view
 */
internal class MoveView(context: Context) : View(context) {

    /**
     * Raw screen coordinates of the previous event; each move is measured as the difference from
     * these.
     */
    private var lastX: Float = 0.toFloat()

    private var lastY: Float = 0.toFloat()

    /**
     * Upper bounds for translation; moves and the release animation clamp or snap against these.
     */
    private var maxTranslationX: Float = 0.toFloat()

    private var maxTranslationY: Float = 0.toFloat()

    /**
     * Lazy, so it is computed once, on the first move, from the left position at that moment;
     * later layout changes do not update it.
     */
    private val translationXMin by lazy {
        dip(6) - left.toFloat()
    }

    private val translationYMin by lazy {
        dip(90) - top.toFloat()
    }

    /**
     * Raw position at ACTION_DOWN, compared on ACTION_UP to tell a drag from a tap.
     */
    private var downX: Float = 0.toFloat()

    private var downY: Float = 0.toFloat()

    /**
     * Holds only views that were found; a missing id is looked up again on every call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Restores the shared position so a new instance appears where the last drag left it.
     */
    init {
        this.translationX = MoveViewConfig.offsetX
        this.translationY = MoveViewConfig.offsetY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.rawX
        val y = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
            }

            MotionEvent.ACTION_MOVE -> {
                // Raw coordinates are used so the delta is not affected by the view's own
                // translation.
                val dx = x - lastX
                val dy = y - lastY
                val tmpX = translationX + dx
                val tmpY = translationY + dy

                // Clamp, e.g. with min -100 and max 200, tmpX -130 becomes -100 and 250 becomes
                // 200.
                translationX = if (tmpX < translationXMin) {
                    translationXMin
                } else if (tmpX > maxTranslationX) {
                    maxTranslationX
                } else {
                    tmpX
                }

                translationY = when {
                    tmpY < translationYMin -> translationYMin
                    tmpY > maxTranslationY -> maxTranslationY
                    else -> tmpY
                }

                // 按未限制的位置决定贴靠的一侧
                val offsetX = if (maxTranslationX - tmpX < tmpX - translationXMin) {
                    maxTranslationX
                } else {
                    translationXMin
                }

                // Y is stored unclamped, unlike X, which is stored already snapped to one side.
                val offsetY = tmpY

                MoveViewConfig.offsetX = offsetX
                MoveViewConfig.offsetY = offsetY

                // Moves the other attached views, skipping this one, which was already moved
                // above.
                MoveViewConfig.attachedViews.filter {
                    it.key != this
                }.forEach { (view, _) ->
                    view?.let {
                        it.translationX = MoveViewConfig.offsetX
                        it.translationY = MoveViewConfig.offsetY
                    }
                }

            }

            MotionEvent.ACTION_UP -> {
                // Exact float comparison: any change in position from the down point counts as a
                // drag; an unchanged position falls through to the normal click handling.
                return if (downX != x || downY != y) {
                    val translationXAnimator: ObjectAnimator
                    val offsetX = if (maxTranslationX - translationX < translationX - translationXMin) {
                        maxTranslationX
                    } else {
                        translationXMin
                    }

                    // Uses the same nearest-side rule on the clamped position, e.g. min -100, max
                    // 200, translationX 80: 120 < 180, so it slides to 200 over 500 ms.
                    translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", offsetX)
                    translationXAnimator.duration = 500
                    translationXAnimator.start()
                    true
                } else {
                    super.onTouchEvent(event)
                }
            }
        }
        // ACTION_UP returns early, so it never updates these; ACTION_DOWN sets them for the
        // following moves.
        lastX = x
        lastY = y
        return super.onTouchEvent(event)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Call clearViewCache when children are replaced, or stale views will keep being returned.
     */
    fun findViewCached(@IdRes id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view
    }

}
