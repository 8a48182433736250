/*
 * Defines fixed string keys for user-action events, grouped by screen: printer management and
 * Bluetooth connection, label template printing, waybill details, the sent and received parcel
 * lists, and batch printing. The Chinese comment above each key names the action it stands for.
 * The object holds no state or logic; it only exposes constants, so each key string is written in
 * one place.
 */
package cn.obvatra.zhongtong.module.query.constants

/**
 * Every member is a const val, so the compiler copies each string literal into the code that uses
 * it, and code compiled against an older value keeps that value until it is rebuilt. The string
 * value, not the Kotlin name, is what callers receive, so renaming a constant leaves the key
 * unchanged while editing a value changes it. An action shared by several screens, such as repeat
 * order, urge dispatch or share, gets its own key per screen through the screen prefix. The
 * waybill and parcel-list keys end in _click, but the printer, template and batch-print keys do
 * not.
 */
object AnalyticsEventConstants {

    //搜索蓝牙打印机
    const val searchBluetoothPrinters = "printer_management_search_for_bluetooth_printers"
    //保存打印机别名
    const val printerAliasSave = "printer_management_set_printer_alias_save"
    //删除打印机
    const val printerManagementDelete = "printer_management_delete"
    //添加云打印机
    const val addCloudPrinter = "printer_management_add_a_cloud_printer"
    //蓝牙连接
    const val bluetoothPrinterConnection = "bluetooth_printer_connection"
    //蓝牙连接连接失败
    const val bluetoothPrinterConnectionFailed = "bluetooth_printer_connection_failed"
    //打印一体机小件热敏标签打印
    const val printTemplateThree = "print_template_three_print_template"
    //打印135标签
    const val printTemplateOne = "print_template_one_print_template"
    //打印100标签
    const val printTemplateThree100 = "print_template_three_100_print_template"
    //通用1型标签
    const val printTemplateTwo = "print_template_two_print_template"
    //===============运单详情==============
    //展开详细
    const val orderDetailsShowDetails = "order_details_show_details_click"
    //官方客服电话
    const val orderDetailsFreePhone = "order_details_free_phone_click"
    //在线客服
    const val orderDetailsOnlineService = "order_details_online_service_click"
    //分享
    const val orderDetailsShare = "order_details_share_click"
    //催客服
    const val orderDetailsUrgingService = "order_details_urging_service_click"
    //取消订单
    const val orderDetailsCancelOrder = "order_details_cancel_order_click"
    //重新下单
    const val orderDetailsRepeatOrder = "order_details_repeat_order_click"
    //催派单
    const val orderDetailsUrgeDispatch = "order_details_urge_dispatch_click"
    //联系投递员
    const val orderDetailsCallPhone = "order_details_call_phone_click"
    //确认收货
    const val orderDetailsConfirmReceipt = "order_details_confirm_receipt_click"
    //更多物流信息
    const val orderDetailsMoreLogistics = "order_details_more_logistics_click"
    //==============我寄的快递===============
    //更多详情
    const val mySendMoreDetails = "my_send_more_details_click"
    //创建2小时凭证
    const val mySendTwoHourCode = "my_send_two_hour_code_click"
    //删除订单
    const val mySendDelete = "my_send_delete_click"
    //重新下单
    const val mySendRepeatOrder = "my_send_repeat_order_click"
    //催派单
    const val mySendUrgeDispatch = "my_send_urge_dispatch_click"
    //share
    const val mySendShare = "my_send_share_click"

    //==============我收的快递===============
    //更多详情
    const val myReceiverMoreDetails = "my_receiver_more_details_click"
    //催派单
    const val myReceiverUrgeDispatch = "my_receiver_urge_dispatch_click"
    //share
    const val myReceiverShare = "my_receiver_share_click"
    //发起退件
    const val myReceiverReturnGoods = "my_receiver_return_goods_click"

    //===============批量打印==============
    //展开明细
    const val batchPrintingExpandDetails = "batch_printing_expand_details"
    //全选星联订单
    const val batchPrintingSelectAllStarlinkOrder = "batch_printing_select_all_starlink_order"
    //全选普通订单
    const val batchPrintingSelectAllOrdinaryOrder = "batch_printing_select_all_ordinary_order"
    //生成打印码
    const val batchPrintingGeneratePrintCode = "batch_printing_generate_print_code"
    //打印
    const val batchPrintingPrint = "batch_printing_print"
}
