/*
 * Lets the user type a place name, shows the suggestion tips that the view model returns for that
 * keyword in a list, and hands the chosen tip back to the caller as an activity result. The city
 * for the search comes from the launching event message. `dataBindView` starts the suggestion
 * stream for that city and redraws the list on every emission. Two separate text watchers sit on
 * the same input field: one pushes each edit to the view model as the keyword, and the other shows
 * or hides the clear button.
 */
package cn.obvatra.zhongtong.common.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.RoutePlanSearchEvent
import cn.obvatra.zhongtong.common.viewmodel.RoutePlanSearchViewModel
import cn.obvatra.zhongtong.module.send.utils.boldSubstring
import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.click
import com.brivitro.base.ext.color
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.widget.ItemDecoration
import kotlinx.android.synthetic.main.activity_route_plan_search.*
import org.jetbrains.anko.dip

class RoutePlanSearchActivity : BaseActivity(R.layout.activity_route_plan_search) {
    /**
     * Falls back to the literal default city when there is no event message or its event is not a
     * String; being lazy, it is read once, on first use.
     */
    private val city by lazy {
        mEventMessage?.event as? String ?: "上海"
    }

    private val searchAdapter = object : BaseQuickAdapter<Tip, BaseViewHolder>(R.layout.item_route_plan_search) {
        override fun convert(holder: BaseViewHolder, item: Tip) {
            val name = item.name
            // Highlighting uses the field's text at bind time, so rows bound before a later edit
            // keep their old bolding until they are rebound.
            holder.setText(R.id.id_item_name, name.boldSubstring(mStartNode.text.toString()))
            holder.setText(R.id.id_item_address, item.address)
            holder.itemView.click {
                val intent = Intent()
                // The caller must read the result from the "eventMessage" extra; it carries the
                // tip's latitude, longitude and name.
                intent.putExtra("eventMessage", RoutePlanSearchEvent(item.point.latitude, item.point.longitude, placeName = item.name).toEventMessage())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private val viewModel: RoutePlanSearchViewModel by viewModels()

    /**
     * Public accessor for the view model that `viewModels()` creates on first access.
     */
    val searchViewModel: RoutePlanSearchViewModel
        get() = viewModel

    private fun updateSearchResults(list: List<Tip>) {
        // An empty result turns the list background gray, and any result turns it white.
        if (list.isEmpty()) mRvSearchResult.setBackgroundColor(color(R.color.bg_gray)) else mRvSearchResult.setBackgroundColor(color(R.color.white))
        // The adapter takes a mutable list, so the tips are copied into one instead of passing the
        // observed list itself.
        searchAdapter.setNewInstance(list.toMutableList())
    }

    override fun dataBindView() {
        super.dataBindView()
        // Suggestions are bound to the city before tips are observed, so every later keyword is
        // searched in that city.
        searchViewModel.observeSuggestions(city)
        searchViewModel.tips.observe(this) {
            updateSearchResults(it)
        }
    }

    override fun initView() {
        super.initView()
        mRvSearchResult.adapter = searchAdapter
        mRvSearchResult.addItemDecoration(ItemDecoration(color(R.color.divider_color), 0, dip(16)))
    }

    override fun setListener() {
        super.setListener()
        mStartNode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Every edit is sent, including clearing the field; a null Editable becomes an
                // empty keyword.
                searchViewModel.updateKeyword(p0?.toString() ?: "")
            }
        })
        mStartNode.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // The clear button is visible only while the field holds at least one character.
                if(p0?.length?:0 > 0){
                    mStartNodeClose.visibility = View.VISIBLE
                }else{
                    mStartNodeClose.visibility = View.GONE
                }
            }
        })
        mStartNodeClose.click {
            // Clearing the text fires both watchers: the keyword becomes empty and the clear
            // button hides.
            mStartNode.setText("")
        }


    }
}
