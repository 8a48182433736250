/*
 * Runs an address add/edit form. A mode number picks the title, the form items and several flags,
 * and the adapter holds the form data that later saves read back. Entries can come from contacts,
 * from typed or clipboard text sent for analysis, from an image taken or picked and uploaded for
 * recognition, or from a location turned into a region. Saving reads the adapter, passes through
 * checkDefaultThen, then updates or creates through the address service and finishes the activity
 * with the result. initMode must run first, since it sets mode, currentAddress, needDefaultCheck
 * and forceCreate, which saving and the default lookup read.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.address.api.AddressApi
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.Location
import cn.obvatra.zhongtong.common.other.ImageEngineFactory
import cn.obvatra.zhongtong.ext.ProvinceCityDistrict
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import cn.obvatra.zhongtong.module.address.model.req.AddressAnalysisReq
import cn.obvatra.zhongtong.module.address.model.req.AddressInfoReq
import cn.obvatra.zhongtong.module.address.model.resp.AddressAnalysisResp
import cn.obvatra.zhongtong.module.address.repository.AddressFormFactory
import cn.obvatra.zhongtong.module.address.ui.activity.setResultAndFinish
import cn.obvatra.zhongtong.module.address.ui.adapter.address.AddAndEditAddressAdapter
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.brivitro.base.ext.getClipboardText
import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.queryContactFromString
import com.brivitro.base.model.Contacts
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.utils.common.AppCache
import com.brivitro.ztohttp.ext.createService
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class AddAndEditAddressViewModel : HttpViewModel() {

    /**
     * The service is built on first use, so no service exists until the first request.
     */
    private val service: AddressApi by lazy { AddressApi::class.java.createService() }

    /**
     * Stays 3 (add sender) until initMode overrides it; createAddress, loadNewestAddressList and
     * saveAddress read it later.
     */
    var mode = 3
    /**
     * Set true only in receiver modes 2, 4, 6 and 7. It makes checkDefaultThen clear isDefault and
     * skip the request when nothing changed, and it makes the initial default switch false.
     */
    private var needDefaultCheck = false
    private var currentAddress: AddressInfo? = null
    /**
     * When true, saveAddress creates even if an address was passed in. For example, mode 5 given
     * an address whose addressType is 2 creates instead of updating.
     */
    private var forceCreate = false

    val adapter = AddAndEditAddressAdapter()
    val defaultCheckedLive = MutableLiveData(false)
    val titleLive: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds the last chosen image path and is set only after the recognition upload for that path
     * has started.
     */
    val imagePathLive = MutableLiveData("")
    /**
     * Posted only when clipboard analysis yields an address that has province, city and district.
     */
    val recognizedAddressLive = MutableLiveData<AddressInfo>()

    /**
     * The form list is set before the mode branch, so the branch's setters and setAddressInfo act
     * on the items for this mode.
     */
    fun initMode(mode: Int, addressInfo: AddressInfo?) {
        this.mode = mode
        currentAddress = addressInfo
        adapter.setList(AddressFormFactory.createFormItems(mode))
        when (mode) {
            // edit sender
            1 -> {
                titleLive.value = getResString(R.string.text_address_sender_edit)
                loadDefaultAddress()
            }
            // edit receiver
            2 -> {
                titleLive.value = getResString(R.string.text_address_receiver_edit)
                adapter.setSaveHidden(true)
                needDefaultCheck = true
            }
            // add sender
            3 -> {
                titleLive.value = getResString(R.string.text_address_sender_add)
                loadDefaultAddress()
                adapter.setPhoneNumber(AppCache.getInstance().getPhoneAll() ?: "")
                forceCreate = true
            }
            // add receiver
            4 -> {
                titleLive.value = getResString(R.string.text_address_receiver_add)
                adapter.setSaveHidden(true)
                needDefaultCheck = true
                forceCreate = true
            }
            // sender opened from the main page
            5 -> {
                titleLive.value = getResString(R.string.text_address_sender_edit)
                loadDefaultAddress()
                loadNewestAddressList(1)
                if (addressInfo?.addressType == 2) {
                    forceCreate = true
                }
                if (addressInfo == null) {
                    adapter.setPhoneNumber(AppCache.getInstance().getPhoneAll() ?: "")
                    forceCreate = true
                }
            }
            // receiver opened from the main page
            6,
            7 -> {
                titleLive.value = getResString(R.string.text_address_receiver_edit)
                loadNewestAddressList(2)
                needDefaultCheck = true
                if (addressInfo?.addressType == 1) {
                    forceCreate = true
                }
            }
        }
        // The second argument is 2 in receiver modes (needDefaultCheck) and 1 in the others.
        adapter.setAddressInfo(
            addressInfo,
            if (needDefaultCheck) 2 else 1
        )
        // Only mode 7 runs the readiness check right away on the given address.
        if (mode == 7) {
            adapter.isAddressReady()
        }
        // Receiver modes always start unchecked. For a sender, an address with hasAddress true
        // gives false, and a null address gives true. The default lookup started above may finish
        // later and check the save switch.
        defaultCheckedLive.value =
            if (needDefaultCheck) false else !(addressInfo?.hasAddress ?: false)
    }

    /**
     * Type 0 opens the camera and type 1 opens the gallery with exactly one image. Any other value
     * does nothing. Both paths deliver to cameraCallback.
     */
    fun openPictureSelector(activity: Activity, type: Int) {
        if (type == 0) {
            PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .isEnableCrop(true)
                .isCompress(true)
                .isPreviewImage(true)
                .freeStyleCropEnabled(true)
                .forResult(cameraCallback)
        } else if (type == 1) {
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .isWeChatStyle(false)
                .isCamera(false)
                .isGif(false)
                .minSelectNum(1)
                .maxSelectNum(1)
                .isMaxSelectEnabledMask(true)
                .imageEngine(ImageEngineFactory.create())
                .isEnableCrop(true)
                .isCompress(true)
                .isPreviewImage(true)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .forResult(cameraCallback)
        }
    }

    /**
     * Looks up a contact from the given string and fills the form's contact fields from it.
     */
    fun applyTextAddress(context: Context, contactsPhone: String?) {
        val contacts = context.queryContactFromString(contactsPhone)
        adapter.fillFromContacts(contacts)
    }

    /**
     * Built lazily, and one listener serves both the camera and the gallery.
     */
    private val cameraCallback by lazy {
        object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: List<LocalMedia>) {
                if (result.isEmpty()) {
                    return
                }
                val media = result.first()
                // Cropped only gives cutPath, and cropped and compressed gives compressPath.
                // Everything else, including compressed without cropping, gives the original path.
                val realPath: String = if (media.isCut && !media.isCompressed) { // 裁剪过
                    media.cutPath
                } else if (media.isCut && media.isCompressed) { // 裁剪过,也压缩过,只取压缩路径
                    media.compressPath
                } else {
                    media.path
                }
                val isAndroidQ = PictureMimeType.isContent(realPath) && !media.isCut && !media.isCompressed
                if (isAndroidQ) {
                    Uri.parse(realPath)
                }
                // The chosen path is sent for recognition first and published to imagePathLive
                // after.
                recognizeImageOcr(realPath)
                imagePathLive.value = realPath
            }

            override fun onCancel() {
                // 图片预览取消
            }
        }
    }

    /**
     * Sets addressFrom to 1 on the object the adapter returns. On success the activity finishes
     * with the value the server sent back. An empty success posts its message instead.
     */
    private fun createAddress(activity: BaseActivity) {
        checkDefaultThen(activity) {
                val addressInfo = adapter.getAddressInfo().apply {
                    addressFrom = 1
                }
                // The checkFail lambda returns false for modes 5 and 6 and true for all other modes.
                // Only this mode check separates how a failed create is treated.
                service.createAddress(addressInfo).executeResult(checkFail = { _, _ ->
                    mode != 5 && mode != 6
                }, onSuccessEmpty = {
                    message.value = it
                }) {
                    activity.setResultAndFinish(it)
                }
        }
    }

    /**
     * A quiet request used by sender modes 1, 3 and 5. If the lookup fails, the save switch is
     * checked.
     */
    private fun loadDefaultAddress() {
        service.getDefaultAddress().executeResult(
            showLoading = false,
            checkFail = { _, _ -> true },
            onFail = {
                adapter.setSaveChecked(true)
            }
        ) { it.run {
            // Only a server address marked default can touch the save switch.
            if (isDefault == true) {
                // Equality alone can match an entry whose id differs, so the server id is copied
                // first. The id comparison below then also holds for an equal address. When the
                // ids match, the save switch is checked and can no longer be unchecked.
                currentAddress?.let { old ->
                    if (old == this) {
                        old.id = this.id
                    }
                    if (old.id == this.id) {
                        adapter.setSaveChecked(true)
                        adapter.setSaveCheckBoxClickable(false)
                    }
                }
            }
        } }
    }

    /**
     * Type is 1 when called from sender mode 5 and 2 when called from receiver modes 6 and 7.
     */
    private fun loadNewestAddressList(type: Int) {
        // The "more" row goes in as the request starts, before the newest addresses arrive.
        adapter.addData(mode)
        service.listAddresses(
            AddressInfoReq(1, 2, type)
        ).executeResult(
            showLoading = false,
            checkFail = { _, _ -> true }
        ) {
            // A null item list adds nothing, so only the row added above remains.
            it.items?.let { list ->
                adapter.addData(list)
            }
        }
    }

    /**
     * Unlike create, this finishes with the adapter's form data rather than the server's response,
     * and checkFail always returns true.
     */
    fun updateAddressFrom(activity: BaseActivity) {
        checkDefaultThen(activity) {
                service.updateAddress(adapter.getAddressInfo()).executeResult(checkFail = { _, _ ->
                    true
                }, onSuccessEmpty = {
                    message.value = it
                }) {
                    activity.setResultAndFinish(adapter.getAddressInfo())
                }
        }
    }

    /**
     * In receiver modes isDefault is cleared before isAddressChanged runs. If nothing changed, the
     * activity finishes with the form data and no request is sent. Sender modes always run the
     * action.
     */
    private fun checkDefaultThen(activity: BaseActivity, action : () -> Unit) {
        if (needDefaultCheck) {
            adapter.getAddressInfo().isDefault = false
            if (adapter.isAddressChanged()) {
                action()
            } else {
                activity.setResultAndFinish(adapter.getAddressInfo())
            }
        } else {
            action()
        }
    }

    /**
     * Nothing happens unless the form reports it is ready.
     */
    fun saveAddress(activity: BaseActivity) {

        val ready = adapter.isAddressReady()
        if (ready) {
            // In modes 5 and 6 the result is set and finish is called before the update or create
            // below is sent.
            if (mode == 5
                || mode == 6
            ) {
                activity.setResultAndFinish(adapter.getAddressInfo())
            }
            // Update runs only when an address was passed in and forceCreate is off. For example,
            // mode 1 with an address updates, while mode 3 always creates.
            if (currentAddress != null && !forceCreate) {
                updateAddressFrom(activity)
            } else {
                createAddress(activity)
            }
        }
    }

    /**
     * Fills the form from the given address, then reruns the readiness check so the form reflects
     * the new data.
     */
    fun setCurrentAddress(addressInfo: AddressInfo) {
        adapter.fillAddress(addressInfo)
        adapter.isAddressReady()
    }

    /**
     * The detail text joins street, street number and POI name with no separator between them.
     */
    fun updateAreaByLocation(location: Location) {
        ProvinceCityDistrict.reverseGeocode(location) { pcd ->
            adapter.setRegion(pcd, location.street + location.streetNum + location.poiName)
        }
    }

    /**
     * Failures use the default handling, and an empty success posts its message.
     */
    fun analyzeAddress(address: String) {
        service.analyzeAddress(AddressAnalysisReq(address)).executeResult(
            onSuccessEmpty = { message.value = it }
        ) {
            fillFromAnalysis(it)
        }
    }

    /**
     * Skips blank text and text equal to the last one offered. addressTip is only updated when a
     * full region was found, so text that fails is analyzed again next time.
     */
    fun analyzeClipboard(context: Context) {
        val clip = context.getClipboardText()
        if (clip.isBlank() || clip == SendPreferences.addressTip) {
            return
        }
        // A quiet request whose checkFail returns false.
        service.analyzeAddress(AddressAnalysisReq(clip)).executeResult(
            showLoading = false,
            checkFail = { _, _ -> false }
        ) { it.run {
            if (items.isNotEmpty()) {
                val addressInfo = toAddressInfoList().first()
                if (addressInfo.hasPCD) {
                    SendPreferences.addressTip = clip
                    recognizedAddressLive.value = addressInfo
                }
            }
        } }
    }

    /**
     * Only the first item is used. It fills name and phone, then region and detail address, then
     * reruns the readiness check.
     */
    private fun fillFromAnalysis(resp: AddressAnalysisResp) {
        if (resp.items.isEmpty()) return
        val item = resp.items.first()

        adapter.fillFromContacts(Contacts(item.name, item.phone))

        val pcd = AddressPCD(
            item.province,
            item.city,
            item.district,
            item.provinceId,
            item.cityId,
            item.districtId
        )
        adapter.setRegion(pcd, item.address)
        adapter.isAddressReady()
    }

    /**
     * Builds a multipart form with a userId field and a file part typed image/jpeg whatever the
     * real format, then sends its parts.
     */
    fun recognizeImageOcr(path: String) {
        val imageFile = File(path)
        val requestFile: RequestBody =
            imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("userId", "YOUR_USER_ID")
        builder.addFormDataPart("file", imageFile.name, requestFile)
        val multipartBody: MultipartBody = builder.build()
        val parts = multipartBody.parts
        // When items come back, the form is filled from them and the recognition text is set to
        // the response's address.
        service.uploadAddressAnalysis(parts).executeResult { it.run {
            if (items.isNotEmpty()) {
                fillFromAnalysis(this)
                adapter.setRecognitionText(address)
            }
        } }
    }

}
