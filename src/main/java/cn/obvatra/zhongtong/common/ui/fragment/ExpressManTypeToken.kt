/*
 * Gson type token capturing List<ExpressManResp>, so deserialization keeps the element type.
 */
package cn.obvatra.zhongtong.common.ui.fragment

import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import com.google.gson.reflect.TypeToken

class ExpressManTypeToken : TypeToken<List<ExpressManResp>>()
