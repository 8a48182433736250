/*
 * A zero-argument action that does nothing, for callers requiring one.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
