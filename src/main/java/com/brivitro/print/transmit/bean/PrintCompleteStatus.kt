/*
 * Plain enum with no fields; callers compare or switch on its four constants.
 */
package com.brivitro.print.transmit.bean

/**
 * How a print session ended.
 */
enum class PrintCompleteStatus {
    SUCCESS,
    FAIL,
    PAUSE,
    CANCEL
}
