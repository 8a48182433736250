/*
 * Holds compile-time constants for the print console: a disabled debug flag, its package name and
 * environment name.
 */
package com.brivitro.print.console;

public final class ConsoleConstants {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.brivitro.print.console";

    /**
     * 环境
     */
    public static final String ENVIRONMENT = "dev";
}
