/*
 * Holds a print template's type code plus its logo and shipping-credentials flags.
 */
package cn.obvatra.businesses.printer.model

data class BPrintTemplate(
    val type: Int, var ztoLogo: Boolean = false, var shippingCredentials: Boolean = false
)
