/*
 * Serializable event payload carrying a type code, optional data and channel names.
 */
package com.brivitro.base.model.event

import java.io.Serializable

data class EventMessage constructor(
    var type: Int,
    var event: Any? = null,
    var channel: String = "",
    var childChannel: String = "",
    var other: Any? = null,
) : Serializable
