/*
 * Shows a splash screen with a cached banner image and a two-second skip countdown, then opens one
 * of three activities. If the AppCache privacy flag is unset, a policy dialog holds everything
 * back. Agreeing sets isSplashPolicy, starts the countdown and queues the app's init tasks. If the
 * flag is already set, the countdown starts at once, and initData requests a new banner and sets
 * up push. Both the countdown's completion and a tap on tvTime call navigateToNext, and the
 * navigated flag lets only the first of them open an activity.
 */
package cn.obvatra.zhongtong.module.splash.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import cn.obvatra.businesses.main.BusinessMainActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.common.ui.MainActivity
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.splash.viewmodel.SplashViewModel
import cn.obvatra.zhongtong.mvp.view.dialog.NewPrivacyPolicyDialogFragment
import cn.obvatra.zhongtong.mvp.view.owner.activity.NewFunctionActivity
import cn.obvatra.zhongtong.push.PushManager
import cn.obvatra.zhongtong.task.AppInitTask
import cn.obvatra.zhongtong.task.BluetoothTask
import cn.obvatra.zhongtong.task.NetTask
import cn.obvatra.zhongtong.task.PrintTask
import cn.obvatra.zhongtong.task.PushInitTask
import cn.obvatra.zhongtong.task.UmengInitTask
import cn.obvatra.zhongtong.task.UtilsInitTask
import cn.obvatra.zhongtong.task.X5InitTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.onClick
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.utils.common.AppCache
import countdown.RxCountDown
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.splash_activity.*
import org.jetbrains.anko.startActivity
import statusbar.StatusBarHelper
import taskdispatch.taskDispatcher

/**
 * <p>  开屏页
 */
class SplashActivity : BaseMVVMActivity<SplashViewModel>(R.layout.splash_activity) {

    /**
     * Set on the first navigateToNext call, so a skip tap followed by the countdown finishing
     * cannot launch twice.
     */
    private var navigated = false

    override fun initView() {
        super.initView()
        StatusBarHelper.fitViews(this, tvTime)

        loadSplashImage()

        // On this path no countdown runs until the user agrees, so the screen does not move on by
        // itself.
        if (!AppCache.getInstance().isPrivacyPolicy) {
            NewPrivacyPolicyDialogFragment()
                .setOnAgreeListener {
                    AppCache.getInstance().isSplashPolicy = true
                    markLoggedIn()

                    // In this file the init tasks are only queued here, after agreement.
                    taskDispatcher(this@SplashActivity) {
                        addTask(UtilsInitTask())
                        addTask(NetTask())
                        addTask(AppInitTask())
                        addTask(X5InitTask())
                        addTask(UmengInitTask())
                        addTask(BluetoothTask())
                        addTask(PushInitTask())
                        addTask(PrintTask())
                    }
                }.show(this)
        } else {
            markLoggedIn()
        }
    }

    private fun markLoggedIn() {
        startCountdown()
        // Sets liveData only when a token exists and the value is not already true, so observers
        // do not get a repeated true.
        if (SpConstants.token.isNotBlank() && BaseApplication.liveData.value != true) {
            BaseApplication.liveData.value = true
        }
    }

    private fun loadSplashImage() {
        // Reads the response last stored by SplashViewModel.initImage, not the request started in
        // initData.
        val imageUriResp = SpConstants.splash
        val items = imageUriResp?.items
        // A missing or empty list leaves ivSplash as laid out.
        if (items.isNullOrEmpty()) return
        loadBanner(items.last().bannerPic)
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        tvTime.visibility = View.VISIBLE
        // This text shows until the first tick; onNext then writes the form with a space, such as
        // "跳过 1s".
        tvTime.text = "跳过2s"
        // Bound to the activity lifecycle; onComplete is what triggers automatic navigation.
        RxCountDown.countDown(countdownSeconds, bindToLifecycle(), object : Observer<Long> {
            override fun onComplete() {
                navigateToNext()
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(aLong: Long) {
                // Guards against the synthetic view lookup returning null when a tick arrives
                // late.
                if (tvTime != null) {
                    tvTime.text = "跳过 ${aLong}s"
                }
            }

            // Errors are ignored, so after an error only the skip tap can navigate.
            override fun onError(e: Throwable) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setListener() {
        super.setListener()
        // Skipping early sets navigated, so the later onComplete call returns without doing
        // anything.
        tvTime.onClick {
            navigateToNext()
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Uses the same flag as initView, so a user who has just agreed gets no banner fetch or
        // push setup on this launch.
        if (AppCache.getInstance().isPrivacyPolicy) {
            mViewModel.initImage()
            initPush()
        }
    }

    /**
     * 根据功能引导版本和登录状态跳转到下一页，只执行一次。
     */
    private fun navigateToNext() {
        if (navigated) return
        navigated = true
        // A stored guide version below 100 sends the user to NewFunctionActivity first, ahead of any
        // login check.
        if (SpConstants.functionVersion < 100) {
            startActivity<NewFunctionActivity>()
            finish()
            return
        }

        // The business activity needs both flags. If either is false, the user goes to
        // MainActivity.
        if (AppCache.getInstance().isBLogined && AppCache.getInstance().isLogin) {
            // 跳转到业务版
            startActivity<BusinessMainActivity>()
            finish()
        } else {
            startActivity<MainActivity>()
            finish()
        }
    }

    private fun loadBanner(image: Any?) {
        Glide.with(this)
            .load(image)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    drawable: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false lets Glide still put the drawable into ivSplash after the
                    // background and the analytics event.
                    ivSplash.setBackgroundColor(Color.WHITE)
                    AnalyticsHelper.onEventWithLabel(this@SplashActivity, "splash_banner_load", image.toString())
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false leaves failure handling to Glide; nothing else reacts.
                    return false
                }

            }).into(ivSplash)
    }

    private fun initPush() {
        // Logged-in users get a user tag and a deferred clear of notification 0. Everyone else
        // gets an immediate clear.
        if (AppCache.getInstance().isLogin) {
            PushManager.registerUserTag()
            PushManager.clearNotificationWhenReady(this, 0)
        } else {
            PushManager.clearNotification(this, 0)
        }
    }

    companion object {
        /**
         * Matches the "跳过2s" text shown before the first tick.
         */
        private const val countdownSeconds = 2
    }

}
