/*
 * A one-argument callback that ignores its argument and does nothing.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

internal object NoOpConsumer : (Any?) -> Unit {
    override fun invoke(any: Any?) {}
}
