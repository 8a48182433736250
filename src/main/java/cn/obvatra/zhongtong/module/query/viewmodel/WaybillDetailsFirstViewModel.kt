/*
 * Backs a screen that shows one order or waybill. submitOrderBill stores the request codes, and
 * refreshOrderDetails then chains requests from each success handler: order details first when
 * logged in, then waybill details, then the GIS route. Every response is folded into one
 * long-lived WaybillDetailsEntity, which finishRefresh publishes again after each request ends, so
 * observers see partial results as they arrive. Action buttons are rebuilt from the current status
 * and the user's roles (creator, sender, receiver), and the route is reduced to a few map points.
 * statusLiveData reports each request stage as a plain string.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.Arrived
import cn.obvatra.zhongtong.module.query.model.Canceled
import cn.obvatra.zhongtong.module.query.model.Collected
import cn.obvatra.zhongtong.module.query.model.Dispatching
import cn.obvatra.zhongtong.module.query.model.FunEntity
import cn.obvatra.zhongtong.module.query.model.LocalGisInfo
import cn.obvatra.zhongtong.module.query.model.Pending
import cn.obvatra.zhongtong.module.query.model.PostmanEntity
import cn.obvatra.zhongtong.module.query.model.Received
import cn.obvatra.zhongtong.module.query.model.Signed
import cn.obvatra.zhongtong.module.query.model.Transiting
import cn.obvatra.zhongtong.module.query.model.TwoHourEntity
import cn.obvatra.zhongtong.module.query.model.Undefined
import cn.obvatra.zhongtong.module.query.model.WaybillDetailsEntity
import cn.obvatra.zhongtong.module.query.model.WaybillStatusEntity
import cn.obvatra.zhongtong.module.query.model.getBillDes
import cn.obvatra.zhongtong.module.query.model.req.CancelOrderReq
import cn.obvatra.zhongtong.module.query.model.req.ExpressManBaseInfoReq
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.model.req.ShowCourierCommentReq
import cn.obvatra.zhongtong.module.query.model.req.UrgingServiceReq
import cn.obvatra.zhongtong.module.query.model.resp.BillGisTrailResp
import cn.obvatra.zhongtong.module.query.model.resp.CourierCommentResult
import cn.obvatra.zhongtong.module.query.model.resp.IsCanUrgingServiceResp
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.module.query.model.resp.WaybillDetailsResp
import cn.obvatra.zhongtong.module.query.ui.adapter.WaybillDetailsFirstAdapter
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.model.RefreshStatus
import com.brivitro.loadview.LoadStatus
import com.brivitro.utils.common.AppCache
import waybill.type.OrderTypeInfoProvider

/**
 * 运单详情首页
 */
class WaybillDetailsFirstViewModel : BaseQueryViewModel() {
    /**
     * 运单详情Adapter
     */
    val mAdapter: WaybillDetailsFirstAdapter by lazy {
        // Created on first use; its showAll flag decides, in applyWaybillDetails, whether every
        // trace row is visible or only the first two.
        WaybillDetailsFirstAdapter()
    }

    /**
     * 下单运单参数
     */
    lateinit var mOrderBillReq: OrderBillReq

    /**
     * 是否可催单催派填
     */
    lateinit var mIsCanUrgingServiceResp: IsCanUrgingServiceResp

    /**
     * 运单详情内容
     */
    private val waybillDetailsEntity = WaybillDetailsEntity()

    /**
     * 运单详情
     */
    val waybillDetailsLiveData = MutableLiveData<WaybillDetailsEntity>()

    /**
     * 快递员评价
     */
    val courierCommentLiveData = MutableLiveData<CourierCommentResult>()

    /**
     * 运单功能
     */
    val funEntitiesLiveData = MutableLiveData<List<FunEntity>>()

    /**
     * 运单功能列表
     */
    private var funEntities: MutableList<FunEntity> = mutableListOf()

    /**
     * 运单位置实时追踪信息
     */
    val gisInfosLiveData = MutableLiveData<List<LocalGisInfo>>()

    /**
     * 状态
     */

    val statusLiveData = MutableLiveData<String>()

    /**
     * 检查下单运单参数是否准备好
     */
    private fun checkOrderBillReady(): Boolean {
        // Every request path calls this first. Until submitOrderBill has stored a request, the
        // screen is put into the empty state and any refresh is ended, so no request is sent with
        // an uninitialised mOrderBillReq.
        if (!::mOrderBillReq.isInitialized) {
            loadStatus.value = LoadStatus.EMPTY
            refreshStatus.value = RefreshStatus.FINISH
            return false
        }
        return true
    }

    /**
     * Runs only when a code is given. On success the courier's score is written into the postman
     * entity already held by the shared details object; nothing is published here, so the score
     * reaches the UI with the next finishRefresh.
     */
    private fun getExpressManInfo(driverCode: String?) {
        driverCode?.let { code ->
            mService.getExpressManBaseInfo(ExpressManBaseInfoReq(code))
                .executeResult(
                    onSuccess = {
                        waybillDetailsEntity.postmanEntity?.score = it.score
                    })
        }
    }

    /**
     * 查询订单详情
     */
    private fun getOrderDetails() {
        if (!checkOrderBillReady()) {
            return
        }
        // Stage strings go from searchOrderDetail to either searchOrderDetailFail or
        // searchOrderDetailSuccess; the success path continues straight into the waybill request
        // through applyOrderDetails.
        statusLiveData.value = "searchOrderDetail"
        // onFinish ends the refresh and republishes the entity. The error state is shown only when
        // no order details were loaded before, so a failed refresh keeps the earlier content on
        // screen.
        mService.getOrderBill(mOrderBillReq).executeResult(onFinish = {
            finishRefresh()
        }, onFail = {
            statusLiveData.value = "searchOrderDetailFail"
            handleRequestError(
                waybillDetailsEntity.orderDetailsResp == null, it
            )
        }, onSuccess = {
            statusLiveData.value = "searchOrderDetailSuccess"
            applyOrderDetails(it)
        })
    }

    /**
     * 查询运单详情
     */
    private fun getWaybillDetails(orderDetailsResp: OrderDetailsResp?) {
        if (!checkOrderBillReady()) {
            return
        }
        // The order response (null when logged out) is stored before the request, so the flags
        // below and getMapUrl can use it even if the waybill request fails.
        waybillDetailsEntity.orderDetailsResp = orderDetailsResp
        orderDetailsResp?.let {
            // Parties to the order may open its details except while it is Pending; for example, a
            // sender viewing a Canceled order gets true here.
            waybillDetailsEntity.isCheckOrderDetails =
                (it.isSender || it.isCreator || it.isReceiver) && it.customBillStatus != Pending.code
            // For parties, the address view replaces the trace list while the order is Pending or
            // Canceled; applyWaybillDetails then clears the adapter.
            waybillDetailsEntity.isShowDetailsAddressView =
                (it.isSender || it.isCreator || it.isReceiver) && (it.customBillStatus == Pending.code || it.customBillStatus == Canceled.code)

            // Within this class isThirdMan is only ever set to false, here, so for a viewer with
            // none of the three roles it keeps its prior value; buildGisInfos then prefers site or
            // district coordinates over a node's own.
            if (it.isCreator || it.isReceiver || it.isSender) {
                waybillDetailsEntity.isThirdMan = false
            }
        }
        statusLiveData.value = "searchWaybillDetail"
        // Uses mOrderBillReq, whose codes applyOrderDetails may just have replaced with those from
        // the order response. The error state is shown only if neither order nor waybill details
        // were ever loaded.
        mService.getWaybillDetails(mOrderBillReq).executeResult(onFinish = {
            finishRefresh()
        }, onFail = {
            statusLiveData.value = "searchWaybillDetailFail"
            handleRequestError(
                orderDetailsResp == null && waybillDetailsEntity.billDetailsResp == null,
                it
            )
        }, onSuccess = {
            statusLiveData.value = "searchWaybillDetailSuccess"
            waybillDetailsEntity.billDetailsResp = it
            applyWaybillDetails(it, orderDetailsResp)
            //请求位置轨迹实时追踪
            getWaybillGisTrail()
        })
    }

    /**
     * 新建运单功能列表
     */
    private fun buildFunEntities(orderDetailsResp: OrderDetailsResp, status: Int) {
        // The same list instance is cleared, refilled and posted as-is, so observers receive the
        // same object each time. A status matched by no branch below leaves the list empty.
        funEntities.clear()
        when (status) {
            // Canceled: the creator or sender gets order-again plus cancel and change entries
            // built with false as second argument; anyone else gets only share.
            Canceled.code -> {
                if (orderDetailsResp.isCreator || orderDetailsResp.isSender) {
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.order_again),
                            info = orderDetailsResp
                        )
                    )
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.cancel_order),
                            false
                        )
                    )
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.change_order),
                            false,
                            orderDetailsResp
                        )
                    )
                } else {
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.text_share)
                        )
                    )
                }
            }

            Pending.code -> {
                if (orderDetailsResp.isCreator || orderDetailsResp.isSender) {
                    // The change entry is added only for the creator, only while no waybill code
                    // exists yet, and only when orderType equals 100.
                    if (orderDetailsResp.orderType == 100 && orderDetailsResp.waybillCode.isNullOrEmpty() && (orderDetailsResp.isCreator)) {
                        funEntities.add(
                            FunEntity(
                                BaseApplication.context.getString(R.string.change_order),
                                info = orderDetailsResp
                            )
                        )
                    }

                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.cancel_order)
                        )
                    )
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.share_to_receiver)
                        )
                    )
                    // Only this Pending branch fetches urging eligibility; the result lands in
                    // mIsCanUrgingServiceResp asynchronously, after the list is already published.
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.urging_complaints)
                        )
                    )
                    //查询催单催派填
                    loadCanUrgingService()
                } else {
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.text_share)
                        )
                    )
                }
            }

            Collected.code -> {
                if (orderDetailsResp.isCreator || orderDetailsResp.isSender) {
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.share_to_receiver)
                        )
                    )
                } else {
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.text_share)
                        )
                    )
                }
            }

            // The receiver check comes first, so a user who is both receiver and sender gets the
            // receiver buttons: receipt method and share.
            Received.code, Transiting.code -> {
                if (orderDetailsResp.isReceiver) {
                    //收件人
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.set_receipt_method)
                        )
                    )
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.text_share)
                        )
                    )
                } else if (orderDetailsResp.isCreator || orderDetailsResp.isSender) {
                    //寄件人
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.share_to_receiver)
                        )
                    )
                } else {
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.text_share)
                        )
                    )
                }
            }

            Dispatching.code -> {
                if (orderDetailsResp.isCreator || orderDetailsResp.isSender) {
                    //寄件人
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.share_to_receiver)
                        )
                    )
                } else {
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.text_share)
                        )
                    )
                }
            }

            Arrived.code, Signed.code -> {
                if (orderDetailsResp.isCreator || orderDetailsResp.isSender) {
                    //寄件人
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.share_to_receiver)
                        )
                    )
                } else {
                    funEntities.add(
                        FunEntity(
                            BaseApplication.context.getString(R.string.text_share)
                        )
                    )
                }
            }

        }
        // The complaint entry goes after the per-status buttons, for any party, at every listed
        // status except Pending and Dispatching. For example, a plain receiver at Signed ends with
        // share followed by complaint.
        if ((status == Canceled.code || status == Collected.code || status == Received.code || status == Transiting.code || status == Arrived.code || status == Signed.code) && (orderDetailsResp.isCreator || orderDetailsResp.isSender || orderDetailsResp.isReceiver)
        ) {
            funEntities.add(
                FunEntity(
                    BaseApplication.context.getString(R.string.complaint),
                    info = orderDetailsResp
                )
            )
        }
        // Published here, and again whenever applyWaybillDetails rebuilds the list from the
        // waybill's own status.
        funEntitiesLiveData.value = funEntities
    }

    /**
     * 构造运单位置实时追踪信息
     */
    private fun buildGisInfos(gisTrailResp: BillGisTrailResp) {
        // Yields at most three points per pass, in order: the first node, the node at
        // currentNodeIndex, and the last node. An empty node list publishes an empty list.
        // Example: 5 nodes, currentNodeIndex 2, status not 1, node 2 with non-zero coordinates
        // gives points from nodes 0, 2 and 4. A single node is added as start, as current if its
        // index is 0, and as end.
        val gisInfos = mutableListOf<LocalGisInfo>()
        if (gisTrailResp.nodeList.isNotEmpty()) {
            gisTrailResp.nodeList.forEachIndexed { index, gisNode ->
                if (index == 0) {
                    var frontGisInfo: LocalGisInfo
                    var latitude = gisNode.latitude
                    var longitude = gisNode.longitude
                    // Coordinate fallback: a zero latitude, or a viewer marked as third party,
                    // switches to the site coordinates, and a zero site latitude then switches to
                    // the district coordinates. The last node repeats this rule below.
                    if (gisNode.latitude == 0.0 || waybillDetailsEntity.isThirdMan) {
                        latitude = gisNode.siteLatitude
                        longitude = gisNode.siteLongitude
                        if (gisNode.siteLatitude == 0.0) {
                            latitude = gisNode.districtLatitude
                            longitude = gisNode.districtLongitude
                        }
                    }
                    frontGisInfo = LocalGisInfo(
                        gisTrailResp.expectArriveTimeHint,
                        gisTrailResp.currentNodeIndex,
                        gisNode.city,
                        gisNode.district,
                        latitude,
                        longitude,
                        gisNode.nodeType,
                        gisNode.province,
                        gisNode.routePercent,
                        gisNode.siteName
                    )

                    gisInfos.add(frontGisInfo)
                }

                gisTrailResp.currentNodeIndex?.let {
                    if (index == it) {
                        // The current node keeps its own coordinates with no fallback. It is added
                        // only when both are non-zero and the route status is anything but 1. A
                        // currentNodeIndex of 0 makes the first node appear twice.
                        if (gisNode.latitude != 0.0 && gisNode.longitude != 0.0) {
                            //status不为1时取currentNodeIndex对应节点的坐标
                            if (gisTrailResp.status == null || gisTrailResp.status != 1) {
                                val receiverGisInfo: LocalGisInfo = LocalGisInfo(
                                    gisTrailResp.expectArriveTimeHint,
                                    gisTrailResp.currentNodeIndex,
                                    gisNode.city,
                                    gisNode.district,
                                    gisNode.latitude,
                                    gisNode.longitude,
                                    gisNode.nodeType,
                                    gisNode.province,
                                    gisNode.routePercent,
                                    gisNode.siteName
                                )
                                gisInfos.add(receiverGisInfo)
                            }
                        }
                    }
                }

                // The last node gets the same site and district fallback as the first.
                if (index == gisTrailResp.nodeList.size - 1) {
                    var latitude = gisNode.latitude
                    var longitude = gisNode.longitude
                    if (gisNode.latitude == 0.0 || waybillDetailsEntity.isThirdMan) {
                        latitude = gisNode.siteLatitude
                        longitude = gisNode.siteLongitude
                        if (gisNode.siteLatitude == 0.0) {
                            latitude = gisNode.districtLatitude
                            longitude = gisNode.districtLongitude
                        }
                    }
                    val endGisInfo: LocalGisInfo = LocalGisInfo(
                        gisTrailResp.expectArriveTimeHint,
                        gisTrailResp.currentNodeIndex,
                        gisNode.city,
                        gisNode.district,
                        latitude,
                        longitude,
                        gisNode.nodeType,
                        gisNode.province,
                        gisNode.routePercent,
                        gisNode.siteName
                    )
                    gisInfos.add(endGisInfo)

                }
            }
        }
        // Replaces the previous points in full; a failed route request publishes an empty list
        // instead, in getWaybillGisTrail.
        gisInfosLiveData.value = gisInfos
    }

    /**
     * 应用订单详情
     */
    private fun applyOrderDetails(orderDetailsResp: OrderDetailsResp) {
        // The response's codes overwrite the request, so the following waybill, route, urging,
        // phone and cancel calls use the order's own order and waybill codes.
        mOrderBillReq.orderCode = orderDetailsResp.orderCode
        mOrderBillReq.billCode = orderDetailsResp.waybillCode
        val customBillStatus: Int
        // Derives the app's status code. With billStatus 0, orderStatus 1, 2 or 3 picks Pending,
        // Collected or Canceled; otherwise billStatus plus one is used, so billStatus 3 gives 4.
        // With billStatus 0 and any other order status, the result is 1.
        customBillStatus = if (orderDetailsResp.billStatus == 0) {
            when (orderDetailsResp.orderStatus) {
                1 -> Pending.code
                2 -> Collected.code
                3 -> Canceled.code
                else -> orderDetailsResp.billStatus + 1
            }
        } else {
            orderDetailsResp.billStatus + 1
        }
        // Written back into the response so later steps, such as the button list and the
        // pick-agent check in applyWaybillDetails, read the derived status.
        orderDetailsResp.customBillStatus = customBillStatus
        orderDetailsResp.customBillStatusDesc = getBillDes(customBillStatus)

        buildFunEntities(orderDetailsResp, orderDetailsResp.customBillStatus)
        // The third argument is the status plus one. This entity is replaced again in
        // applyWaybillDetails once the waybill status is known.
        waybillDetailsEntity.waybillStatus = WaybillStatusEntity(
            customBillStatus,
            orderDetailsResp.customBillStatusDesc,
            customBillStatus + 1,
            6
        )
        //展示两小时送达二维码
        val twoHourEntity: TwoHourEntity
        // The QR card is prepared only for a Pending order seen by its creator or sender that
        // carries a QR image; applyWaybillDetails may still switch it off. A missing sender name
        // or mobile becomes an empty string.
        twoHourEntity = if (orderDetailsResp.customBillStatus == Pending.code && (orderDetailsResp.isCreator || orderDetailsResp.isSender) && !orderDetailsResp.qrCodeImg.isNullOrEmpty()) {
            TwoHourEntity(
                orderDetailsResp.verifyCode,
                orderDetailsResp.senderName ?: "",
                orderDetailsResp.senderMobile ?: "",
                orderDetailsResp.qrCodeImg,
                true
            )
        } else {
            TwoHourEntity(null)
        }
        waybillDetailsEntity.twoHourEntity = twoHourEntity

        // The top status bar is set only to true in this class (here and for pick agents), so once
        // on it stays on across refreshes of this view model.
        if (orderDetailsResp.customBillStatus == Canceled.code && (orderDetailsResp.isCreator || orderDetailsResp.isReceiver || orderDetailsResp.isSender) || (orderDetailsResp.customBillStatus == Pending.code && (orderDetailsResp.isSender || orderDetailsResp.isCreator))) {
            waybillDetailsEntity.isShowTopStatusBarView = true
        }
        // 根据标识展示订单信息页面
        waybillDetailsEntity.orderTypeShowInfo = OrderTypeInfoProvider.createShowInfo(orderDetailsResp, true)

        // Chains into the waybill request only after the order state is applied, so the flags
        // computed there see the derived customBillStatus.
        getWaybillDetails(orderDetailsResp)
    }

    /**
     * 构造快递员信息
     */
    private fun buildPostmanEntity(
        data: List<WaybillDetailsResp.WaybillTraceDTO>, targetStatus: Int, isSender: Boolean = false
    ): PostmanEntity? {
        var postmanEntity: PostmanEntity? = null
        // A negative target selects the list's last entry; callers pass only non-empty lists, as
        // applyWaybillDetails checks first.
        if (targetStatus < 0) {
            val waybillTraceDTO = data.last()
            // Type 0 carries the scan site's name and phone when no operator is recorded. Type 1
            // carries the operator, their phone and their code as id, which getExpressManInfo
            // later uses.
            if (waybillTraceDTO.operateUser.isNullOrEmpty()) {
                postmanEntity = PostmanEntity(
                    0,
                    waybillTraceDTO.scanSite?.name,
                    waybillTraceDTO.scanSite?.phone,
                    isSender
                )
            } else {
                postmanEntity = PostmanEntity(
                    1,
                    waybillTraceDTO.operateUser,
                    waybillTraceDTO.operateUserPhone,
                    isSender,
                    id = waybillTraceDTO.operateUserCode
                )
            }

        } else {
            // The loop walks from the end but does not stop at a match, so the last assignment
            // wins: the matching entry closest to index 0. With no match the result is null.
            // Example: statuses [X, T, Y, T] with target T give the entry at index 1.
            for (index in data.indices.reversed()) {
                val item = data[index]
                if (item.waybillStatus == targetStatus) {
                    postmanEntity = if (item.operateUser.isNullOrEmpty()) {
                        //没有投递员则展示对应的站点信息
                        PostmanEntity(
                            0, item.scanSite?.name, item.scanSite?.phone, isSender
                        )
                    } else {
                        PostmanEntity(
                            1,
                            item.operateUser,
                            item.operateUserPhone,
                            isSender,
                            id = item.operateUserCode
                        )
                    }
                }

            }
        }
        return postmanEntity
    }

    /**
     * 应用运单详情
     */
    private fun applyWaybillDetails(
        waybillDetailsResp: WaybillDetailsResp, orderDetailsResp: OrderDetailsResp?
    ) {
        orderDetailsResp?.let {
            // Rebuilds the buttons from the waybill's own status, replacing those built from the
            // derived order status; without order details (logged out) the list stays as it was.
            buildFunEntities(it, waybillDetailsResp.waybillStatus)
        }
        // The QR card stays visible only if it was already on, the waybill is still Pending and a
        // QR image exists.
        waybillDetailsEntity.twoHourEntity.show =
            waybillDetailsEntity.twoHourEntity.show && waybillDetailsResp.waybillStatus == Pending.code && !orderDetailsResp?.qrCodeImg.isNullOrEmpty()
        waybillDetailsEntity.waybillStatus = WaybillStatusEntity(
            waybillDetailsResp.waybillStatus,
            waybillDetailsResp.waybillStatusDesc,
            waybillDetailsResp.waybillStatus + 1,
            6
        )
        // Arrival time is kept only for Received, Transiting and Dispatching; other statuses clear
        // it to an empty string.
        waybillDetailsEntity.arrivalTime =
            if (waybillDetailsResp.waybillStatus == Received.code || waybillDetailsResp.waybillStatus == Transiting.code || waybillDetailsResp.waybillStatus == Dispatching.code) {
                waybillDetailsResp.arrivalTimeDesc
            } else {
                ""
            }


        if (!waybillDetailsResp.data.isNullOrEmpty()) {
            // The courier card is built only for logged-in users with order details. Which trace
            // status is searched depends on waybill status and role. For example, at Dispatching a
            // receiver gets the courier from the Dispatching trace, and a sender the one from
            // Received.
            if (AppCache.getInstance().isLogin && orderDetailsResp != null) {
                var postmanEntity: PostmanEntity? = null
                if (orderDetailsResp.isSender || orderDetailsResp.isReceiver || orderDetailsResp.isCreator) {
                    if (waybillDetailsResp.waybillStatus == Received.code || waybillDetailsResp.waybillStatus == Transiting.code) {
                        if (orderDetailsResp.isSender || orderDetailsResp.isCreator) {
                            postmanEntity = buildPostmanEntity(
                                waybillDetailsResp.data, Received.code, orderDetailsResp.isSender
                            )
                        }
                    } else if (waybillDetailsResp.waybillStatus == Collected.code) {
                        if (orderDetailsResp.isSender || orderDetailsResp.isCreator) {
                            postmanEntity = buildPostmanEntity(
                                waybillDetailsResp.data,
                                Collected.code,
                                orderDetailsResp.isSender
                            )
                        }
                    } else if (waybillDetailsResp.waybillStatus == Dispatching.code || waybillDetailsResp.waybillStatus == Arrived.code || waybillDetailsResp.waybillStatus == Signed.code) {
                        if (!orderDetailsResp.isReceiver) {
                            postmanEntity = buildPostmanEntity(
                                waybillDetailsResp.data, Received.code, orderDetailsResp.isSender
                            )
                        } else {
                            postmanEntity = buildPostmanEntity(
                                waybillDetailsResp.data,
                                Dispatching.code,
                                orderDetailsResp.isReceiver
                            )
                        }
                    } else {
                        // For Pending or Canceled, the last trace entry is used. If that yields a
                        // site entry with no name, the order's assigned site and its phone are
                        // used instead.
                        if (waybillDetailsResp.waybillStatus == Pending.code || waybillDetailsResp.waybillStatus == Canceled.code) {
                            if (orderDetailsResp.isSender || orderDetailsResp.isCreator) {
                                postmanEntity = buildPostmanEntity(
                                    waybillDetailsResp.data, Undefined.code
                                )
                                if (postmanEntity?.type == 0 && postmanEntity.name.isNullOrEmpty()) {
                                    postmanEntity = PostmanEntity(
                                        0, orderDetailsResp.assignSite, orderDetailsResp.assignSitePhone, false
                                    )
                                }
                            }
                        } else {
                            if (orderDetailsResp.isSender || orderDetailsResp.isCreator) {
                                postmanEntity = buildPostmanEntity(
                                    waybillDetailsResp.data, Undefined.code
                                )
                            }
                        }
                    }
                }

                // For a receiver at Arrived with a pick agent, the agent card replaces the courier
                // card and receives the receiver city and the courier phone found above. The
                // postman field is then left as it was.
                if (orderDetailsResp.pickAgent != null && orderDetailsResp.isReceiver && orderDetailsResp.customBillStatus == Arrived.code) {
                    waybillDetailsEntity.isShowTopStatusBarView = true
                    waybillDetailsEntity.pickAgent = orderDetailsResp.pickAgent
                    orderDetailsResp.pickAgent?.city = orderDetailsResp.receiverCity
                    orderDetailsResp.pickAgent?.postmanTel = postmanEntity?.phone
                } else {
                    waybillDetailsEntity.postmanEntity = postmanEntity
                }

                // The score lookup runs only when a postman card is set, and it completes
                // asynchronously.
                if (waybillDetailsEntity.postmanEntity != null) {
                    getExpressManInfo(waybillDetailsEntity.postmanEntity!!.id)
                }
            }

            var lastWaybillStatus: Int? = null
            // The first two rows are visible unless the adapter shows all. A status label is shown
            // only when it differs from the previous row, so statuses A, A, B give labels on rows
            // 0 and 2.
            for ((index, item) in waybillDetailsResp.data.withIndex()) {
                item.show = mAdapter.showAll || index < 2
                item.showStatus =
                    lastWaybillStatus == null || lastWaybillStatus != item.waybillStatus
                lastWaybillStatus = item.waybillStatus
            }
            // The show-more control is needed only when there are more than two rows.
            waybillDetailsEntity.isShowMoreBill = waybillDetailsResp.data.size > 2
        }
        // When the address view is shown, the trace list is cleared; otherwise the adapter gets
        // the raw list, which may be null.
        if (waybillDetailsEntity.isShowDetailsAddressView) {
            mAdapter.setList(null)
        } else {
            mAdapter.setList(waybillDetailsResp.data)
        }
    }

    /**
     * 查询催单催派填
     */
    private fun loadCanUrgingService() {
        // Skipped when there is no order code. On success the response is stored for later checks,
        // not published.
        mOrderBillReq.orderCode?.let { orderCode ->
            mService.isCanUrgingService(
                OrderBillReq(
                    orderCode = orderCode
                )
            ).executeResult(onSuccess = {
                mIsCanUrgingServiceResp = it
            })
        }
    }

    /**
     * 查询是否允许用户确认收货
     */
    private fun loadConfirmReceipt() {
        mService.isConfirmReceipt(
            OrderBillReq(
                billCode = mOrderBillReq.billCode!!
            )
        ).executeResult(
            onSuccess = {
                for (entity in funEntities) {
                    if (entity.name == BaseApplication.context.getString(R.string.order_confirm_goods)) {
                        entity.show = !it
                    }
                }
                funEntitiesLiveData.value = funEntities
            }
        )
    }

    /**
     * 处理请求错误
     */
    private fun handleRequestError(
        showLoadStatus: Boolean, errorCode: String?
    ) {
        // Load states change only when nothing was loaded before. Error code E0511 gives the empty
        // state; any other code gives the failure state plus the requestFail stage string.
        if (showLoadStatus) {
            if (errorCode == "E0511") {
                loadStatus.value = LoadStatus.EMPTY
            } else {
                statusLiveData.value = "requestFail"
                loadStatus.value = LoadStatus.FAIL
            }
        }
    }

    /**
     * 完成刷新
     */
    private fun finishRefresh() {
        // Ends only an active refresh, then republishes the shared entity. Each request's onFinish
        // calls this, so the entity is published once per request in the chain.
        if (refreshStatus.value == RefreshStatus.REFRESHING) {
            refreshStatus.value = RefreshStatus.FINISH
        }
        waybillDetailsLiveData.value = waybillDetailsEntity
    }

    /**
     * 呼叫免费电话
     */
    fun callFreePhone() {
        // Skipped when there is no waybill code; the onSuccessEmpty handler shows the confirmation
        // toast.
        mOrderBillReq.billCode?.let { billCode ->
            mService.remindPhone(
                OrderBillReq(
                    billCode = billCode
                )
            ).executeResult(
                onSuccessEmpty = {
                    message.value = BaseApplication.context.getString(R.string.free_phone_dialog_confirm_toast)
                }
            )
        }
    }

    /**
     * 取消订单
     */
    fun cancelOrder(reason: String) {
        // Needs the order code set by submitOrderBill or applyOrderDetails. After success an event
        // carrying that code is posted with type 4096, and the returned text is shown.
        val orderCodes = listOf(
            mOrderBillReq.orderCode!!
        )
        mService.cancelOrder(
            CancelOrderReq(
                orderCodes, reason
            )
        ).executeResult(
            onSuccessEmpty = {
                mOrderBillReq.orderCode!!.toEventMessage(type = 4096).postEvent()
                message.value = it
                loading.value = true
            }
        )
    }

    /**
     * 确认收货
     */
    fun confirmReceipt() {
        // After success, the whole chain reloads through refreshOrderDetails, so status, buttons
        // and trace reflect the receipt.
        mService.confirmReceipt(
            OrderBillReq(
                billCode = mOrderBillReq.billCode!!
            )
        ).executeResult(
            onSuccessEmpty = {
                message.value = it
                refreshOrderDetails()
            }
        )
    }

    /**
     * A null or blank waybill code skips the request; the result is written straight into
     * courierCommentLiveData.
     */
    fun loadCourierComment() {
        mOrderBillReq.billCode?.let {
            if (it.isBlank()) {
                return
            }
            mService.isCourierCommentExist(ShowCourierCommentReq(it)).executeResult(courierCommentLiveData)
        }
    }

    /**
     * 获取地图的Url
     */
    fun getMapUrl(): String? {
        // Starts from the waybill code in the last published entity. Order details, when present,
        // override it with their own waybill code or, if that is blank, with sender and receiver
        // city and full address as query parameters. Returns null when neither source has been
        // published.
        var url = waybillDetailsLiveData.value?.billDetailsResp?.billCode?.let {
            "https://maps.example/index.html?billCode=$it"
        }
        waybillDetailsLiveData.value?.orderDetailsResp?.let {
            url = "https://maps.example/index.html?" + if (!it.waybillCode.isNullOrBlank()) {
                "billCode=${it.waybillCode}"
            } else "sendAddressCity=${it.senderCity}&sendAddress=(${it.senderProvince}+${it.senderCity}+${it.senderCounty}+${it.senderAddress})" + "&receiveAddressCity=${it.receiverCity}&receiveAddress=(${it.receiverProvince}+${it.receiverCity}+${it.receiverCounty}+${it.receiverAddress})"

        }
        return url
    }

    /**
     * 催单催派服务
     */
    fun urgingService(isConnected: Boolean) {
        // Skipped when there is no order code. After a successful urge, the toast depends on
        // isConnected, and urging eligibility is loaded again.
        mOrderBillReq.orderCode?.let { orderCode ->
            mService.urgeReceive(
                UrgingServiceReq(
                    orderCode = orderCode, remark = null, contacted = isConnected
                )
            ).executeResult(onSuccess = {
                message.value =
                    isConnected.ifElseValue(
                        BaseApplication.context.getString(R.string.order_urging_service_connected_toast),
                        BaseApplication.context.getString(R.string.order_urging_service_not_connected_toast)
                    )
                loadCanUrgingService()
            })
        }
    }

    /**
     * 刷新订单详情
     */
    fun refreshOrderDetails() {
        // Logged-in users start from order details. Others go straight to waybill details with no
        // order, so no buttons, roles or courier card are built.
        if (AppCache.getInstance().isLogin) {
            getOrderDetails()
        } else {
            getWaybillDetails(null)
        }

    }

    /**
     * 请求位置轨迹实时追踪
     */
    fun getWaybillGisTrail() {
        // Called at the end of the waybill success path. A success with a null body leaves the
        // previous points unchanged.
        mService.getBillRoute(mOrderBillReq).executeResult(onFinish = {
            finishRefresh()
        }, onFail = {
            gisInfosLiveData.value = mutableListOf()
        }, onSuccess = {
            it?.let { gisTrailResp -> buildGisInfos(gisTrailResp) }
        })
    }

    /**
     * 校验并设置下单运单参数
     */
    fun submitOrderBill(orderBillReq: OrderBillReq): Boolean {
        // Either code is enough. With neither, a warning message is set and false is returned, and
        // any stored request is left untouched.
        if (orderBillReq.orderCode == null && orderBillReq.billCode == null) {
            message.value = BaseApplication.context.getString(R.string.order_bill_warning)
            loading.value = true
            return false
        }
        this.mOrderBillReq = orderBillReq
        return true
    }

}
