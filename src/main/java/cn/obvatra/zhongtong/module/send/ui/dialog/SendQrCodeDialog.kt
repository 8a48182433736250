/*
 * Shows a shipment's QR code image, verification code, sender and receiver names and cities, all
 * read from the entity passed in the dialog's event. A long press saves a snapshot of the card to
 * the device gallery. On a long press the storage permissions are requested first. Once they are
 * granted, the card layout is drawn into a bitmap, and the save path depends on the SDK level:
 * above P, JPEG bytes go through a MediaStore insert and a scan of the resulting path; otherwise
 * the image is written to a renamed file that is then scanned. A toast reports the result.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.SendQrCodeEntity

import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivitro.base.ext.formatTime
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.setOnLongClickAction
import com.brivitro.base.ext.showToast
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.utils.common.ImageFileUtils
import com.brivitro.utils.common.MediaScanUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.dip

/**
 * @Description 二维码弹框
 */
class SendQrCodeDialog : BaseDialogFragment(R.layout.dialog_send_qr_code) {

    /**
     * Read lazily on first access, so the event must already be set by then; a missing message or
     * event yields null, and then every field below falls back to null or an empty string, while
     * an event of another type throws ClassCastException.
     */
    private val sendQrCodeEntity: SendQrCodeEntity? by lazy {
        eventMessage?.event as SendQrCodeEntity?
    }

    /**
     * 310 dp is converted to pixels for the activity's density, for example 930 px at density 3.
     */
    override fun getWindowWidth(): Int = requireActivity().dip(310)

    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()
        val qrCode = sendQrCodeEntity?.qrCode
        val name = sendQrCodeEntity?.name
        val qrCodeImg = sendQrCodeEntity?.qrCodeImg
        val verifyCode = sendQrCodeEntity?.verifyCode
        if (qrCodeImg != null) {
            // qrCodeImg holds Base64 text; malformed input makes Base64.decode throw
            // IllegalArgumentException, and bytes that are not an image make decodeByteArray
            // return null.
            val decodedString = Base64.decode(qrCodeImg, Base64.DEFAULT)
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            requireView().findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(decodedByte)
        }
        if (verifyCode != null) {
            requireView().findViewById<TextView>(R.id.tvQrCode).text = verifyCode
        }
        // Visibility is judged separately from the assignment above, so an empty code is assigned
        // but still hidden, and only a non-empty code is shown.
        requireView().findViewById<TextView>(R.id.tvQrCode)
            .setVisibility(if (verifyCode.isNullOrEmpty()) View.GONE else View.VISIBLE)
        requireView().findViewById<TextView>(R.id.tvSender).text = name
        requireView().findViewById<TextView>(R.id.tvReceiver).text =
            sendQrCodeEntity?.receiver ?: ""
        requireView().findViewById<TextView>(R.id.tvSenderCity).text =
            sendQrCodeEntity?.senderCity ?: ""
        requireView().findViewById<TextView>(R.id.tvReceiverCity).text =
            sendQrCodeEntity?.receiverCity ?: ""
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.qrCodeMainLayout)
            .setOnLongClickAction {
                // The request asks for both storage permissions together, and the subscriber
                // receives true only when every requested permission is granted.
                val permissionsScope = RxPermissions(this).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                permissionsScope.subscribe { granted ->
                    if (granted) {
                        val v = requireView().findViewById<ConstraintLayout>(R.id.qrCodeMainLayout)
                        val w: Int = v.width
                        val h: Int = v.height
                        // The bitmap takes the card's current measured size; RGB_565 uses two
                        // bytes per pixel, so a 930 x 1200 card needs about 2.2 MB.
                        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
                        val c = Canvas(bitmap)
                        // The view is laid out at the origin with its own size so that draw
                        // renders it at the canvas's top-left corner.
                        v.layout(0, 0, w, h)
                        v.draw(c)
                        // API levels above P write through the MediaStore helper, and P and below
                        // write a file directly.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            val baos = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                            val bitmapByteArray: ByteArray = baos.toByteArray()
                            saveBytesToGallery(bitmapByteArray)
                        } else {
                            saveBitmapToFile(bitmap)
                        }
                        // Both helpers catch and print their own exceptions, so the success toast
                        // appears whenever permission was granted, even if writing failed.
                        showToast(R.string.save_success)
                    } else {
                        showToast(R.string.permissions_read_write)
                    }
                }
                true
            }
    }

    /**
     * The display name comes from formatTime of the current time plus ".jpg", and the MIME type is
     * JPEG. The URI returned by ImageFileUtils.insertImage is opened for writing. The bytes are
     * decoded back into a bitmap and re-compressed into that stream at quality 100. The row is
     * then queried for its DATA path so that MediaScanUtils can scan the file.
     */
    private fun saveBytesToGallery(bytes: ByteArray) {
        val imageUri: Uri?
        val values = ContentValues()
        val date = Calendar.getInstance().time
        //设置文件名
        values.put(
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            date.formatTime() + ".jpg"
        )
        //设置文件描述
        values.put(
            MediaStore.Images.ImageColumns.DESCRIPTION,
            Calendar.getInstance().time.toString() + "寄件码"
        )
        //设置文件类型为image/jpeg
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
        imageUri = ImageFileUtils.insertImage(values)
        // This stays null when the insert returned no URI or there is no attached activity.
        val imageOut = imageUri?.let { activity?.contentResolver?.openOutputStream(it) }
        try {
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, imageOut)
            imageOut?.close()
            //获取这个图片的uri
            val uri: Uri? = imageUri
            //通过URI查询图片记录
            val cursor: Cursor? =
                if (uri != null) activity?.contentResolver?.query(uri, null, null, null, null) else null
            // When the query returns no cursor or no first row, the scan is skipped.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    //获取图片路径
                    val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                    cursor.close()
                    activity?.let { MediaScanUtils.scanFileArray(it, File(imagePath)) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The file comes from ImageFileUtils.createImageFile and is renamed in its own directory to
     * IMG_<yyyyMMdd>_<HH>_<mm>_<ss>.jpg. The compressed JPEG bytes are then written to it and the
     * file is handed to MediaScanUtils.
     */
    private fun saveBitmapToFile(bitmap: Bitmap) {
        var imgFile = ImageFileUtils.createImageFile()
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault())
        val fileName = String.format("IMG_%s.jpg", simpleDateFormat.format(Date()))
        val newImgFile = File(imgFile.parentFile, fileName)
        // The new name is adopted only when no file with that name exists and the rename succeeds,
        // so a second save within the same second keeps the created file's original name.
        if (!newImgFile.exists() && imgFile.renameTo(newImgFile)) {
            imgFile = newImgFile
        }
        try {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val os = FileOutputStream(imgFile.path)

            os.write(baos.toByteArray())
            os.flush()
            os.close()

            //把文件插浑到系统图库
            MediaScanUtils.scanFileArray(context, imgFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Centers the dialog after the base window setup has run.
     */
    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.CENTER)
    }

}
