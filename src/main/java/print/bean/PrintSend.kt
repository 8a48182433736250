package print.bean

import androidx.annotation.Keep
import com.brivitro.print.transmit.bean.Sheet

/**
 * One sheet about to be sent: its command, the progress counters and the bytes sent so far.
 */
@Keep
class PrintSend(
    val printerId: String,
    val identifier: Any,
    val command: ByteArray,
    val totalNum: Int,
    val currentIndex: Int,
    val allTotalNum: Int,
    val currentTotalNum: Int,
    val currentAnyTotalNum: Int,
    val currentAnyIndex: Int,
    val totalBytes: Long,
    val printedBytes: Long,
    val name: String?,
    val sheet: Sheet
)
