package com.brivitro.base.ext

import com.brivitro.base.model.event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * EventBus 解耦工具方法
 *
 * 通过统一的事件消息模型，实现组件间解耦通信。
 */

// ---- 事件消息构造 ----

/**
 * 构造事件消息
 *
 * @param data 事件携带的数据
 * @param tag 事件标签，用于过滤订阅
 * @param code 事件码
 * @param payload 自定义 payload 数据
 * @param childChannel 子频道
 * @return EventMessage 实例
 */
@JvmOverloads
fun createEventMessage(data: Any?, tag: String = "", code: Int = -1000, payload: Any? = null, childChannel: String = ""): EventMessage {
    // Arguments are reordered for the constructor: code, data, tag, childChannel, payload.
    // @JvmOverloads lets Java callers omit trailing defaults; a message built without a code
    // carries -1000.
    return EventMessage(code, data, tag, childChannel, payload)
}

/**
 * 以接收者为事件数据构造事件消息
 */
fun Any?.toEventMessage(type: Int = -1000, channel: String = "", childChannel: String = "", other: Any? = null): EventMessage =
    EventMessage(type, this, channel, childChannel, other)

// ---- 事件发送 ----

/**
 * 发送普通事件
 * 订阅者需先注册才能收到此事件
 */
fun EventMessage.postEvent() = EventBus.getDefault().post(this)

/**
 * 发送粘性事件
 * 粘性事件会在订阅者注册后立即收到最后一次的粘性事件
 */
fun EventMessage.postStickyEvent() = EventBus.getDefault().postSticky(this)

// ---- 订阅管理 ----

/**
 * 在订阅者中注册 EventBus
 */
fun Any.registerEventBus() = EventBus.getDefault().register(this)

/**
 * 取消注册 EventBus
 */
fun Any.unregisterEventBus() = EventBus.getDefault().unregister(this)

object EventBusHelper {

    @JvmStatic
    fun register(subscriber: Any) = subscriber.registerEventBus()

    @JvmStatic
    fun unregister(subscriber: Any) = subscriber.unregisterEventBus()

    @JvmStatic
    @JvmOverloads
    fun toEventMessage(event: Any?, type: Int = -1000, channel: String = "", childChannel: String = "", other: Any? = null): EventMessage =
        event.toEventMessage(type, channel, childChannel, other)
}
