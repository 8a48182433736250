/*
 * Runs the screen for adding or editing an address, where AddAndEditAddressViewModel holds the
 * list adapter, title and save logic, and the activity connects views, dialogs and other
 * activities to it. initData picks a mode from the incoming event message and adds a footer submit
 * button to the adapter, and dataBindView then reacts to the view model's LiveData. Adapter
 * callbacks lead to contact picking, location selection or image recognition, each gated by an
 * explanation dialog and a runtime permission request. Results come back through onActivityResult
 * and go to the view model, while a keyboard listener switches between the fixed submit button and
 * the footer copy.
 */
package cn.obvatra.zhongtong.module.address.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.Location
import cn.obvatra.zhongtong.common.ui.activity.SelectLocationActivity
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog
import cn.obvatra.zhongtong.ext.LocationHelper
import cn.obvatra.zhongtong.ext.isLocationEnabled
import cn.obvatra.zhongtong.ext.isPermissionGranted
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.adapter.decoration.AddAndEditAddressDecoration
import cn.obvatra.zhongtong.module.address.ui.dialog.PicComparedDialog
import cn.obvatra.zhongtong.module.address.viewmodel.AddAndEditAddressViewModel
import cn.obvatra.zhongtong.module.send.ui.dialog.AddressTipDialog
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivitro.base.ext.bindActivityIds
import com.brivitro.base.ext.hideKeyboard
import com.brivitro.base.ext.inflateView
import com.brivitro.base.ext.loadImageWithPlaceholder
import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.openAppSettings
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import kotlinx.android.synthetic.main.activity_add_and_edit_address.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivityForResult

class AddAndEditAddressActivity : BaseMVVMActivity<AddAndEditAddressViewModel>(R.layout.activity_add_and_edit_address) {

    /**
     * Written by the keyboard listener in initBar and read in onResume to decide whether to hide
     * the keyboard again.
     */
    private var keyboardVisible = false

    /**
     * Footer copy of the submit button, inflated on first use, which is the addFooterView call in
     * initData or the keyboard listener, whichever runs first; it starts GONE so only the fixed
     * button shows while the keyboard is hidden.
     */
    private val submitView by lazy {
        inflateView(R.layout.item_address_submit).apply {
            // Triggers the same saveAddress call as the fixed mBtnSubmit button handled in
            // onClick.
            findViewById<View>(com.brivitro.web.R.id.btnSubmit).onClick {
                mViewModel.saveAddress(this@AddAndEditAddressActivity)
            }
            visibility = View.GONE
        }
    }

    companion object Launcher {
        const val REQUEST_PICK = 1
        @JvmStatic
        fun startActivity(activity: Activity, requestCode: Int, type: Int, info: AddressInfo?) {
            // The address, which may be null, and the mode type are packed into one message and
            // passed under the key "eventMessage".
            val bundle = info.toEventMessage(type = type)
            activity.startActivityForResult<AddAndEditAddressActivity>(requestCode, "eventMessage" to bundle)
        }

        @JvmStatic
        fun startActivityForFragment(fragment: Fragment, requestCode: Int, type: Int, info: AddressInfo?) {
            val bundle = info.toEventMessage(type = type)
            fragment.requireActivity().intentFor<AddAndEditAddressActivity>("eventMessage" to bundle).run {
                fragment.startActivityForResult(this, requestCode)
            }
        }
    }

    override fun initBar() {
        super.initBar()
        ImmersionBar.with(this).apply {
            keyboardEnable(true)
            // When the keyboard pops up, the fixed button is hidden and the footer button shown;
            // when it closes the two swap back, so exactly one of them is visible at a time.
            setOnKeyboardListener { isPopup, _ ->
                keyboardVisible = isPopup
                mBtnSubmit.visibility = if (isPopup) {
                    submitView.visibility = View.VISIBLE
                    View.GONE
                } else {
                    submitView.visibility = View.GONE
                    View.VISIBLE
                }
            }
        }.init()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The event is cast as a nullable AddressInfo, so a missing message or event gives null
        // info rather than a crash.
        val info = mEventMessage?.event as AddressInfo?
        mViewModel.initMode(mEventMessage?.type ?: 3, info)
        // Referencing submitView here forces its lazy inflation and attaches it below the
        // adapter's items.
        mViewModel.adapter.addFooterView(submitView)
    }

    override fun dataBindView() {
        super.dataBindView()
        mViewModel.titleLive.observe(this) {
            mTvTitle.text = it
        }
        // Automatic location runs only when this flag turns true, and autoLocate itself does
        // nothing unless fine location is already granted.
        mViewModel.defaultCheckedLive.observe(this) {
            if (it) {
                autoLocate()
            }
        }
        mViewModel.imagePathLive.observe(this) {
            // A null or blank path clears the bitmap and hides the card; any other path loads the
            // image with a placeholder and shows it.
            cdCompared.isVisible = if (it.isNullOrBlank()) {
                ivCompared.setImageBitmap(null)
                false
            } else {
                ivCompared.loadImageWithPlaceholder(it, ContextCompat.getDrawable(this, R.mipmap.icon_my_pexpress_man_placeholder))
                true
            }
        }
        // A recognized address is only offered in a tip dialog; the view model's current address
        // changes only if the user confirms.
        mViewModel.recognizedAddressLive.observe(this) {
            it?.let { info ->
                val bundle = info.toEventMessage()
                AddressTipDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", bundle) }
                }.withSubmitBlock {
                    mViewModel.setCurrentAddress(info)
                }.showInActivity(this@AddAndEditAddressActivity)
            }
        }
    }

    override fun initView() {
        super.initView()
        mRvContent.adapter = mViewModel.adapter
        mRvContent.addItemDecoration(AddAndEditAddressDecoration())
        (mRvContent.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no Intent are dropped for every request code, so they are neither applied
        // nor forwarded.
        data ?: return
        when (requestCode) {
            // The picked contact comes back as its URI string, which the view model uses to fill
            // the text address; resultCode is not checked on this branch.
            REQUEST_PICK -> mViewModel.applyTextAddress(this, data.dataString)
            // result of SelectLocationActivity
            400 -> {
                if (resultCode == Activity.RESULT_OK) {
                    (data.getSerializableExtra("select_location") as Location?)?.let {
                        mViewModel.updateAreaByLocation(it)
                    }
                }
            }
            else -> {
                // Results for any other request code are forwarded unchanged to the caller with
                // RESULT_OK, and this screen closes.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun setListener() {
        super.setListener()
        // Clicks on these two views are routed to the onClick override below.
        bindActivityIds(R.id.mBtnSubmit, R.id.ivCompared)
        mViewModel.adapter.apply {
            // A tap on the address item picks a contact, a long press opens location selection,
            // and the recognition item opens the image source choice.
            setOnAddressClick {
                pickContactWithPermission()
            }
            setOnAddressLongClick {
                locateWithPermission()
            }
            setOnRecognitionClick {
                showPickSourceDialog()
            }
            setOnRecognitionResult { text ->
                mViewModel.analyzeAddress(text)
            }
        }
    }

    override fun onClick(sender: View, view: View?) {
        super.onClick(sender, view)
        when (sender.id) {
            R.id.mBtnSubmit -> mViewModel.saveAddress(this)
            // The current image path is wrapped in a message and shown enlarged in
            // PicComparedDialog.
            R.id.ivCompared -> mViewModel.imagePathLive.value.toEventMessage().run {
                PicComparedDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", this@run) }
                }.showInActivity(this@AddAndEditAddressActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If the keyboard was up when the screen was left, it is hidden 200 ms after the screen
        // comes back.
        if (keyboardVisible) {
            Handler().postDelayed({ this.hideKeyboard() }, 200)
        }
        // The clipboard is checked on every resume, including returns from the contact, location
        // and picture pickers.
        mViewModel.analyzeClipboard(this)
    }

    private fun showPickSourceDialog() {
        // List position 0 is the camera entry and position 1 the album entry, matching the when
        // below.
        val bundle = listOf(SelectBean("拍照"), SelectBean("从手机相册中选择")).toEventMessage()
        SelectDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", bundle) }
        }.withSelectBlock { _, position ->
            when (position) {
                0 -> pickCameraImage()
                1 -> pickAlbumImage()
            }
        }.showInActivity(this@AddAndEditAddressActivity)
    }

    private fun pickCameraImage() {
        // The camera path needs both camera and storage permissions, and it calls
        // openPictureSelector with 0, while the album path uses 1.
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isPermissionGranted(Manifest.permission.CAMERA)) {
            mViewModel.openPictureSelector(this, 0)
        } else {
            // An explanation dialog comes before the system request; choosing not to allow just
            // closes it without asking.
            CommonDialog.DialogBean(
                title = "\"示例物流\"需要相机及相册存储服务权限",
                content = "开启后，示例物流可以通过图片解析，自动识别收寄件人信息。",
                cancel = getString(R.string.noAllow),
                submit = getString(R.string.allow)
            ).toEventMessage().run {
                CommonDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", this@run) }
                }.withSubmitBlock {
                    requestPermissions(getString(R.string.permissions_title_camera),
                        getString(R.string.permissions_content_camera),
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        mViewModel.openPictureSelector(this@AddAndEditAddressActivity, 0)
                    }
                }.showInActivity(this@AddAndEditAddressActivity)
            }
        }
    }

    private fun pickAlbumImage() {
        // The album path only needs storage permission before opening the selector in mode 1.
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mViewModel.openPictureSelector(this, 1)
        } else {
            CommonDialog.DialogBean(
                title = "\"示例物流\"需要相册存储服务权限",
                content = "开启后，示例物流可以通过图片解析，自动识别收寄件人信息。",
                cancel = getString(R.string.noAllow),
                submit = getString(R.string.allow)
            ).toEventMessage().run {
                CommonDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", this@run) }
                }.withSubmitBlock {
                    requestPermissions(getString(R.string.permissions_title_album),
                        getString(R.string.permissions_content_album),
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        mViewModel.openPictureSelector(this@AddAndEditAddressActivity, 1)
                    }
                }.showInActivity(this@AddAndEditAddressActivity)
            }
        }
    }

    private fun pickContactWithPermission() {
        // Without contacts permission the same two-step flow runs: explanation dialog first, then
        // the system request, then pickContact on success.
        if (isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            pickContact()
        } else {
            CommonDialog.DialogBean(
                title = "\"示例物流\"需要通讯录权限",
                content = "开启后，示例物流可以通过访问您的联系人，方便您填写收寄件人信息。",
                cancel = getString(R.string.noAllow),
                submit = getString(R.string.allow)
            ).toEventMessage().run {
                CommonDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", this@run) }
                }.withSubmitBlock {
                    requestPermissions(getString(R.string.permissions_title_contacts),
                        getString(R.string.permissions_content_contacts),
                        arrayOf(Manifest.permission.READ_CONTACTS)
                    ) {
                        pickContact()
                    }
                }.showInActivity(this@AddAndEditAddressActivity)
            }
        }
    }

    private fun pickContact() {
        // ACTION_PICK with the phone content type lets the user choose a phone entry, and its URI
        // comes back under REQUEST_PICK.
        startActivityForResult(Intent(Intent.ACTION_PICK).apply {
            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        }, REQUEST_PICK)
    }

    private fun locateWithPermission() {
        // The gate here is isLocationEnabled rather than a direct permission check; when it fails,
        // the explanation dialog asks for fine location.
        if (isLocationEnabled(this)) {
            openLocationSelect()
        } else {
            CommonDialog.DialogBean("\"示例物流\"需要定位权限",
                    "开启后，示例物流可以通过定位您的详细地址，方便您填写收寄地址信息",
                    cancel = getString(R.string.noAllow), submit = getString(R.string.allow)).toEventMessage().run {
                CommonDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", this@run) }
                }.withSubmitBlock {
                    requestPermissions(getString(R.string.permissions_title_location),
                        getString(R.string.permissions_content_location),
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    ) {
                        openLocationSelect()
                    }
                }.showInActivity(this@AddAndEditAddressActivity)
            }
        }
    }

    private fun openLocationSelect() {
        // Request code 400 must match the branch in onActivityResult that reads "select_location".
        startActivityForResult<SelectLocationActivity>(400)
    }

    /**
     * The results are collected and the block runs once, only when every permission is granted.
     */
    @SuppressLint("CheckResult")
    private fun requestPermissions(title: String, content: String, permissions: Array<String>, block: () -> Unit) {
        // requestEach emits one result per permission, and toList gathers them so a single
        // decision is made. For example, with camera granted and storage denied with "don't ask
        // again", not all are granted and one cannot show a rationale, so the settings warning
        // appears; a plain denial that can still be asked shows nothing.
        RxPermissions(this).requestEach(*permissions).toList().subscribe { results ->
            if (results.all { it.granted }) {
                block()
            } else {
                if (results.any { !it.granted && !it.shouldShowRequestPermissionRationale }) {
                    showPermissionWarning(title, content)
                }
            }
        }
    }

    /**
     * The confirm button of this dialog opens the app's system settings page, the only way left to
     * grant a permission denied permanently.
     */
    private fun showPermissionWarning(title: String, content: String) {
        CommonDialog.DialogBean(title, content,
            cancel = "取消", submit = "设置").toEventMessage().run {
            CommonDialog().apply {
                arguments = Bundle().apply { putSerializable("eventMessage", this@run) }
            }.withSubmitBlock {
                openAppSettings()
            }.showInActivity(this@AddAndEditAddressActivity)
        }
    }

    private fun autoLocate() {
        // Never prompts: location is requested only if fine location is already granted, and a
        // null location result is ignored.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.requestLocation {
                it ?: return@requestLocation
                mViewModel.updateAreaByLocation(it)
            }
        }
    }
}
