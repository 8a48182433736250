/*
 * Decides for each text element whether to keep it as text or turn it into an image. A caller-set
 * filter receives a TextToImageBean built from the page size, text, font, charset name and device
 * info. A non-null answer from the filter decides the case. With no filter, or a null answer, only
 * text that is not printable in the sheet charset is converted. Plain text becomes an image model,
 * while inverse text wrapping a TextModel is returned as null instead.
 */
package com.brivitro.print.transmit.interceptor

import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.cpcl.isPrintable
import com.brivitro.print.core.models.image.TextBitmapRenderer
import com.brivitro.print.core.models.utlis.TextInverseModel
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.TextToImageBean
import print.interceptor.PrintInterceptor

/*
    文字过滤拦截器
    外部可通过filter自行决定文字是否转为图片渲染
 */
class TextFilterInterceptor(private val deviceInfo: DeviceInfo) : PrintInterceptor {

    /**
     * true means render as an image, false means keep as text, and null defers to the charset
     * check.
     */
    var filter: ((bean: TextToImageBean) -> Boolean?)? = null

    override fun intercept(chain: Chain): BaseModel? {
        val pageWidth = chain.pageWidth
        val pageHeight = chain.pageHeight
        val sheetExtrasModel = chain.sheetExtrasModel
        var baseModel: BaseModel? = chain.baseModel
        if (baseModel is TextModel) {
            val textModel = baseModel
            // 进行文本转换为图片的操作
            val bean = TextToImageBean(
                pageWidth,
                pageHeight,
                textModel.text,
                textModel.font,
                sheetExtrasModel.charset.name(),
                deviceInfo
            )
            // The Elvis fallback applies both when filter is unset and when it returns null.
            val ifRul = filter?.invoke(bean) ?: textModel.text.isPrintable(
                sheetExtrasModel.charset
            ).not()
            if (ifRul) {
                baseModel = TextBitmapRenderer.toImageModel(textModel, pageWidth, pageHeight, sheetExtrasModel)
            }
        } else if (baseModel is TextInverseModel) {
            // Only inverse elements wrapping a TextModel are checked; other wrapped models pass
            // through as they are.
            val innerModel = baseModel.model
            if (innerModel is TextModel) {
                val textModel = innerModel
                val bean = TextToImageBean(
                    chain.pageWidth,
                    chain.pageHeight,
                    textModel.text,
                    textModel.font,
                    sheetExtrasModel.charset.name(),
                    deviceInfo
                )
                val ifRul = filter?.invoke(bean) ?: textModel.text.isPrintable(
                    sheetExtrasModel.charset
                ).not()
                // 反白文字需要转图片时，丢弃该元素
                if (ifRul) {
                    // No image is built for inverse text; null is returned in place of the
                    // element.
                    baseModel = null
                }
            }
        }
        return baseModel
    }
}
