package app.print.sheet

import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel
import java.io.IOException

/**
 * 面单订阅者
 */
interface SheetRecorder<T> {

    /**
     * 面单打印开始
     */
    fun beginSheet(pageWidth: Int,
                   pageHeight: Int,
                   sheetExtrasModel: SheetExtrasModel,
                   other: Any?): T

    /**
     * 面单打印完成
     */
    @Throws(InterruptedException::class)
    fun finishSheet(sheetExtrasModel: SheetExtrasModel,
                    other: Any?): T

    /**
     * 模型解析完成
     */
    @Throws(IOException::class)
    fun recordModel(pageWidth: Int,
                    pageHeight: Int,
                    model: BaseModel,
                    sheetExtrasModel: SheetExtrasModel,
                    other: Any?): T

}
