/*
 * Holds one custom template string; equality compares that string.
 */
package com.brivitro.print.console.model

data class ConsoleCustom(val customTemplateString: String)
