/*
 * Drives the complaint module's view models and screens under Robolectric against AppBackend. Each
 * test gets a freshly started backend signed in with its own mobile, and the backend is stopped
 * afterwards. View-model tests attach a model, call its load or submit method and read its
 * LiveData right away, so every result must be posted before that call returns. Screen tests build
 * activities, click views and drain the main looper before asserting. The helpers parcelForm,
 * lookUp, fileThrough and pickFirst carry a form from its opening intent to the intent it starts
 * after submit. Orders and complaints are always created before the model or screen that reads
 * them.
 */
package cn.obvatra.zhongtong.module.complaint;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.app.Config;
import com.brivitro.base.ext.EventBusHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.List;

import cn.obvatra.zhongtong.module.complaint.model.CategoryConfig;
import cn.obvatra.zhongtong.module.complaint.model.ComplaintCreateReasonData;
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillCreateEvent;
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillCreateEventKt;
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData;
import cn.obvatra.zhongtong.module.complaint.model.CreateReasonJson;
import cn.obvatra.zhongtong.module.complaint.model.resp.OldWorkOrder;
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrderList;
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintCreateActivity;
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintCreateSuccessActivity;
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintDetailsActivity;
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintOldDetailsActivity;
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintRecordActivity;
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintWaybillCreateActivity;
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintCreateViewModel;
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintDetailsViewModel;
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintOldDetailsViewModel;
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintRecordViewModel;
import cn.obvatra.zhongtong.module.complaint.viewmodel.SendWaybillViewModel;
import kotlin.Unit;

/** The complaint jobs through their view models, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = BaseApplication.class)
public class ComplaintJobsTest {

    /**
     * Static, so the count carries across every test run in one JVM; signIn bumps it before use,
     * which gives each test its own mobile and therefore an empty complaint history and parcel
     * list of its own.
     */
    private static int user = 0;

    /**
     * The mobile this test signed in with; fileOldComplaint is given it so the old complaint lands
     * under the same user the screens read for.
     */
    private String mobile;

    @Before
    public void signIn() throws Exception {
        // The cache is set up on the application context before the backend starts and the user is
        // signed in.
        AppCache.init(RuntimeEnvironment.getApplication());
        AppBackend.start();
        // Pre-increment plus four-digit padding: the first test signs in with the prefix followed
        // by 0001, the twelfth with 0012; past 9999 the suffix would grow to five digits.
        mobile = "1370000" + String.format("%04d", ++user);
        AppBackend.signIn(mobile);
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next @Before starts the backend afresh.
        AppBackend.stop();
    }

    /** The start reads CategoryConfig.json; that read must download the categories (it never did). */
    @Test
    public void readingTheCategoryConfigDownloadsTheComplaintCategories() {
        LiveData<CreateReasonJson> json = CategoryConfig.INSTANCE.getJson();

        // Read with no observer attached, so getJson must have fetched the categories and set the
        // value by the time it returns; null here means nothing was downloaded.
        assertNotNull(json.getValue());
        assertFalse(json.getValue().getWayList().isEmpty());
    }

    /** My complaint history lists the complaint filed (the page request carries pageIndex). */
    @Test
    public void complaintHistoryListsTheFiledComplaint() throws Exception {
        // placeOrder returns an array whose first element is used as the order code; the second
        // element, used in later tests, is the bill code.
        String orderCode = AppBackend.placeOrder("13900000002")[0];
        String workOrderCode = AppBackend.fileComplaint(orderCode);
        ComplaintRecordViewModel viewModel = AppBackend.attach(new ComplaintRecordViewModel());

        viewModel.loadData();

        List<WorkOrderList> items = viewModel.getItemsLiveData().getValue();
        // One filed complaint for a fresh user must give exactly one row, and hasMore FALSE shows
        // that the first page was also the last.
        assertEquals(1, items.size());
        assertEquals(workOrderCode, items.get(0).getWorkOrderCode());
        assertEquals(orderCode, items.get(0).getOrderCode());
        assertEquals(Boolean.FALSE, viewModel.getHasMoreLiveData().getValue());
    }

    /** The sent tab offers my parcels to complain about, with their status. */
    @Test
    public void sentParcelsAreOfferedForAComplaint() throws Exception {
        String orderCode = AppBackend.placeOrder("13900000002")[0];
        SendWaybillViewModel viewModel = AppBackend.attach(new SendWaybillViewModel());

        viewModel.loadData();

        // The user is fresh and has placed one order, so the first offered parcel is that order.
        ComplaintWaybillData parcel = viewModel.getItemsLiveData().getValue().get(0);
        assertEquals(orderCode, parcel.getOrderCode());
        assertEquals("待取件", parcel.getBillStatusDes());
    }

    /** A complaint with type, reason, contact and a 10-character remark is filed. */
    @Test
    public void aComplaintAboutAKnownParcelIsFiled() throws Exception {
        String orderCode = AppBackend.placeOrder("13900000002")[0];
        ComplaintCreateViewModel viewModel = AppBackend.attach(new ComplaintCreateViewModel());
        // Order code, contact name, contact mobile and reason are all set before submit; the
        // reason data carries type id, reason id and remark text.
        viewModel.setOrderCode(orderCode);
        viewModel.setContactName("张三");
        viewModel.setContactMobile("13800000001");
        viewModel.setReason(new ComplaintCreateReasonData("1", "101", "快递员一直没有上门取件"));
        List<String> created = new ArrayList<>();

        // submit takes two callbacks; the first is a no-op here, and the second receives the new
        // work-order code and must have run exactly once by the time submit returns.
        viewModel.submit(() -> Unit.INSTANCE, code -> {
            created.add(code);
            return Unit.INSTANCE;
        });

        // No message means the submit raised no error text; the created code is expected to begin
        // with W.
        assertNull(viewModel.getMessage().getValue());
        assertEquals(1, created.size());
        assertTrue(created.get(0).startsWith("W"));
    }

    /** A typed number the server does not know is reported as unverified. */
    @Test
    public void anUnknownTypedNumberIsMarkedUnverified() {
        ComplaintCreateViewModel viewModel = AppBackend.attach(new ComplaintCreateViewModel());
        List<String> codes = new ArrayList<>();

        // The callback receives a bill code and a status; for a number the backend does not know,
        // the model hands back the marker ERROR_BILL_CODE in place of the typed number.
        viewModel.getWaybillDetail("780000000000", (billCode, status) -> {
            codes.add(billCode);
            return Unit.INSTANCE;
        });

        assertEquals("ERROR_BILL_CODE", codes.get(0));
    }

    /** The details show the complaint and its parcel, found by the order code the list hands on. */
    @Test
    public void complaintDetailsFindTheParcelByItsOrderCode() throws Exception {
        String orderCode = AppBackend.placeOrder("13900000002")[0];
        String workOrderCode = AppBackend.fileComplaint(orderCode);
        ComplaintDetailsViewModel viewModel = AppBackend.attach(new ComplaintDetailsViewModel());

        // The middle argument is null; the order code passed third is what lets the model load the
        // parcel alongside the work order.
        viewModel.loadWorkOrder(workOrderCode, null, orderCode);

        assertEquals(workOrderCode, viewModel.getWorkOrderLiveData().getValue().getWorkOrderCode());
        assertEquals(orderCode, viewModel.getWaybillLiveData().getValue().getOrderCode());
    }

    /** Reminding a complaint that is waiting is accepted. */
    @Test
    public void aWaitingComplaintCanBeReminded() throws Exception {
        String workOrderCode = AppBackend.fileComplaint(AppBackend.placeOrder("13900000002")[0]);
        ComplaintDetailsViewModel viewModel = AppBackend.attach(new ComplaintDetailsViewModel());
        // Loaded first so that the model holds the work order that remindWorkOrder acts on.
        viewModel.loadWorkOrder(workOrderCode, null, null);
        List<String> busy = new ArrayList<>();

        // This callback only records that it was called; an empty list together with the success
        // message shows that the reminder went straight through.
        viewModel.remindWorkOrder(() -> {
            busy.add("busy");
            return Unit.INSTANCE;
        });

        assertEquals("催单成功，我们会尽快处理", viewModel.getMessage().getValue());
        assertTrue(busy.isEmpty());
    }

    /** An old complaint is read by its code (sent as the request's id). */
    @Test
    public void anOldComplaintIsReadByItsCode() throws Exception {
        String[] order = AppBackend.placeOrder("13900000002");
        // The old complaint is written directly into the backend for this user, keyed by the bill
        // code (order[1]) instead of the order code, with the same type id, reason id and remark
        // as a new complaint.
        String workOrderCode = BackendStandIn.fileOldComplaint(mobile, order[1], "1", "101", "快递员一直没有上门取件");
        ComplaintOldDetailsViewModel viewModel = AppBackend.attach(new ComplaintOldDetailsViewModel());

        viewModel.loadWorkOrder(workOrderCode);

        OldWorkOrder old = viewModel.getWorkOrder().getValue();
        // The old work order's identity must equal the code that was used to load it.
        assertEquals(workOrderCode, old.getIdentity());
        assertEquals(order[1], old.getBillCode());
    }

    /** The complaint form from a parcel opens (with the floating service button), files the complaint, and it can be followed and reminded. */
    @Test
    public void theFormFromAParcelFilesAComplaintThatCanBeFollowed() throws Exception {
        Activity form = parcelForm().setup().get();

        // fileThrough picks the type and reason, fills the form, submits and returns the next
        // started intent, which must target the success screen.
        Intent done = fileThrough(form);
        assertEquals(ComplaintCreateSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The success screen's intent is reused with its class switched to the details activity,
        // so the details screen receives the same extras.
        Activity details = Robolectric.buildActivity(ComplaintDetailsActivity.class, done.setClass(form, ComplaintDetailsActivity.class)).setup().get();
        // Drains the loads posted during setup before any view is checked.
        ShadowLooper.idleMainLooper();
        // The floating service button is matched only by its class's simple name.
        assertEquals("MoveView", serviceButton(details).getClass().getSimpleName());
        assertTrue(details.findViewById(R.id.mSuccessView).isShown());
        TextView remind = details.findViewById(R.id.mComplaintScheduleSubmittedReminders);
        assertEquals("我要催单", remind.getText().toString());
        // After the click and a drained looper, the remind button must still be visible and now
        // carry the reminded label.
        remind.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(remind.isShown());
        assertEquals("已催单", remind.getText().toString());
    }

    /** A complaint the site has closed, opened from my complaint history, is rated 满意 and shows the rating. */
    @Test
    public void aClosedComplaintIsRatedSatisfied() throws Exception {
        // The complaint is marked handled with code 2 and a reply before the history screen is
        // built, so the list loads it in that state.
        BackendStandIn.handleWorkOrder(AppBackend.fileComplaint(AppBackend.placeOrder("13900000002")[0]), 2, "网点已处理完毕");
        Activity record = Robolectric.buildActivity(ComplaintRecordActivity.class).setup().get();
        // Runs 100 ms of main-looper time so delayed posts, such as the list load, have happened
        // before row 0 is clicked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((RecyclerView) record.findViewById(R.id.mRvComplaint)).getChildAt(0).performClick();
        // Robolectric records the started intent without launching it, so the details activity is
        // built here from that intent.
        Activity details = Robolectric.buildActivity(ComplaintDetailsActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // Tapping the good rating must show the good-rating view and hide the not-yet-rated block.
        details.findViewById(R.id.mNoEvaluationGood).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(details.findViewById(R.id.mEvaluationGood).isShown());
        assertFalse(details.findViewById(R.id.mNoEvaluation).isShown());
    }

    /** The complaint form by a typed number checks it against the server's waybill rule and files the complaint. */
    @Test
    public void theFormByATypedNumberFilesAComplaint() throws Exception {
        // Remote config is refreshed first so that the form has the server's waybill rule to check
        // the typed number against.
        Config.INSTANCE.refreshRemoteConfig();
        String billCode = AppBackend.placeOrder("13900000002")[1];
        Activity form = Robolectric.buildActivity(ComplaintCreateActivity.class).setup().get();
        assertEquals("MoveView", serviceButton(form).getClass().getSimpleName());

        EditText number = form.findViewById(R.id.mWaybillCode);
        // lookUp sets the text and fires the keyboard's DONE action, which runs the lookup.
        lookUp(number, billCode);
        ((EditText) form.findViewById(R.id.mContactPersonName)).setText("张三");
        // The contact name is typed by hand here because this form has no parcel to prefill it
        // from.
        assertEquals(ComplaintCreateSuccessActivity.class.getName(), fileThrough(form).getComponent().getClassName());
    }

    /** A new complaint lists as a current one and opens its details; an old one lists as 历史投诉 and shows its old details. */
    @Test
    public void currentAndOldComplaintsOpenTheirOwnDetails() throws Exception {
        String[] order = AppBackend.placeOrder("13900000002");
        String old = BackendStandIn.fileOldComplaint(mobile, order[1], "1", "101", "快递员一直没有上门取件");
        // The old complaint is filed before the new one, yet the list must show the new one at row
        // 0 and the old one at row 1, labelled 历史投诉.
        AppBackend.fileComplaint(order[0]);
        Activity record = Robolectric.buildActivity(ComplaintRecordActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = record.findViewById(R.id.mRvComplaint);

        assertEquals("投诉类型：催件", ((TextView) list.getChildAt(0).findViewById(R.id.mComplaintType)).getText().toString());
        assertEquals("投诉类型：历史投诉", ((TextView) list.getChildAt(1).findViewById(R.id.mComplaintType)).getText().toString());
        // Checking the adapter's data confirms that row 1 really is the old complaint, not just
        // that it carries the old label.
        assertEquals(old, ((WorkOrderList) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(1)).getWorkOrderCode());
        list.getChildAt(0).performClick();
        // getNextStartedActivity takes the queued intent off the queue, so each click's intent is
        // read straight after that click.
        assertEquals(ComplaintDetailsActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(ComplaintOldDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The old-details screen is built from the intent the second click produced.
        Activity oldDetails = Robolectric.buildActivity(ComplaintOldDetailsActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(oldDetails.findViewById(R.id.mSuccessView).isShown());
        assertEquals("投诉详情：快递员一直没有上门取件", ((TextView) oldDetails.findViewById(R.id.mCreateRemark)).getText().toString());
    }

    /** The complaint form from a parcel, recreated (e.g. turned) before the reason is picked, still files the complaint. */
    @Test
    public void theFormFromAParcelStillFilesAfterItIsRecreated() throws Exception {
        // recreate destroys and rebuilds the form before any reason is picked; the parcel passed
        // in the intent must survive that.
        Activity form = parcelForm().setup().recreate().get();

        assertEquals(ComplaintCreateSuccessActivity.class.getName(), fileThrough(form).getComponent().getClassName());
    }

    /** A typed number that is changed and typed back is looked up again, so the complaint is still filed. */
    @Test
    public void aNumberTypedBackAfterAnEditFilesAComplaint() throws Exception {
        Config.INSTANCE.refreshRemoteConfig();
        String billCode = AppBackend.placeOrder("13900000002")[1];
        Activity form = Robolectric.buildActivity(ComplaintCreateActivity.class).setup().get();
        EditText number = form.findViewById(R.id.mWaybillCode);
        lookUp(number, billCode);

        // The field is changed to a different number and then set back; lookUp must query again
        // instead of treating the same text as already checked.
        number.setText(billCode + "1");
        lookUp(number, billCode);
        ((EditText) form.findViewById(R.id.mContactPersonName)).setText("张三");
        assertEquals(ComplaintCreateSuccessActivity.class.getName(), fileThrough(form).getComponent().getClassName());
    }

    /** The complaint form opened for the first of the user's sent parcels, a new order placed for 13900000002. */
    private static ActivityController<ComplaintWaybillCreateActivity> parcelForm() throws Exception {
        // Places a new order so that the sent list is not empty, then loads that list and takes
        // its first parcel for the event.
        AppBackend.placeOrder("13900000002");
        SendWaybillViewModel parcels = AppBackend.attach(new SendWaybillViewModel());
        parcels.loadData();
        ComplaintWaybillCreateEvent event = new ComplaintWaybillCreateEvent(parcels.getItemsLiveData().getValue().get(0), ComplaintWaybillCreateEventKt.FROM_SEND);
        // The event travels as the extra eventMessage, converted by EventBusHelper and tagged
        // FROM_SEND; only the controller is returned, so callers choose setup or recreate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintWaybillCreateActivity.class)
                .putExtra("eventMessage", EventBusHelper.toEventMessage(event));
        return Robolectric.buildActivity(ComplaintWaybillCreateActivity.class, intent);
    }

    /** Types the number and finishes it on the keyboard, which looks it up. */
    private static void lookUp(EditText number, String billCode) {
        // Setting the text alone does not start a lookup; the DONE editor action does, and idling
        // lets its result reach the form.
        number.setText(billCode);
        number.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    /** The service button the provider adds beside the screen's content. */
    private static View serviceButton(Activity screen) {
        // The first child of the content frame is the screen's root; the last child of that root
        // is taken, so any view added later would be returned in its place.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** Picks the first type and reason, writes the remark and a phone, submits; returns the screen opened next. */
    private static Intent fileThrough(Activity form) {
        // Idles first so the type and reason lists are loaded; the type is picked before the
        // reason.
        ShadowLooper.idleMainLooper();
        pickFirst(form.findViewById(R.id.mRvSelectComplaintType));
        pickFirst(form.findViewById(R.id.mRvSelectComplaintReason));
        ((EditText) form.findViewById(R.id.mEvaluationEdit)).setText("快递员一直没有上门取件");
        ((EditText) form.findViewById(R.id.mContactPersonPhone)).setText("13800000001");
        // After submit and a drained looper, the next started intent is returned, or null if
        // nothing was started.
        form.findViewById(R.id.mCommit).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(form).getNextStartedActivity();
    }

    private static void pickFirst(RecyclerView list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Invokes the adapter's item-click listener for position 0 directly instead of clicking a
        // view, so no layout pass is needed; a missing listener throws NullPointerException.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
    }
}
