/*
 * A one-argument callback that ignores its argument and returns Unit.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

internal object PriceRuleNoOpConsumer : (Any?) -> Unit {
    override fun invoke(any: Any?) = Unit
}
