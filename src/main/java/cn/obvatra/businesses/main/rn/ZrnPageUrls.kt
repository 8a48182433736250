package cn.obvatra.businesses.main.rn

/**
 * ZRN 模块统一管理
 */
object ZrnPageUrls {
    /**
     * 电子面单列表
     */
    val electronicSheetListUrl= "https://zrn.courier.example/MerchantPortalZrn/index.html?platform=android&navTitle=电子面单账号列表&moduleName=ElectronicSheetEntry&hideNav=false"

    /**
     * 绑定电子面单账号
     */
    val bindElectronicSheetUrl= "https://zrn.courier.example/MerchantPortalZrn/index.html?platform=android&navTitle=绑定电子面单账号&moduleName=BindElectronicSheet&hideNav=false"

    /**
     * 申请账号第一步
     */
    val applyAccountFirstStepUrl= "https://zrn.courier.example/MerchantPortalZrn/index.html?platform=android&navTitle=电子面单账号申请&moduleName=ApplyAccountFirstStep&hideNav=false"

    /**
     * 申请账号认证
     */
    val applyAccountAuthenticationUrl= "https://zrn.courier.example/MerchantPortalZrn/index.html?platform=android&navTitle=电子面单账号申请&moduleName=ApplyAccoutAuthentication&hideNav=false"

    /**
     * 通讯录页面，带参数data
     */
    val addressBookUrl=  "https://zrn.courier.example/AddressBook/index.html?platform=android&navTitle=地址簿&moduleName=AddressBook&hideNav=true&data={\"dataFrom\":\"Home\"}"

    /**
     * 批量下单
     */
    val batchSendParcelUrl= "https://zrn.courier.example/SendParcel/index.html?platform=android&navTitle=批量下单&moduleName=SendParcelEntry&hideNav=true"

    /**
     * 快递查询
     */
    val queryExpressUrl= "https://zrn.courier.example/bussiness.expressQuery/index.html?platform=android&navTitle=查件&moduleName=QueryExpress&hideNav=true"

    /**
     * 运单详情
     */
    val waybillDetailUrl= "https://zrn.courier.example/bussiness.expressQuery/index.html?platform=android&navTitle=运单详情&moduleName=WaybillDetail&billCode="
}
