/*
 * Two static values that other code sets and reads; available starts out true.
 */
package cn.obvatra.zhongtong.util;

/**
 * 百度导航是否可用（MyApplication 根据授权和网络结果设置）
 */
public class NavigationState {

    public static boolean available = true;

    public static String message;
}
