/*
 * Turns exception events into LogInfo records. Each event not flagged as interface is matched on
 * its exception class. The match picks a NoteType node, and a LogInfo is built with that node and
 * the event's isvCode. That record is then filled through the update block with the exception's
 * code and message. Template and script failures also copy context from the event's other value
 * when it is a ConsoleParse.
 */
package com.brivitro.print.console.log.callback

import app.listener.ExceptionCallback
import com.brivitro.print.console.exception.IsvException
import com.brivitro.print.console.exception.JsParseException
import com.brivitro.print.console.exception.OriginalException
import com.brivitro.print.console.exception.TemplateException
import com.brivitro.print.console.ext.update
import com.brivitro.print.console.model.ConsoleParse
import com.brivitro.print.console.model.ExceptionInfo
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.NoteType

object LogExceptionCallback : ExceptionCallback {
    override fun onPrintEvent(exceptionInfo: ExceptionInfo) {
        // Events flagged as interface produce no record at all.
        if (!exceptionInfo.isInterface) {
            val isvCode = exceptionInfo.isvCode
            val other = exceptionInfo.other
            // The when has no else branch, so an exception outside these four classes is silently
            // ignored.
            when (val exception = exceptionInfo.exception) {
                is IsvException -> {
                    // 来源异常
                    LogInfo(
                        NoteType.ISV.type, isvCode
                    ).update {
                        // Only code and message are recorded here; the other value is not
                        // consulted for ISV failures.
                        failCode = exception.code
                        failMsg = exception.msg
                    }
                }

                is TemplateException -> {
                    // 模板下载异常
                    LogInfo(
                        NoteType.TEMPLATE_GET.type, isvCode
                    ).update {
                        failCode = exception.code
                        failMsg = exception.msg
                        // The is check already excludes null, so a missing or non-ConsoleParse
                        // other leaves isvUser and templateCode unset.
                        if (other != null && other is ConsoleParse) {
                            isvUser = other.isvUser
                            templateCode = other.templateCode
                        }
                    }
                }

                is JsParseException -> {
                    // script解析异常
                    LogInfo(
                        NoteType.JS.type, isvCode
                    ).update {
                        failCode = exception.code
                        failMsg = exception.msg
                        // Script failures carry more context than template failures: the template
                        // version, business order and the raw business data as well.
                        if (other != null && other is ConsoleParse) {
                            templateCode = other.templateCode
                            templateVersion = other.templateVersion
                            // 业务标识
                            businessOrder = other.businessOrder
                            // 源数据
                            isvSourceData = other.businessData
                            // 调用接口的用户
                            isvUser = other.isvUser
                        }
                    }
                }

                is OriginalException -> {
                    // 未知异常
                    LogInfo(
                        NoteType.UNKNOWN.type, isvCode
                    ).update {
                        failCode = exception.code
                        failMsg = exception.msg
                    }
                }
            }
        }
    }
}
