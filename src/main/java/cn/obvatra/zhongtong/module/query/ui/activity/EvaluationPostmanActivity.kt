/*
 * Lets the user rate a courier for one shipment with stars, pick tags and write a short comment,
 * then submit it. The star bar writes the score into scoreLiveData. Its observer picks the
 * negative (1–3), positive (4–5) or empty tag list and updates the description text and the commit
 * button style. Tag lists reach the adapter through tagsLiveData, which resets the selection when
 * the list changes. Selected tags and the comment text are kept in the view model, and
 * submitComment is then called with the bill code from the intent.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.viewmodel.EvaluationPostmanViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.widget.StarBarView

/**
 * 查件-评价快递员
 */
class EvaluationPostmanActivity : BaseMVVMActivity<EvaluationPostmanViewModel>(
    R.layout.activity_evaluation_postman) {

    /**
     * Read once from the launching intent; null when no BILL_CODE extra was given.
     */
    private val billCodeLazy by lazy<String?> {
        intent.getStringExtra("BILL_CODE")
    }
    /**
     * Binds each tag string to one label. Whether a tag is selected is held only in
     * mViewModel.selectedTags, so the adapter keeps no selection state of its own.
     */
    private val adapterLazy by lazy<BaseQuickAdapter<String, BaseViewHolder>> {
        object:BaseQuickAdapter<
        String, BaseViewHolder>(R.layout.item_evaluation_postman) {
            override fun convert(helper:BaseViewHolder, item:String) {
                val mLabel =
                    helper.getView<TextView>(R.id.label)
                val mContainer =
                    helper.getView<TextView>(R.id.label)
                // Selected tags get the selected oval background and base_blue text, and all
                // others get the unselected oval and gray. This is worked out again on every bind.
                if (mViewModel.selectedTags.contains(item)) {
                    mContainer.setBackgroundResource(R.drawable.bg_label_selected_oval)
                } else {
                    mContainer.setBackgroundResource(R.drawable.bg_label_unselected_oval)
                }
                if (mViewModel.selectedTags.contains(item)) {
                    mLabel.setTextColor(
                        this@EvaluationPostmanActivity.getColorCompat(
                            R.color.base_blue))
                } else {
                    mLabel.setTextColor(
                        this@EvaluationPostmanActivity.getColorCompat(
                            R.color.gray))
                }

                mLabel.text = item
                // Each click toggles the tag in selectedTags, so tapping twice returns it to
                // unselected.
                mLabel.setOnClick {
                    if (mViewModel.selectedTags.contains(item)) {
                        mViewModel.selectedTags.remove(item)
                    } else {
                        mViewModel.selectedTags.add(item)
                    }
                    // Rebinds just this row so that convert reapplies the colours for the new
                    // state.
                    notifyItemChanged(helper.adapterPosition)
                }
            }

        }
    }

    val billCode: String?
        get() = billCodeLazy
    val adapter: BaseQuickAdapter<String, BaseViewHolder>
        get() = adapterLazy

    override fun initBar() {
        super.initBar()
        ImmersionBar.with(this).keyboardEnable(true).init()
    }

    override fun initData(bundle:Bundle?) {
        super.initData(bundle)

        // For example, a score of 3 shows negativeTags and star3_desc with a white-on-blue button.
        // Any value outside 1..5 clears the tags and the description, and 0 alone turns the button
        // gray.
        mViewModel.scoreLiveData.observe(this, {
            when (it) {
                in 1..3 -> {
                    mViewModel.tagsLiveData.value = mViewModel.negativeTags
                }
                in 4..5 -> {
                    mViewModel.tagsLiveData.value = mViewModel.positiveTags
                }
                else -> {
                    mViewModel.tagsLiveData.value = arrayListOf()
                }
            }
            when (it) {
                1 -> findViewById<TextView>(R.id.star_desc).text = getString(R.string.star1_desc)
                2 -> findViewById<TextView>(R.id.star_desc).text = getString(R.string.star2_desc)
                3 -> findViewById<TextView>(R.id.star_desc).text = getString(R.string.star3_desc)
                4 -> findViewById<TextView>(R.id.star_desc).text = getString(R.string.star4_desc)
                5 -> findViewById<TextView>(R.id.star_desc).text = getString(R.string.star5_desc)
                else -> findViewById<TextView>(R.id.star_desc).text = ""
            }
            val mStarBar = findViewById<StarBarView>(R.id.star_bar)
            mStarBar.star = it

            val mCommit = findViewById<TextView>(R.id.commit)
            if (it == 0) {
                mCommit.setTextColor(
                    getColorCompat(
                        R.color.tv_color_title)
                )
            } else {
                mCommit.setTextColor(Color.WHITE)
            }
            if (it == 0) {
                mCommit.setBackgroundResource(R.drawable.drawable_bg_gray_btn_20)
            } else {
                mCommit.setBackgroundResource(R.drawable.drawable_bg_blue_btn_20)
            }
        })

        mViewModel.tagsLiveData.observe(this, {
            // Only a list with different contents replaces the data and clears the selection.
            // Going from 4 to 5 stars keeps positiveTags and the chosen tags, while going from 3
            // to 4 swaps the lists and drops them.
            if (adapter.data != it) {
                mViewModel.selectedTags.clear()
                adapter.setNewInstance(it.toMutableList())
            }
        })
    }



    override fun initView() {
        super.initView()
        val mTvTitle = findViewById<TextView>(R.id.mTvTitle)
        mTvTitle.text = getString(R.string.postman_evaluation)

        val mRefreshLabel = findViewById<RecyclerView>(R.id.label_receive)
        mRefreshLabel.adapter = adapter

        val mTxName = findViewById<TextView>(R.id.name)
        mTxName.text = intent.getStringExtra("POSTMAN_NAME")
    }

    override fun setListener() {
        super.setListener()
        val mStarBar = findViewById<StarBarView>(R.id.star_bar)
        // Each star change becomes the new score, which drives the observer set up in initData.
        mStarBar.setOnStarChangeListener { it ->
            mViewModel.scoreLiveData.value = it
        }

        findViewById<EditText>(R.id.description).filters = arrayOf(
            InputFilter.LengthFilter(60),
            // Rejects input containing emoji and other symbol characters
            InputFilter { source, start, end, dest, dstart, dend ->
                val emojePattern =
                    "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]"
                // A match anywhere in the inserted chunk drops the whole chunk, so a pasted
                // sentence with one such character is rejected entirely. Otherwise the text is
                // kept unchanged.
                if (Regex(emojePattern).containsMatchIn(source)) {
                    ""
                } else {
                    source
                }

            }
        )

        findViewById<EditText>(R.id.description).addTextChangedListener(object:TextWatcher {
            override fun afterTextChanged(s:Editable?) {
                // Copies the text into the view model after every edit and shows its length
                // against the 60-character cap set by the LengthFilter above.
                mViewModel.comment = s?.toString() ?: ""
                findViewById<TextView>(R.id.description_length).text =
                    "${mViewModel.comment.length}/60"
            }

            override fun beforeTextChanged(s:CharSequence?, start:Int, count:Int, after:Int) {

            }

            override fun onTextChanged(s:CharSequence?, start:Int, before:Int, count:Int) {

            }

        })

        val mCommit = findViewById<TextView>(R.id.commit)
        mCommit.setOnClick {
            // Without a star rating the tap does nothing. The check reads the bar itself rather
            // than scoreLiveData.
            if (findViewById<StarBarView>(R.id.star_bar).star == 0) {
                return@setOnClick
            }
            // Requires the BILL_CODE extra, because the !! throws when it is missing.
            mViewModel.submitComment(billCode!!) {
                Toast.makeText(this@EvaluationPostmanActivity, "评价完成", Toast.LENGTH_SHORT)
                    .show()
                // The 2000 ms delay leaves the toast on screen before the activity returns
                // RESULT_OK to its caller and closes.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    setResult(Activity.RESULT_OK)
                    finish()
                }, 2000)

            }
        }
    }
}
