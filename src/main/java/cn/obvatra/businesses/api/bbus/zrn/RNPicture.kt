/*
 * A React Native module whose choose method opens the photo picker on the UI thread. The chosen
 * local paths are returned to JS as a string array through a single invocation of the Callback.
 */
package cn.obvatra.businesses.api.bbus.zrn

import callback.PhotoPickCallback
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.brivitro.framework.photo.PhotoPicker
import com.brivitro.framework.photo.type.ImageSwitchType
import com.brivitro.framework.photo.type.MediaSelectType
import com.brivitro.framework.zrn.modules.LegoRNJavaModule

/**
 * 选择图片: 打开相册选图，回调所选图片的本地路径列表；取消时列表为空
 */
class RNPicture(context: ReactApplicationContext) : LegoRNJavaModule(context) {

    override fun getName(): String {
        return "Picture"
    }

    @ReactMethod
    fun choose(maxCount: Int, callback: Callback) {
        // When there is no current activity, the method returns and callback is never invoked.
        val activity = currentActivity ?: return
        runOnUiThread {
            PhotoPicker.getInstance()
                .setMaxCount(Math.max(maxCount, 1))
                .setImageSwitchType(if (maxCount > 1) ImageSwitchType.MULTI else ImageSwitchType.SINGLE)
                .setSelectType(MediaSelectType.PHOTO)
                .setPickCallback(PhotoPickCallback { pathList, _ ->
                    val paths = Arguments.createArray()
                    pathList?.forEach { paths.pushString(it) }
                    // A React Native Callback may be invoked only once, so this must remain the
                    // single call for each choose.
                    callback.invoke(paths)
                })
                .openPhotoSelect(activity)
        }
    }
}
