package printconfig

/**
 * 指定打印机使用的打印配置
 */
data class PrintConfig(
    val printerId: String
) : PrintSettings()
