/*
 * Singleton function object; each invocation creates a new PrintConsole.
 */
package com.brivitro.print.console

/**
 * 创建 PrintConsole
 */
internal object PrintConsoleFactory : () -> PrintConsole {
    override fun invoke() = PrintConsole()
}
