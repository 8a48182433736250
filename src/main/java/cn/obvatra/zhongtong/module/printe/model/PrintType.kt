package cn.obvatra.zhongtong.module.printe.model

/**
 * @desc 区别 StarUnion 和 普通打印
 **/
sealed class PrintType {
    /**
     * Singletons, so callers can compare with == or is.
     */
    object StarUnion : PrintType()
    object Ordinary : PrintType()
}
