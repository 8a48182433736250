/*
 * Holds the database file name base and the log database directory name, used by both database
 * classes.
 */
package com.brivitro.print.console.database

object DatabaseNames {
    /**
     * 数据库名字
     */
    const val DATABASE_NAME: String = "PrintConsole"

    /**
     * 数据库文件夹名字
     */
    const val DATABASE_DIR_NAME: String = "print_console_db"
}
