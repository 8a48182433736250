/*
 * Captures the generic type BHttpResult<String> so Gson can parse it.
 */
package cn.obvatra.businesses.main.home

import com.google.gson.reflect.TypeToken
import com.brivitro.net.BHttpResult

class BHttpStringResultType : TypeToken<BHttpResult<String>>()
