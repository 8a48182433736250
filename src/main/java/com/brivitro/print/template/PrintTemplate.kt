/*
 * Names a fixed set of sheet templates shipped as JSON asset files and turns a template, or a raw
 * JSON string, into a SheetModel for printing. Each case object carries its asset file name in
 * value. getJsonSheetModel parses the asset or the string with Gson into a JsonSheetModel. The
 * build methods pass that model, the field data map and the app's AssetManager to
 * SheetBuilder.createSheetModel. buildSheet takes an already parsed model, whose unit can still be
 * set before building.
 */
package com.brivitro.print.template

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.brivitro.print.core.models.SheetModel
import java.io.InputStreamReader
import kotlin.jvm.JvmStatic

/**
 * 预设的打印模板
 */
@Keep
sealed class PrintTemplate(val value: String) {

    /**
     * value is the asset file name opened by getJsonSheetModel.
     */
    object OneTemplate : PrintTemplate(value = "one_express_sheet_template.json")
    object OneReturnChangeTemplate :
        PrintTemplate(value = "one_return_change_express_sheet_template.json")

    object OneSenderTemplate : PrintTemplate(value = "one_sender_express_sheet_template.json")
    object TowExpressSheet : PrintTemplate(value = "tow_express_sheet_template.json")
    object ThreeTemplate : PrintTemplate(value = "three_express_sheet_template.json")
    object StarLinkThreeTemplate : PrintTemplate(value = "star_link_three_express_sheet_template.json")

    companion object {

        /**
         * 根据[template]读取预设的json模板
         */
        @JvmStatic
        fun getJsonSheetModel(context: Context, template: PrintTemplate): JsonSheetModel {
            // A new Gson is created on each call, and AssetManager.open throws an IOException when
            // no asset has that name.
            return Gson().fromJson(
                InputStreamReader(context.assets.open(template.value)),
                JsonSheetModel::class.java
            )
        }

        /**
         * 解析json数据为JsonSheetModel，以便进行后续操作
         */
        @JvmStatic
        fun getJsonSheetModel(context: Context, json: String): JsonSheetModel {
            // Parses the given text directly; context is not used here.
            return Gson().fromJson(json, JsonSheetModel::class.java)
        }

        /**
         * 根据json模板和打印数据[templateData]，转换成打印的数据[SheetModel]
         */
        fun buildSheet(
            context: Context,
            jsonSheetModel: JsonSheetModel,
            templateData: Map<String, String> = mapOf()
        ): SheetModel {
            return SheetBuilder.createSheetModel(jsonSheetModel, templateData, context.assets)
        }

        /**
         * 根据预设的模板[PrintTemplate]和打印数据[templateData]，
         * 转换成打印的数据[SheetModel]
         */
        fun buildSheetFromTemplate(
            context: Context,
            template: PrintTemplate,
            templateData: Map<String, String> = mapOf()
        ): SheetModel {
            // The asset is read and parsed again on every call; no result is cached.
            return SheetBuilder.createSheetModel(getJsonSheetModel(context, template), templateData, context.assets)
        }

        /**
         * 根据json字符串和打印数据[templateData]，转换成打印的数据[SheetModel]
         */
        fun buildSheetFromJson(
            context: Context,
            json: String,
            templateData: Map<String, String> = mapOf()
        ): SheetModel {
            return SheetBuilder.createSheetModel(getJsonSheetModel(context, json), templateData, context.assets)
        }
    }
}
