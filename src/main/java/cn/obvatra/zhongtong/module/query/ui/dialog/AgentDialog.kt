/*
 * Shows a bottom sheet with a pickup agent's name, address, business hours, logo and phone
 * contact, all read from the event message the dialog is created with. The widgets read
 * mAgentInfo, so initData must set it before initWidgets runs. Tapping the phone row lists the
 * available numbers in a SelectDialog and opens the dialer for the chosen one.
 */
package cn.obvatra.zhongtong.module.query.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.dialog_agent.*

class AgentDialog : BaseDialogFragment(R.layout.dialog_agent) {

    // Set only from the event message; if no message was passed, reading it in initWidgets throws
    // because it was never initialised.
    private lateinit var mAgentInfo: OrderDetailsResp.PickAgent

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        eventMessage?.let {
            // The cast assumes the message carries a PickAgent, and any other payload throws
            // ClassCastException here.
            mAgentInfo = it.event as OrderDetailsResp.PickAgent
        }
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        // Anchored to the bottom edge with a slide-in style, while getWindowWidth stretches the
        // window across the screen.
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun initWidgets() {
        super.initWidgets()
        ivClose.setOnClickListener { onCloseClicked(it) }
        tvAgent.text = mAgentInfo.agentName ?: ""
        tvAgentAddress.text = mAgentInfo.agentAddress ?: ""
        // The hours row is hidden when there is no value, rather than showing the label alone.
        if (mAgentInfo.agentBusinessDate.isNullOrEmpty()) {
            tvAgentTime.visibility = View.GONE
        } else {
            tvAgentTime.text = "营业时间: ${mAgentInfo.agentBusinessDate}"
        }
        // a click collects the phone numbers and opens the selection dialog
        tvAgentPhone.setOnClickListener {
            // The two lists stay index-aligned: agentPhone holds the raw numbers that get dialled,
            // and agentPhoneShow holds the labelled text shown. A selected index therefore maps to
            // the same entry in both, and if neither number is set both lists stay empty.
            val agentPhone = ArrayList<String>()
            val agentPhoneShow = ArrayList<String>()
            mAgentInfo.agentTel?.let {
                agentPhone.add(it)
                agentPhoneShow.add("代收点 $it")
            }
            mAgentInfo.postmanTel?.let {
                agentPhone.add(it)
                agentPhoneShow.add("快递员 $it")
            }
            showPhoneSelectDialog(agentPhoneShow, this, agentPhone)
        }

        // The placeholder image shows while loading and also as the fallback when the logo URL is
        // null; the error image shows when loading fails.
        Glide.with(requireContext())
            .load(mAgentInfo.agentLogo)
            .placeholder(R.mipmap.icon_my_pexpress_man_placeholder)
            .error(R.mipmap.icon_my_pexpress_man_error)
            .fallback(R.mipmap.icon_my_pexpress_man_placeholder)
            .into(ivAgentLogo)
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    // The labelled numbers become SelectBean items, passed as a serialized event message under the
    // eventMessage key. The index the user picks is then used to read the raw number from
    // agentPhone.
    private fun showPhoneSelectDialog(telShow: List<String>, context: AgentDialog, agentPhone: List<String>) {
        try {
            val data = telShow.map { SelectBean(it) }
            val eventMessage = data.toEventMessage()
            val selectDialog = SelectDialog::class.java.newInstance()
            val bundle = Bundle()
            bundle.putSerializable("eventMessage", eventMessage)
            selectDialog.arguments = bundle
            selectDialog.setItemClickListener { _, which ->
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. If no activity can handle it, a toast is shown instead.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + agentPhone[which]))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(context.requireActivity(), "呼叫失败", Toast.LENGTH_SHORT).show()
                }
            }.showInFragment(context)
        } catch (e: Exception) {
        }
    }

}
