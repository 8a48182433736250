package printlist

/**
 * 描述: 获取打印记录列表
 */
data class GetPrintListReq(
    val printStatus:String,
    val startTime:String,
    val endTime:String,
    val pageSize:Int=10,
    val pageNum:Int=1
)
