/*
 * Displays one courier evaluation that arrives in the launching Intent as a serialized
 * CourierCommentResult. The result is read lazily, so its first access in initView performs the
 * cast. initView then fills the title, courier name, comment text, score description, star bar and
 * a label list. Labels are split from one comma-separated string and rendered by labelAdapter,
 * which styles every entry as a selected blue label.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.resp.CourierCommentResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.widget.StarBarView

/**
 * @destination 展示快递员评价内容
 * @group 模块_查件
 */
class ShowPostmanEvaluationActivity : BaseActivity(R.layout.activity_show_postman_evaluation) {
    /**
     * The cast to a non-null CourierCommentResult throws if the extra is missing or of another
     * type, so the caller must put it under EXTRA_COURIER_COMMENT before launching.
     */
    val courierCommentResult by lazy {
        intent.getSerializableExtra(CourierCommentExtraKeys.EXTRA_COURIER_COMMENT) as CourierCommentResult
    }

    val labelAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_evaluation_postman
    ) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<TextView>(R.id.label).apply {
                setBackgroundResource(R.drawable.bg_label_selected_oval)
                text = item
                setTextColor(this@ShowPostmanEvaluationActivity.getColorCompat(R.color.base_blue))
            }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.postman_evaluation)
        findViewById<RecyclerView>(R.id.label_receive).adapter = labelAdapter
        findViewById<TextView>(R.id.name).text = courierCommentResult.employeeName
        findViewById<TextView>(R.id.description).visibility =
            courierCommentResult.content.isNullOrBlank().ifElseValue(View.GONE, View.VISIBLE)
        findViewById<TextView>(R.id.description).text = courierCommentResult.content
        // Scores 1 to 5 map to their string resources; any other score, such as 0, leaves the
        // description empty while the star bar still receives that score.
        findViewById<TextView>(R.id.star_desc).text = when (courierCommentResult.score) {
            1 -> getString(R.string.star1_desc)
            2 -> getString(R.string.star2_desc)
            3 -> getString(R.string.star3_desc)
            4 -> getString(R.string.star4_desc)
            5 -> getString(R.string.star5_desc)
            else -> ""
        }
        findViewById<StarBarView>(R.id.star_bar).star = courierCommentResult.score
        // Empty segments are dropped, so "a,,b" becomes ["a", "b"]; a null labels string yields
        // null here.
        val labelData = courierCommentResult.labels?.split(",")?.filter { it.isNotBlank() }?.toMutableList()
        labelAdapter.setNewInstance(labelData)
    }
}
