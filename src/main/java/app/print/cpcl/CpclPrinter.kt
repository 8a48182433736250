package app.print.cpcl

import com.brivitro.print.core.parser.cpcl.CpclParser
import com.brivitro.print.core.printer.BasePrinter

/**
 * * CPCL解析打印机
 */
abstract class CpclPrinter : BasePrinter<ByteArray>(CpclParser)
