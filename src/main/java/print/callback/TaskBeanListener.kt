package print.callback

import com.brivitro.print.transmit.bean.PreviewResult

/**
 * 任务回调
 */
fun interface TaskBeanListener {
    /**
     * 接收消息包返回
     */
    fun onBeanReceived(previewResult: PreviewResult)
}
