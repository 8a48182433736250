/*
 * Extension functions gate an activity launch on the login state held by AppCache. When the user
 * is logged in, the intent starts at once. Otherwise a StartActivityAfterLoginFragment that
 * carries the intent is added, and that fragment handles login before launching. Fragment variants
 * delegate to their host activity, and the reified variants build the intent with Anko's
 * intentFor.
 */
package cn.obvatra.zhongtong.mvp.view.login

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brivitro.utils.common.AppCache
import kotlin.Pair
import org.jetbrains.anko.intentFor

/**
 * 描述: 授权拦截
 */
private const val TAG_FRAGMENT = "START_LOGIN_ACTIVITY_FRAGMENT"
private const val KEY_INTENT = "INTENT_KRY"
private const val KEY_START_LOGIN = "START_LOGIN"

fun Fragment.startLoginFromFragment(intent: Intent) {
    requireActivity().startLoginActivity(intent)
}

/**
 * For example, startLoginFromFragmentWithParams<X>("id" to 1) builds an Intent for X with the
 * extra id=1.
 */
inline fun <reified T : Activity> Fragment.startLoginFromFragmentWithParams(vararg params: Pair<String, Any?>) {
    startLoginFromFragment(requireActivity().intentFor<T>(*params))
}

fun FragmentActivity.startLoginActivity(intent: Intent) {
    if (!AppCache.getInstance().isLogin) {
        // The fragment is added by tag with no container, so it shows no UI and only uses its
        // lifecycle callbacks.
        supportFragmentManager.beginTransaction()
            .add(StartActivityAfterLoginFragment.newInstance(intent), TAG_FRAGMENT)
            .commitAllowingStateLoss()
    } else {
        startActivity(intent)
    }
}

inline fun <reified T : Activity> FragmentActivity.startLoginActivityWithParams(vararg params: Pair<String, Any?>) {
    startLoginActivity(intentFor<T>(*params))
}
