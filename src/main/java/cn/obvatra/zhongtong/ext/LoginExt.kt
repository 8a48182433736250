/*
 * Gates an action on the cached login flag. If the user is logged in, the block runs at once.
 * Otherwise LoginActivity is opened, optionally after a confirm dialog, with a PendIntent under
 * the "loginMessage" extra. The Fragment variants forward to the activity versions and do nothing
 * when the fragment is not attached. The startLogin helpers build that PendIntent from the same
 * target class and params used for the direct start.
 */
package cn.obvatra.zhongtong.ext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity
import com.brivitro.base.ext.putAllExtras
import com.brivitro.base.ext.toEventMessage
import com.brivitro.utils.common.AppCache
import org.jetbrains.anko.startActivity

/**
 * 登录相关扩展
 */

fun Fragment.ensureLoginFromFragment(showDialog: Boolean = true, intent: PendIntent? = null, block: (() -> Unit)? = null) =
    activity?.let {
        it.ensureLogin(showDialog, intent, block)
    }

fun FragmentActivity.ensureLogin(showDialog: Boolean = true, intent: PendIntent? = null, block: (() -> Unit)? = null) {
    // The flag is read once per call; when logged out the block is dropped, and only the
    // PendIntent travels on to LoginActivity.
    if (AppCache.getInstance().isLogin) {
        block?.invoke()
    } else {
        showLoginDialog(this, showDialog, intent)
    }
}

/**
 * showDialog defaults to false here, unlike ensureLogin's true, so a logged-out user goes straight
 * to LoginActivity.
 */
inline fun <reified T : Activity> Fragment.startLoginActivityFromFragment(vararg params: Pair<String, Any?>, showDialog: Boolean = false) =
    activity?.let {
        // The same params are copied into an Intent so LoginActivity receives target T and its
        // extras, e.g. ("id" to 5) lands both here and in the direct start.
        val intent = PendIntent(T::class.java, Intent().putAllExtras(*params))
        it.ensureLogin(showDialog, intent) {
            it.startActivity<T>(*params)
        }
    }

inline fun <reified T : Activity> FragmentActivity.startLoginActivity(vararg params: Pair<String, Any?>, showDialog: Boolean = false) {
    val intent = PendIntent(T::class.java, Intent().putAllExtras(*params))
    ensureLogin(showDialog, intent) {
        this.startActivity<T>(*params)
    }
}

/**
 * Same as startLoginActivity with the default showDialog of false.
 */
inline fun <reified T : Activity> FragmentActivity.loginActivity(vararg params: Pair<String, Any?>) = startLoginActivity<T>(*params)

inline fun <reified T : Activity> Any.pendIntentFor(intent: Intent? = null): PendIntent {
    return PendIntent(T::class.java, intent)
}

inline fun <reified T : Activity> Any.pendIntentWithParams(vararg params: Pair<String, Any?>): PendIntent {
    val intent = Intent().putAllExtras(*params)
    return PendIntent(T::class.java, intent)
}

private fun showLoginDialog(activity: FragmentActivity, showDialog: Boolean = false, intent: PendIntent? = null) {
    if (showDialog) {
        // The final true is passed straight into the dialog bean along with the four login
        // strings.
        val message = CommonDialog.DialogBean(
                activity.getString(R.string.login_dialog_title),
                activity.getString(R.string.login_dialog_content),
                activity.getString(R.string.login_dialog_cancle),
                activity.getString(R.string.login_dialog_submit),
                true).toEventMessage()
        CommonDialog::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", message)
            }
        }
            .withSubmitBlock {
                // Both branches send the PendIntent, which may be null when the caller passed
                // none.
                activity.startActivity<LoginActivity>(*arrayOf("loginMessage" to intent))
            }
            .withCancelBlock {  }
            .showInActivity(activity)
    } else {
        activity.startActivity<LoginActivity>(*arrayOf("loginMessage" to intent))
    }
}
