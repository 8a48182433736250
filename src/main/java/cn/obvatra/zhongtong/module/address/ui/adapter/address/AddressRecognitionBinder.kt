/*
 * Binds an address text-input item. Its EditText writes each edit back into its
 * AddressRecognitionEntity, and the clear, parse, camera and record views are registered as child
 * clicks. Each bind removes the watcher stored in the EditText tag before adding a new one, so a
 * recycled view never writes into the entity of an earlier position. An edit that moves the text
 * between empty and non-empty posts a refresh of adapter position 5. Clearing, or calling
 * setContentForAll, rewrites every AddressRecognitionEntity in the adapter and rebinds it. Parse
 * and the camera views call optional listeners that are ignored while unset.
 */
package cn.obvatra.zhongtong.module.address.ui.adapter.address

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.other.RegexInputFilter
import cn.obvatra.zhongtong.module.address.model.AddressRecognitionEntity
import cn.obvatra.zhongtong.module.address.ui.dialog.AddressRecognitionDialog

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddressRecognitionBinder : QuickItemBinder<AddressRecognitionEntity>() {

    init {
        // These ids must be registered for onChildClick to be called for those views.
        addChildClickViewIds(R.id.tvClear, R.id.tvParse, R.id.ivCamera, R.id.tvCamera, R.id.tvRecord)
    }

    private var contentListener: ((content: String) -> Unit)? = null

    private var clearListener: (() -> Unit)? = null

    private fun emitContent(content: String) {
        contentListener?.invoke(content)
    }

    private fun doAfterContentChange(oldContent: String, newContent: String) {
        // convert attaches the watcher before calling setText, so this code also runs during a
        // bind. Posting delays the notify until that bind has finished.
        Handler().post {
            // Only an empty/non-empty change triggers a refresh. For example, "" to "a" refreshes,
            // but "a" to "ab" does not.
            if ((oldContent.isNotEmpty() && newContent.isEmpty()) || (oldContent.isEmpty() && newContent.isNotEmpty())) {
                adapter.notifyItemChanged(5)
            }
        }
    }

    /**
     * 清空列表内编辑框内容
     */
    private fun clearAllContent() {
        // Rebinding each emptied entity clears its text, hides the clear view and disables parse.
        adapter.data.forEachIndexed { index, t ->
            if (t is AddressRecognitionEntity) {
                t.content = ""
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_address_recognition
    }

    override fun convert(holder: BaseViewHolder, data: AddressRecognitionEntity) {
        val editText = holder.getView<EditText>(R.id.etAddress)
        // The tag holds the watcher attached by an earlier bind of this recycled view.
        val lastWatcher = editText.tag
        if (lastWatcher != null && lastWatcher is ContentTextWatcher) {
            editText.removeTextChangedListener(lastWatcher)
        }
        val textWatcher = ContentTextWatcher(data)
        editText.addTextChangedListener(textWatcher)
        editText.tag = textWatcher

        // The new watcher is already attached, so this setText fires it with the entity's own
        // content. Old and new values are then equal, and no refresh is posted.
        editText.setText(data.content)
        editText.setSelection(editText.text.length)
        // The filter is set after setText, so it limits only later input and not the restored
        // content.
        editText.filters = arrayOf(RegexInputFilter("[ |\u4e00-\u9fa5|a-zA-Z0-9_#()\uff08\uff09-]+"))
        val tvClear = holder.getView<TextView>(R.id.tvClear)
        val tvParse = holder.getView<TextView>(R.id.tvParse)

        // Empty content hides the clear view and gives parse a disabled background while making it
        // non-clickable.
        if (data.content.isEmpty()) {
            tvClear.visibility = View.GONE
            tvParse.setBackgroundResource(R.drawable.shape_blue_disable_15)
            tvParse.isClickable = false
        } else {
            tvClear.visibility = View.VISIBLE
            tvParse.setBackgroundResource(R.drawable.shape_blue_15)
            tvParse.isClickable = true
        }
    }

    fun setClearListener(listener: () -> Unit) {
        clearListener = listener
    }

    fun setContentListener(listener: (content: String) -> Unit) {
        contentListener = listener
    }

    /**
     * Every AddressRecognitionEntity in the adapter receives the same text and is rebound, which
     * also runs its watcher through setText.
     */
    fun setContentForAll(content: String) {
        adapter.data.forEachIndexed { index, t ->
            if (t is AddressRecognitionEntity) {
                t.content = content
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onChildClick(holder: BaseViewHolder, view: View, data: AddressRecognitionEntity, position: Int) {
        super.onChildClick(holder, view, data, position)

        when (view.id) {
            R.id.tvClear -> {
                clearAllContent()
            }
            R.id.tvRecord -> {
                // The dialog receives a null "eventMessage" argument, and the context must be a
                // FragmentActivity.
                AddressRecognitionDialog().apply {
                    arguments = Bundle().apply {
                        this.putSerializable("eventMessage", null)
                    }
                }.showInActivity(context as FragmentActivity)
            }
            R.id.ivCamera, R.id.tvCamera -> {
                // Camera taps do not touch the content; they only call the listener set by
                // setClearListener.
                clearListener?.invoke()
            }
            R.id.tvParse -> {
                // The watcher keeps the entity's stored text in step with the EditText, so it
                // holds the latest input.
                emitContent(data.content)
            }
        }
    }

    /**
     * The class is inner so that it can call doAfterContentChange, which uses the binder's
     * adapter.
     */
    inner class ContentTextWatcher(val entity: AddressRecognitionEntity) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val oldVal = entity.content
            // A null Editable is treated as empty text.
            val newVal = s?.toString() ?: ""
            entity.content = newVal
            doAfterContentChange(oldVal, newVal)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }
}
