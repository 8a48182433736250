/*
 * Stores one cookie string in a preferences file named after this object's JVM class name. The
 * empty attribute name makes the key the property name, and an unset value reads as an empty
 * string. BaseApplication.context must be set before first access.
 */
package com.brivitro.base.common

import com.brivitro.base.ext.Preference
import kotlin.reflect.jvm.jvmName

object CookieStore {

    var cookie: String by Preference(BaseApplication.context, "", "", CookieStore::class.jvmName, null)

}
