package print.bean

import androidx.annotation.Keep
import com.brivitro.print.transmit.bean.PrintCompleteStatus

/**
 * End of a print session: how it ended and the counts of the last success; -1 where no sheet
 * succeeded.
 */
@Keep
data class PrintComplete(
    val printerId: String,
    val status: PrintCompleteStatus,
    val total: Int = -1,
    val success: Int = -1,
    val allAnyTotalNum: Int = -1,
    val allAnySuccessNum: Int = -1,
    val currentAnyTotalNum: Int = -1,
    val currentAnySuccessNum: Int = -1
)
