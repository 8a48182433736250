/*
 * Routes the user through login and then launches a given Intent. The caller passes that Intent to
 * newInstance, which stores it in the arguments. On the first onResume the fragment opens
 * LoginActivity and sets startLogin. On the next onResume it checks whether the user is logged in
 * and, if so, exchanges the stored token for business tokens through BTokenManager. Success saves
 * the tokens, launches the stored Intent and finishes the host activity; failure opens
 * BusinessLoginActivity. In every finished path the fragment removes itself.
 */
package cn.obvatra.businesses.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import cn.obvatra.businesses.api.bbus.repository.BTokenManager
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity

import com.apkfuns.logutils.LogUtils
import com.brivitro.utils.common.UserManager

import io.reactivex.functions.Consumer

import org.jetbrains.anko.startActivity

/**
 * 登录后启动传递界面的fragment
 */
class StartActivityAfterLoginFragment : Fragment() {

    /**
     * Tells the first resume apart from the return from the login screen, and is kept across
     * recreation by onSaveInstanceState and onCreate.
     */
    private var startLogin = false

    companion object {
        const val START_LOGIN = "START_LOGIN"
        const val INTENT_KRY = "INTENT_KRY"
        fun newInstance(intent: Intent): StartActivityAfterLoginFragment {
            return StartActivityAfterLoginFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(INTENT_KRY, intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state this is false, so a new fragment starts the login flow.
        startLogin = savedInstanceState?.getBoolean(START_LOGIN) ?: false
    }

    override fun onResume() {
        super.onResume()
        if (startLogin) {
            if (UserManager.getInstance().isLogin()) {
                // When the user is logged in but the token is null, nothing happens and the
                // fragment stays attached.
                SpConstants.token?.let {
                    //获取b账号登录信息
                    BTokenManager.getBTokenAfterCLogin(it, Consumer { info ->
                        if (!isAdded) return@Consumer
                        // Both tokens must be non-empty, otherwise the exchange counts as failed.
                        if (null != info && !TextUtils.isEmpty(info.access_token)
                            && !TextUtils.isEmpty(info.refresh_token)
                        ) {
                            LogUtils.d("---换取B端token成功，按照B端登录处理--")
                            UserManager.getInstance().setBusinessLogin(true)
                            UserManager.getInstance().setBusinessAccount(true)
                            BTokenManager.saveBTokenInfo(info)
                            //启动传递的intent
                            startActivity(arguments?.getParcelable<Intent>(INTENT_KRY)!!)
                            //关闭fragment,以及承载fragment的activity
                            requireActivity().supportFragmentManager.beginTransaction().remove(this)
                                .commitAllowingStateLoss()
                            activity?.finish()
                        } else {
                            LogUtils.d("---换取B端token失败，按照C端登录处理--")
                            // On failure only the fragment is removed; the host activity stays
                            // open.
                            requireActivity().startActivity<BusinessLoginActivity>()
                            requireActivity().supportFragmentManager.beginTransaction().remove(this)
                                .commitAllowingStateLoss()
                        }
                    })
                }
            } else {
                //关闭fragment
                requireActivity().supportFragmentManager.beginTransaction().remove(this)
                    .commitAllowingStateLoss()
            }
        } else {
            // Set before launching, so the resume after returning from LoginActivity takes the
            // check branch.
            startLogin = true
            requireActivity().startActivity<LoginActivity>()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the flag so a recreated fragment does not open LoginActivity a second time.
        outState.putBoolean(START_LOGIN, startLogin)
    }
}
