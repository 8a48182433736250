/*
 * Holds compile-time constants for the print console: gateway base addresses for production, test
 * and development, a broker address, a font directory name and RSA public key strings. Because
 * each is a const val, its value is copied into callers at compile time, so changing one requires
 * rebuilding every user.
 */
package com.brivitro.print.console.constant

object ConsoleConstants {
    /**
     * The gateway addresses have no trailing slash while the broker address ends with one, so code
     * appending paths must handle each form.
     */
    const val PROD_GATEWAY_URL = "https://print-middleplatform-agent.gw.example"
    const val PRINT_CENTER_BROKER_URL = "https://printcenter-broker.example/"

    /**
     * 测试和开发
     */
    const val TEST_GATEWAY_URL = "https://print-middleplatform-agent.gw-test.example"
    /**
     * DEBUG_URL below is defined as this value, so editing it also moves the debug target.
     */
    const val LOCAL_URL = "http://10.7.71.210:8080"

    /**
     * 开发接口地址
     */
    const val DEV_GATEWAY_URL = "https://print-middleplatform-agent.gw-dev.example"

    /**
     * 调试使用的地址
     */
    const val DEBUG_URL = LOCAL_URL

    /**
     * 字体目录
     */
    const val FONT_DIR_NAME = "print_console_font"

    /**
     * RSA公钥
     */
    const val RSA_PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXYqujgvKpQmqyDA/diff0GA8jskTtIoxDkxdlOFy2nsNDuXupgcZWFu9OcwZk2WQ0IBMaoaUoxS5RPYyuxZOGCzV3Jee7uN7RyfD80vzM5i0ydlb8vdOcKV+Hu25EMAVuWENTNGVU4UnUS0Tmjuh64IN7/RMal2Ku7/3NGhHcSQIDAQAB"

    /**
     * Further key constants kept beside the primary one.
     */
    const val RSA_PUBLIC_KEY_ALT =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXYqujgvKpQmqyDA/diff0GA8jskTtIoxDkxdlOFy2nsNDuXupgcZWFu9OcwZk2WQ0IBMaoaUoxS5RPYyuxZOGCzV3Jee7uN7RyfD80vzM5i0ydlb8vdOcKV+Hu25EMAVuWENTNGVU4UnUS0Tmjuh64IN7/RMal2Ku7/3NGhHcSQIDAQAB"

    const val RSA_PUBLIC_KEY_BACKUP =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXYqujgvKpQmqyDA/diff0GA8jskTtIoxDkxdlOFy2nsNDuXupgcZWFu9OcwZk2WQ0IBMaoaUoxS5RPYyuxZOGCzV3Jee7uN7RyfD80vzM5i0ydlb8vdOcKV+Hu25EMAVuWENTNGVU4UnUS0Tmjuh64IN7/RMal2Ku7/3NGhHcSQIDAQAB"
}
