/*
 * Enum of the environments the print console can run against; the constants carry no values beyond
 * their names and order.
 */
package com.brivitro.print.console

/**
 * 打印中台环境：生产、测试、开发
 */
enum class PrintEnv {
    ENV_PRO,
    ENV_FAT,
    ENV_DEV
}
