/*
 * Collects an account and a password for an electronic waybill sheet and checks that both are
 * filled in before passing them to the view model's bindValsaRa. The activity observes the view
 * model's state. A value of 1 returns RESULT_OK to the caller and closes the screen, 2 shows a
 * one-button failure dialog, and any other value is ignored. An empty field stops submission with
 * a toast, so no request is made.
 */
package cn.obvatra.zhongtong.module.user

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.module.user.viewmodel.ValsaRaViewModel

import com.gyf.immersionbar.ImmersionBar
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity

/**
 * 添加电子面单
 */
class AddValsaRaActivity : BaseMVVMActivity<ValsaRaViewModel>(R.layout.activity_add_sheet_account) {

    override fun initBar() {
        super.initBar()
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .init()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "电子面单账号"
    }

    override fun setListener() {
        super.setListener()
        findViewById<Button>(R.id.btnAdd).setOnClickListener {
            if (validateInput()) {
                // The fields are read again at tap time and sent untrimmed, so a field holding
                // only spaces counts as filled.
                mViewModel.bindValsaRa(
                    findViewById<EditText>(R.id.etAccount).text.toString(),
                    findViewById<EditText>(R.id.etPassword).text.toString()
                )
            }
        }
    }

    override fun dataBindView() {
        super.dataBindView()
        mViewModel.getState().observe(this) {
            when(it) {
                1 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                2 -> {
                    showAddFailedDialog()
                }
            }
        }
    }

    /**
     * Checks the account before the password, so only the first empty field gets a toast. Returns
     * true only when both fields hold at least one character.
     */
    private fun validateInput(): Boolean {
        if (findViewById<EditText>(R.id.etAccount).text.toString().isEmpty()) {
            Toast.makeText(this, "请输入合作网点提供面单账号", Toast.LENGTH_SHORT).show()
            return false
        }
        if (findViewById<EditText>(R.id.etPassword).text.toString().isEmpty()) {
            Toast.makeText(this, "请输入面单账号密码", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * The dialog's content is passed as a serialized event message under the "eventMessage"
     * argument key. It must be set in the arguments before showInActivity attaches the dialog to
     * this activity, and isOneButton asks for a single "好的" button.
     */
    private fun showAddFailedDialog() {
        CommonDialog().apply {
            arguments = Bundle().apply {
                putSerializable(
                    "eventMessage",
                    CommonDialog.DialogBean(
                        "添加失败",
                        "您输入的面单账户和密码不正确，请确认后重新添加",
                        submit = "好的",
                        isOneButton = true
                    ).toEventMessage()
                )
            }
            showInActivity(this@AddValsaRaActivity)
        }
    }
}
