/*
 * Dials a phone number picked from a selection list. When invoked with the list and the chosen
 * index, it opens the system dial screen for the entry of tel at that index, started from the
 * given activity. The select beans themselves are never read, and any failure shows a short toast
 * instead.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean

class PickCodeSelectListener(private val tel: List<String>, private val activity: WaybillDetailsFirstActivity) :
    (List<SelectBean>, Int) -> Unit {

    override fun invoke(selectBeans: List<SelectBean>, index: Int) {
        try {
            // An index with no matching number throws here and is caught, so the user sees the
            // failure toast.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel[index]))
            // NEW_TASK lets the dial screen start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, "呼叫失败", Toast.LENGTH_SHORT).show()
        }
    }
}
