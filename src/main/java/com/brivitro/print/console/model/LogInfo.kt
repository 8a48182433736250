/*
 * Builds one print log record. Construction takes a node and isvCode and captures the host
 * version, network type, operator, print number and a timestamp; request fields arrive through
 * toLogInfo, and printer, command, status and failure fields are set later. clone copies every
 * field, and equals and hashCode cover every field, private ones included, so a copy matches its
 * source until either changes.
 */
package com.brivitro.print.console.model

import androidx.annotation.Keep
import com.brivitro.print.console.ext.generatePrintNo
import com.brivitro.print.console.ext.getHostAppVersion
import com.brivitro.print.console.ext.getMobileOperator
import com.brivitro.print.console.ext.getNetworkType
import java.text.SimpleDateFormat
import java.util.Locale

@Keep
class LogInfo(var node: Int, val isvCode: String) : Cloneable {
    var isvSourceData: String? = null
    var businessOrder: String? = null
    var printNo: String = generatePrintNo()
    var templateCode: String? = null
    var templateVersion: String? = null
    var isvUser: String? = null
    /**
     * Read once at construction, like the network and operator codes; clones keep these values.
     */
    private val isvClientVersion: String = getHostAppVersion()
    var printerMacAddress: String? = null
    var printerModel: String? = null
    var printCommand: String? = null
    var failCode: String? = null
    var failMsg: String? = null
    private val netWork: Int = getNetworkType().value
    private val mobileServiceProvider: Int = getMobileOperator()
    var status: Int = 0
    private val clientVersion = "1.7.2"
    /**
     * Formatted once, to the second, in the default locale; a clone keeps this time instead of
     * taking a new one.
     */
    val printTime: String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(System.currentTimeMillis())

    /**
     * Shallow Object.clone copy: printNo, printTime and all strings are shared as-is. The
     * Cloneable marker on the class keeps this from throwing.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a LogInfo.
        if (javaClass != other?.javaClass) return false

        other as LogInfo

        if (node != other.node) return false
        if (isvCode != other.isvCode) return false
        if (isvSourceData != other.isvSourceData) return false
        if (businessOrder != other.businessOrder) return false
        if (printNo != other.printNo) return false
        if (templateCode != other.templateCode) return false
        if (templateVersion != other.templateVersion) return false
        if (isvUser != other.isvUser) return false
        if (printerMacAddress != other.printerMacAddress) return false
        if (printerModel != other.printerModel) return false
        if (printCommand != other.printCommand) return false
        if (failCode != other.failCode) return false
        if (failMsg != other.failMsg) return false
        if (status != other.status) return false
        if (isvClientVersion != other.isvClientVersion) return false
        if (netWork != other.netWork) return false
        if (mobileServiceProvider != other.mobileServiceProvider) return false
        if (clientVersion != other.clientVersion) return false
        if (printTime != other.printTime) return false

        return true
    }

    /**
     * Hashes the same fields as equals, with null as 0; most fields are mutable, so changing one
     * while the object is a hash key makes it unfindable.
     */
    override fun hashCode(): Int {
        var result = node
        result = 31 * result + isvCode.hashCode()
        result = 31 * result + (isvSourceData?.hashCode() ?: 0)
        result = 31 * result + (businessOrder?.hashCode() ?: 0)
        result = 31 * result + printNo.hashCode()
        result = 31 * result + (templateCode?.hashCode() ?: 0)
        result = 31 * result + (templateVersion?.hashCode() ?: 0)
        result = 31 * result + (isvUser?.hashCode() ?: 0)
        result = 31 * result + (printerMacAddress?.hashCode() ?: 0)
        result = 31 * result + (printerModel?.hashCode() ?: 0)
        result = 31 * result + (printCommand?.hashCode() ?: 0)
        result = 31 * result + (failCode?.hashCode() ?: 0)
        result = 31 * result + (failMsg?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + isvClientVersion.hashCode()
        result = 31 * result + netWork
        result = 31 * result + mobileServiceProvider
        result = 31 * result + clientVersion.hashCode()
        result = 31 * result + printTime.hashCode()
        return result
    }
}

/**
 * ConsoleParse扩展，生成日志数据
 */
fun ConsoleParse.toLogInfo(node: Int): LogInfo {
    // Inside apply, bare names resolve to LogInfo's own properties, so this@toLogInfo is needed or
    // each field would be assigned to itself; customData is not copied.
    val logInfo = LogInfo(node, isvCode).apply {
        templateCode = this@toLogInfo.templateCode
        templateVersion = this@toLogInfo.templateVersion
        businessOrder = this@toLogInfo.businessOrder
        isvSourceData = businessData
        isvUser = this@toLogInfo.isvUser
    }
    return logInfo
}
