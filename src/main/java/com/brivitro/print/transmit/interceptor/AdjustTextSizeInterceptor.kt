/*
 * Handles text elements whose font size a given printer model does not print as requested, and
 * passes every other element through unchanged. Each size rule is set per printer model, and each
 * match goes through one shared step. When enabled is true, that step renders the text into an
 * image model with TextBitmapRenderer. When it is false, the step swaps the font in place and
 * resizes the line height so the line keeps its total height. Printer models without rules, and
 * non-text models, come back untouched.
 */
package com.brivitro.print.transmit.interceptor

import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.image.TextBitmapRenderer
import com.brivitro.print.core.printer.device.PrinterModel
import print.interceptor.PrintInterceptor

class AdjustTextSizeInterceptor(private val printerModel: PrinterModel) :
    PrintInterceptor {

    /**
     * 默认为true：需要调整的文字直接渲染为图片
     * 为false时：改为调整字号，并保持字号与行高之和不变
     */
    var enabled = true

    /**
     * Returns the chain's own model unless a rule swaps a TextModel for an image model; in the
     * disabled mode the returned TextModel may already have been mutated.
     */
    override fun intercept(chain: Chain): BaseModel {
        var baseModel = chain.baseModel
        if (baseModel is TextModel) {
            baseModel = applyFontRules(baseModel, chain)
        }
        return baseModel
    }

    /**
     * The checks run one after another on the same model. In the disabled mode a size swapped by
     * one check can therefore match a later check. When enabled, the font never changes, so each
     * match renders the unchanged model again and the last result is kept.
     */
    private fun applyFontRules(model: TextModel, chain: Chain): BaseModel {
        var baseModel: BaseModel = model
        when (printerModel) {
            PrinterModel.Qr380a -> {
                // Qr380a only caps sizes above Size96 and leaves smaller sizes alone.
                if (model.font.size > TextFontSize.Size96.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size96 }
                }
            }
            PrinterModel.AyP30 -> {
                if (model.font.size == TextFontSize.Size20.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size16 }
                }
                if (model.font.size == TextFontSize.Size40.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size32 }
                }
                if (model.font.size == TextFontSize.Size56.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size48 }
                }
                if (model.font.size == TextFontSize.Size84.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size72 }
                }
                if (model.font.size == TextFontSize.Size176.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size168 }
                }
            }
            PrinterModel.Jq352 -> {
                if (model.font.size == TextFontSize.Size20.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size16 }
                }
                if (model.font.size == TextFontSize.Size40.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size32 }
                }
                // Jq352 shrinks Size20 and Size40 and caps anything above Size168.
                if (model.font.size > TextFontSize.Size168.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size168 }
                }
            }
            // For L31 and L36, Size20 shrinks while Size40, Size56 and Size84 move up to larger
            // sizes, and anything above Size96 is capped.
            PrinterModel.L31, PrinterModel.L36 -> {
                if (model.font.size == TextFontSize.Size20.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size16 }
                }
                if (model.font.size == TextFontSize.Size40.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size48 }
                }
                if (model.font.size == TextFontSize.Size56.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size64 }
                }
                if (model.font.size == TextFontSize.Size84.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size96 }
                }
                if (model.font.size > TextFontSize.Size96.size) {
                    baseModel = fitOrAdjust(model, chain) { model.font = TextFontSize.Size96 }
                }
            }
            else -> {}
        }
        return baseModel
    }

    private fun fitOrAdjust(
        model: TextModel,
        chain: Chain,
        adjust: () -> Unit
    ): BaseModel {
        var baseModel: BaseModel = model
        // In image mode the adjust lambda is never run, so the font, maxFont and lineHeight stay
        // as they were.
        if (enabled) {
            baseModel =
                TextBitmapRenderer.toImageModel(model, chain.pageWidth, chain.pageHeight, chain.sheetExtrasModel)
        } else {
            // For example, a font size of 40 with lineHeight 10 gives oldHeight 50. After a swap
            // to 32, lineHeight becomes 18, so the line still spans 50.
            val oldHeight = model.font.size + model.lineHeight
            adjust()
            // maxFont is reset to the new size, so it tracks the adjusted font rather than the
            // requested one.
            model.maxFont = TextFontSize.fromSize(model.font.size)
            model.lineHeight = oldHeight - model.font.size
        }
        return baseModel
    }
}
