/*
 * A settings row that inflates view_setting_content into this ConstraintLayout. Each constructor
 * reads the styled attributes into the private fields, then initViews copies them once onto the
 * title, hint, content, line, tip and arrow views. The fields must be filled before initViews
 * runs. After that, the setters reach child views through getCachedView, which stores each found
 * view by id.
 */
package cn.obvatra.zhongtong.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.getColorCompat

class SettingContentView : ConstraintLayout {

    private var title: String? = null
    private var titleHint: String? = null
    private var contentText: String? = null
    private var contentHint: String? = null
    private var showLine: Boolean = false
    private var showTitleHint: Boolean = false
    private var contentVisibility: Int = 0
    private var titleTextColor = context.getColorCompat(R.color.tv_color_text)
    private var contentTextColor = Color.WHITE
    /**
     * INVISIBLE hides the arrow but keeps its space in the layout.
     */
    private var rightVisibility = INVISIBLE
    private var rightImageRes = R.mipmap.right_enter
    private var tipVisibility = View.GONE

    constructor(context: Context) : super(context) {
        applyAttributes(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs, defStyleAttr)
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyle: Int) {
        // withStyledAttributes recycles the typed array after the block. The numeric indices are
        // positions within R.styleable.SettingContentView, so reordering that styleable changes
        // which attribute each line reads.
        context.withStyledAttributes(set = attrs, attrs = R.styleable.SettingContentView, defStyleAttr = defStyle) {
            title = getString(11)
            titleTextColor = getColor(12, titleTextColor)
            titleHint = getString(13)
            contentText = getString(4)
            contentHint = getString(4)
            contentHint = getString(2)
            contentText = getString(4)
            showLine = getBoolean(6, false)
            showTitleHint = getBoolean(16, false)
            // Integer attributes are assigned straight to visibility, so they must hold
            // View.VISIBLE, INVISIBLE or GONE (0, 4 or 8).
            tipVisibility = getInt(10, GONE)
            rightImageRes = getResourceId(7, R.mipmap.right_enter)
            rightVisibility = getInt(8, INVISIBLE)
            contentVisibility = getInt(5, VISIBLE)
            // Without the attribute, the color falls back to tv_color_title, so the WHITE initial
            // value is replaced in every constructor.
            contentTextColor = getColor(0, context.getColorCompat(R.color.tv_color_title))

        }
        initViews()

    }

    private fun initViews() {
        // With this as root, the inflated views become children of this view and inflate returns
        // this, so each lookup searches this row.
        val view = LayoutInflater.from(context).inflate(R.layout.view_setting_content, this)
        view.findViewById<View>(R.id.viewLine).visibility = if (showLine) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.ivTip).visibility = tipVisibility
        view.findViewById<ImageView>(R.id.ivRight).visibility = rightVisibility
        view.findViewById<TextView>(R.id.tvContent).visibility = contentVisibility
        view.findViewById<TextView>(R.id.tvTitleHint).visibility = if (showTitleHint) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvContent).text = contentText
        view.findViewById<TextView>(R.id.tvContent).hint = contentHint
        view.findViewById<TextView>(R.id.tvTitleHint).text = titleHint
        view.findViewById<TextView>(R.id.tvContent).setTextColor(contentTextColor)
        // The content tip starts hidden whatever the attributes say, and setContentTipVisibility
        // can show it.
        view.findViewById<TextView>(R.id.tvSettingContentTip).visibility = View.GONE
        view.findViewById<ImageView>(R.id.ivRight).setImageResource(rightImageRes)
    }

    /**
     * The nullable cast makes this a no-op when tvContent is not found.
     */
    fun setContentText(string: String) {
        (getCachedView(R.id.tvContent) as TextView?)?.text = string
    }

    /**
     * colorRes is a color resource id, resolved here and kept in contentTextColor.
     */
    fun setContentTextColor(colorRes: Int) {
        contentTextColor = context.getColorCompat(colorRes)
        (getCachedView(R.id.tvContent) as TextView?)?.setTextColor(contentTextColor)
    }

    /**
     * This cast and the three below are non-null casts, so each id must exist in the inflated
     * layout or the call throws.
     */
    fun setContentTipVisibility(visibility: Int) {
        (getCachedView(R.id.tvSettingContentTip) as TextView).visibility = visibility
    }

    fun setRightVisibility(visibility: Int) {
        (getCachedView(R.id.ivRight) as ImageView).visibility = visibility
    }

    fun setTipOnClickListener(onClickListener: View.OnClickListener) {
        (getCachedView(R.id.ivTip) as ImageView).setOnClickListener(onClickListener)
    }

    fun setTitleTipVisibility(visible: Boolean) {
        (getCachedView(R.id.tvTitleHint) as TextView).visibility = if (visible) VISIBLE else GONE
    }

    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A view that is found is stored and returned from the cache afterwards. An id that is not
     * found returns null and is searched again on the next call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache[id] == null) {
            viewCache[id] = findViewById(id) ?: return null
            return viewCache[id]
        }
        return viewCache[id]
    }
}
