package cn.obvatra.zhongtong.module.complaint;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.brivitro.base.common.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.obvatra.zhongtong.module.complaint.model.CategoryConfig;
import cn.obvatra.zhongtong.module.complaint.model.ComplaintCreateReasonData;
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData;
import cn.obvatra.zhongtong.module.complaint.model.CreateReasonJson;
import cn.obvatra.zhongtong.module.complaint.model.resp.OldWorkOrder;
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrderList;
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintCreateViewModel;
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintDetailsViewModel;
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintOldDetailsViewModel;
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintRecordViewModel;
import cn.obvatra.zhongtong.module.complaint.viewmodel.SendWaybillViewModel;
import kotlin.Unit;

/** The complaint jobs (issue #9 J15-J20) through their view models, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ComplaintJobsTest {

    private static int user = 0;

    @Before
    public void signIn() throws Exception {
        AppBackend.start();
        AppBackend.signIn("1370000" + String.format("%04d", ++user));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** The start reads CategoryConfig.json; that read must download the categories (it never did). */
    @Test
    public void readingTheCategoryConfigDownloadsTheComplaintCategories() {
        LiveData<CreateReasonJson> json = CategoryConfig.INSTANCE.getJson();

        assertNotNull(json.getValue());
        assertFalse(json.getValue().getWayList().isEmpty());
    }

    /** J15: my complaint history lists the complaint filed (the page request carries pageIndex). */
    @Test
    public void complaintHistoryListsTheFiledComplaint() throws Exception {
        String orderCode = AppBackend.placeOrder("13900000002")[0];
        String workOrderCode = AppBackend.fileComplaint(orderCode);
        ComplaintRecordViewModel viewModel = AppBackend.attach(new ComplaintRecordViewModel());

        viewModel.loadData();

        List<WorkOrderList> items = viewModel.getItemsLiveData().getValue();
        assertEquals(1, items.size());
        assertEquals(workOrderCode, items.get(0).getWorkOrderCode());
        assertEquals(orderCode, items.get(0).getOrderCode());
        assertEquals(Boolean.FALSE, viewModel.getHasMoreLiveData().getValue());
    }

    /** J16: the sent tab offers my parcels to complain about, with their status. */
    @Test
    public void sentParcelsAreOfferedForAComplaint() throws Exception {
        String orderCode = AppBackend.placeOrder("13900000002")[0];
        SendWaybillViewModel viewModel = AppBackend.attach(new SendWaybillViewModel());

        viewModel.loadData();

        ComplaintWaybillData parcel = viewModel.getItemsLiveData().getValue().get(0);
        assertEquals(orderCode, parcel.getOrderCode());
        assertEquals("待取件", parcel.getBillStatusDes());
    }

    /** J17: a complaint with type, reason, contact and a 10-character remark is filed. */
    @Test
    public void aComplaintAboutAKnownParcelIsFiled() throws Exception {
        String orderCode = AppBackend.placeOrder("13900000002")[0];
        ComplaintCreateViewModel viewModel = AppBackend.attach(new ComplaintCreateViewModel());
        viewModel.setOrderCode(orderCode);
        viewModel.setContactName("张三");
        viewModel.setContactMobile("13800000001");
        viewModel.setReason(new ComplaintCreateReasonData("1", "101", "快递员一直没有上门取件"));
        List<String> created = new ArrayList<>();

        viewModel.submit(() -> Unit.INSTANCE, code -> {
            created.add(code);
            return Unit.INSTANCE;
        });

        assertNull(viewModel.getMessage().getValue());
        assertEquals(1, created.size());
        assertTrue(created.get(0).startsWith("W"));
    }

    /** J18: a typed number the server does not know is reported as unverified. */
    @Test
    public void anUnknownTypedNumberIsMarkedUnverified() {
        ComplaintCreateViewModel viewModel = AppBackend.attach(new ComplaintCreateViewModel());
        List<String> codes = new ArrayList<>();

        viewModel.getWaybillDetail("780000000000", (billCode, status) -> {
            codes.add(billCode);
            return Unit.INSTANCE;
        });

        assertEquals("ERROR_BILL_CODE", codes.get(0));
    }

    /** J19: the details show the complaint and its parcel, found by the order code the list hands on. */
    @Test
    public void complaintDetailsFindTheParcelByItsOrderCode() throws Exception {
        String orderCode = AppBackend.placeOrder("13900000002")[0];
        String workOrderCode = AppBackend.fileComplaint(orderCode);
        ComplaintDetailsViewModel viewModel = AppBackend.attach(new ComplaintDetailsViewModel());

        viewModel.loadWorkOrder(workOrderCode, null, orderCode);

        assertEquals(workOrderCode, viewModel.getWorkOrderLiveData().getValue().getWorkOrderCode());
        assertEquals(orderCode, viewModel.getWaybillLiveData().getValue().getOrderCode());
    }

    /** J19: reminding a complaint that is waiting is accepted. */
    @Test
    public void aWaitingComplaintCanBeReminded() throws Exception {
        String workOrderCode = AppBackend.fileComplaint(AppBackend.placeOrder("13900000002")[0]);
        ComplaintDetailsViewModel viewModel = AppBackend.attach(new ComplaintDetailsViewModel());
        viewModel.loadWorkOrder(workOrderCode, null, null);
        List<String> busy = new ArrayList<>();

        viewModel.remindWorkOrder(() -> {
            busy.add("busy");
            return Unit.INSTANCE;
        });

        assertEquals("催单成功，我们会尽快处理", viewModel.getMessage().getValue());
        assertTrue(busy.isEmpty());
    }

    /** J20: an old complaint is read by its code (sent as the request's id). */
    @Test
    public void anOldComplaintIsReadByItsCode() throws Exception {
        String[] order = AppBackend.placeOrder("13900000002");
        String workOrderCode = AppBackend.fileComplaint(order[0]);
        ComplaintOldDetailsViewModel viewModel = AppBackend.attach(new ComplaintOldDetailsViewModel());

        viewModel.loadWorkOrder(workOrderCode);

        OldWorkOrder old = viewModel.getWorkOrder().getValue();
        assertEquals(workOrderCode, old.getIdentity());
        assertEquals(order[1], old.getBillCode());
    }
}
