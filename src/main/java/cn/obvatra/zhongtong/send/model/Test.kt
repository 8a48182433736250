/*
 * Declares an empty class in this package, with no fields, methods or behavior.
 */
package cn.obvatra.zhongtong.send.model

class Test {
}
