/*
 * A headless fragment that sits between a caller and an activity that needs login. On its first
 * resume it opens LoginActivity and sets a pending flag. On the resume that follows the user's
 * return, it starts the intent stored in its arguments only if AppCache now reports a login, then
 * removes itself. The flag is kept in saved state so that a recreated fragment takes the second
 * path. A small id-to-view cache is filled from the fragment's view and cleared when that view is
 * destroyed.
 */
package cn.obvatra.zhongtong.mvp.view.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.brivitro.utils.common.AppCache
import org.jetbrains.anko.startActivity

/**
 * 描述: 授权拦截
 */
internal class StartActivityAfterLoginFragment : Fragment() {

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Stays false until the first resume has launched login, so a resume with it true means the
     * user has come back from the login screen.
     */
    private var startLoginPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the flag after recreation stops a rebuilt fragment from opening login a second
        // time.
        startLoginPending = savedInstanceState?.getBoolean("START_LOGIN", false) ?: false
    }

    override fun onResume() {
        super.onResume()
        if (startLoginPending) {
            if (AppCache.getInstance().isLogin) {
                // This is the intent that newInstance stored; if the user left login without
                // signing in, nothing is started.
                startActivity(arguments?.getParcelable<Intent>("INTENT_KRY")!!)
            }
            // The fragment removes itself in both outcomes, so each added instance intercepts only
            // once; commitAllowingStateLoss lets the removal go through even after the activity
            // has saved its state.
            requireActivity().supportFragmentManager.beginTransaction().remove(this)
                .commitAllowingStateLoss()
        } else {
            // The flag is set before the launch so that the resume after returning takes the other
            // branch.
            startLoginPending = true
            requireActivity().startActivity<LoginActivity>()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("START_LOGIN", startLoginPending)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only lookups that find a view are cached, so an id that is missing now is searched again on
     * the next call.
     */
    fun getCachedView(id: Int): View? {
        val view = viewCache[id]
        if (view != null) {
            return view
        }
        val newView = this.view?.findViewById<View>(id)
        if (newView != null) {
            viewCache[id] = newView
        }
        return newView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views from a destroyed hierarchy from being returned after the
        // view is recreated.
        clearViewCache()
    }

    companion object Factory {

        fun newInstance(intent: Intent): StartActivityAfterLoginFragment {
            return StartActivityAfterLoginFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("INTENT_KRY", intent)
                }
            }
        }
    }
}
