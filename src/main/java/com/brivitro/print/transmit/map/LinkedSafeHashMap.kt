package com.brivitro.print.transmit.map

import java.util.Collections

/**
 * An insertion-ordered map whose single operations are synchronized.
 */
class LinkedSafeHashMap<K, V> : MutableMap<K, V> by Collections.synchronizedMap(LinkedHashMap<K, V>())
