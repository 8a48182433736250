package com.brivitro.framework;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus订阅管理类：用于订阅和发布事件的管理
 */
public class EventManager {
    /**
     * 单例
     */
    private static EventManager instance = new EventManager();

    /**
     * Private so that the single eagerly created instance is the only one.
     */
    private EventManager() {
        //构造方法私有化
    }

    public static EventManager getInstance() {
        return instance;
    }

    /**
     * 订阅者是否已注册
     *
     * @param subscriber 订阅者
     */
    private <T> boolean isRegistered(T subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /**
     * 注册订阅者
     *
     * @param subscriber 订阅者
     */
    public <T> void register(T subscriber) {
        // The check makes repeated register calls with the same subscriber a no-op rather than
        // letting the bus see it twice.
        if (isRegistered(subscriber)) {
            return; //防止重复订阅
        }
        EventBus.getDefault().register(subscriber);
    }

    /**
     * 发布事件消息（无消息携带，包括data、message均无，仅有code）
     *
     * @param code msg code
     */
    public void postCode(int code) {
        // Every post goes through the default bus, so subscribers must be registered through this
        // class or on that same bus to receive it.
        EventBus.getDefault().post(new MessageEvent<>(code));
    }

    /**
     * 发布事件消息（无data的携带，但可携带message）
     *
     * @param code    msg code
     * @param message msg message(nullable)
     */
    public void postMessage(int code, String message) {
        EventBus.getDefault().post(new MessageEvent<>(code, message));
    }

    /**
     * 发布事件消息
     *
     * @param code    msg code
     * @param message msg message(nullable)
     * @param data    msg携带实体(nullable)
     * @param <T>     实体类型
     */
    public <T> void postData(int code, String message, T data) {
        EventBus.getDefault().post(new MessageEvent<>(code, message, data));
    }

    /**
     * 发布事件消息
     *
     * @param event 消息体event
     * @param <T>   实体类型
     */
    public <T> void post(MessageEvent<T> event) {
        // The event is posted as given, with no null check on the event or its fields.
        EventBus.getDefault().post(event);
    }

    /**
     * 解除注册
     *
     * @param subscriber 订阅者
     */
    public <T> void unregister(T subscriber) {
        // Unregistering a subscriber that was never registered returns quietly, so calling it
        // several times is harmless.
        if (!isRegistered(subscriber)) {
            return;
        }
        EventBus.getDefault().unregister(subscriber);
    }
}
