/*
 * Drives MultiSendActivity under Robolectric with AppBackend behind it. Each test signs in as a
 * new number, refreshes the remote config, builds the screen and feeds address results through
 * onActivityResult: request code 101 for the sender, 102 for receivers. The test then taps views,
 * idles the main looper and checks the started Intent, a toast, a dialog's state, or the order
 * read back through SendApi. Helpers lay out RecyclerViews at fixed sizes so that view holders
 * exist, find the dialog fragment on show, and tap a dialog's own 確定. Tests that change the
 * default time zone, the festival window or config values put them back in finally blocks.
 */
package cn.obvatra.zhongtong.module.send.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.address.api.AddressApi;
import app.remote.SendApi;
import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.app.ConfigKt;
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog;
import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp;
import cn.obvatra.zhongtong.module.send.model.resp.OrderResultResp;
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime;
import cn.obvatra.zhongtong.module.send.ui.dialog.ExpectedTimeDialog;
import cn.obvatra.zhongtong.module.send.ui.dialog.GoodsWeightDialog;
import cn.obvatra.zhongtong.module.send.ui.dialog.InsuredDialog;
import cn.obvatra.zhongtong.module.send.ui.dialog.ToCourierDialog;
import cn.obvatra.zhongtong.module.send.ui.dialog.ValueAddedServicesDialog;
import cn.obvatra.zhongtong.module.send.viewmodel.MyExpressManViewModel;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.base.model.event.EventMessage;
import com.brivitro.utils.common.AppCache;
import com.brivitro.ztohttp.ext.HttpExtKt;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** Jobs of the send screen: several receivers, the values set in its dialogs, the pick-up time dialog's 重新选择, its 确定 with no usable time or no slot chosen, an order to my courier, the Spring Festival tip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MultiSendActivityTest {

    /**
     * Raised before each test and padded to four digits, so the first test signs in with a number
     * ending 0001 and the next with 0002; no two tests in a run share a user.
     */
    private static int user = 0;

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn("1388000" + String.format("%04d", ++user));
        // Refreshed after sign-in, so the screen built later reads this user's current config from
        // the backend.
        cn.obvatra.zhongtong.app.Config.INSTANCE.refreshRemoteConfig();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    private static AddressInfo address(String name, String phone, String province, String city, String district, String address) {
        AddressInfo info = new AddressInfo();
        info.setContactName(name);
        info.setPhoneNumber(phone);
        info.setProvince(province);
        info.setCity(city);
        info.setDistrict(district);
        info.setAddress(address);
        return info;
    }

    /** The send screen with 张三 of 西湖区 as the sender, then these receivers picked from the address book. */
    private static MultiSendActivity sendScreen(AddressInfo... receivers) {
        // setup() takes the activity through create, start and resume, so its views and view model
        // exist before any result is fed in.
        MultiSendActivity screen = Robolectric.buildActivity(MultiSendActivity.class).setup().get();
        // Request code 101 with a single AddressInfo under "address" sets the sender.
        screen.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("address",
                address("张三", "13800000061", "浙江省", "杭州市", "西湖区", "文三路1号")));
        // With no receivers no 102 result is sent, which leaves the receiver row empty, as the
        // empty-row test needs.
        if (receivers.length > 0) pickReceivers(screen, receivers);
        return screen;
    }

    /** Receivers picked from the address book. */
    private static void pickReceivers(MultiSendActivity screen, AddressInfo... receivers) {
        // The receivers go under the same "address" key as the sender, but as an ArrayList and
        // with request code 102.
        screen.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("address", new ArrayList<>(Arrays.asList(receivers))));
    }

    @Test
    public void twoReceiversGiveTwoOrders() {
        MultiSendActivity screen = sendScreen(
                address("李四", "13900000062", "上海市", "上海市", "浦东新区", "世纪大道1号"),
                address("王五", "13900000063", "浙江省", "杭州市", "西湖区", "文一路2号"));
        // Lets the posted updates from both address results reach the list before the taps.
        ShadowLooper.idleMainLooper();

        ((CheckBox) screen.findViewById(R.id.cbAgreement)).setChecked(true);
        screen.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();

        // The next activity started is the result list; its EventMessage extra carries the
        // OrderResultResp, with one order info for each of the two receivers.
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderResultListActivity.class.getName(), shown.getComponent().getClassName());
        OrderResultResp result = (OrderResultResp) ((EventMessage) shown.getSerializableExtra("eventMessage")).getEvent();
        assertEquals(2, result.getOrderInfos().size());
    }

    /** The rows of the send list that show, laid out (the footer left out). */
    private static List<View> cards(MultiSendActivity screen) {
        // Pending adapter updates run first. The list is then measured and laid out at an exact
        // 1080 by 20000, so every row is bound; without a layout, findViewHolderForAdapterPosition
        // would return null.
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.rvSendList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> shown = new ArrayList<>();
        // The loop stops one short of the item count to leave out the footer, the adapter's last
        // item. Rows that are hidden or have zero height are skipped, so only visible cards are
        // counted.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.getVisibility() == View.VISIBLE && row.getHeight() > 0) shown.add(row);
        }
        return shown;
    }

    /** A receiver shows once on the sender's card; after 添加多个收件人 three receivers show three receiver cards. */
    @Test
    public void threeReceiversShowThreeCards() {
        MultiSendActivity screen = sendScreen(address("李四", "13900000062", "上海市", "上海市", "浦东新区", "世纪大道1号"));
        List<View> shown = cards(screen);
        assertEquals(1, shown.size());
        // With a single receiver, the one card shown is the sender's card, which carries that
        // receiver's name.
        assertEquals("李四", ((TextView) shown.get(0).findViewById(R.id.tvReceiverName)).getText().toString());
        // a screen reader speaks no view id
        assertNull(shown.get(0).findViewById(R.id.ivReceiveAddressBook).getContentDescription());

        // Add-more on that card, then a second pick of two more receivers, gives three receivers
        // in all.
        shown.get(0).findViewById(R.id.tvAddMore).performClick();
        pickReceivers(screen,
                address("王五", "13900000063", "浙江省", "杭州市", "西湖区", "文一路2号"),
                address("赵六", "13900000064", "上海市", "上海市", "青浦区", "华新路3号"));
        shown = cards(screen);
        // the sender's card, then a card per receiver
        assertEquals(4, shown.size());
        // Index 3 holds the last receiver picked, after the sender's card and the two earlier
        // receiver cards.
        assertEquals("赵六", ((TextView) shown.get(3).findViewById(R.id.tvReceiverName)).getText().toString());
    }

    /** 添加多个收件人 before any receiver, then 下一步: the empty receiver row is refused with a message, the screen stays. */
    @Test
    public void anEmptyReceiverRowIsRefusedWithAMessage() {
        // Built with the sender only, so the receiver row is still empty.
        MultiSendActivity screen = sendScreen();
        // The only card is the sender's; its add-more adds an empty receiver row.
        cards(screen).get(0).findViewById(R.id.tvAddMore).performClick();
        ShadowLooper.idleMainLooper();
        ((CheckBox) screen.findViewById(R.id.cbAgreement)).setChecked(true);
        screen.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();

        // The empty row fails the phone check first, and that shows as a toast; no activity is
        // started, so the screen stays.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The dialog of this type the screen shows, once its transaction has run. */
    static <T extends DialogFragment> T shown(FragmentActivity screen, Class<T> type) {
        // Idling first lets a pending show() transaction commit. The first fragment of the type is
        // returned; an AssertionError is thrown if none is found.
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** A row of a list in a dialog, laid out so it can be tapped. */
    static View row(DialogFragment dialog, int listId, int position) {
        // A 1080 by 1920 layout binds the rows, so the holder at that position exists and its
        // itemView can be clicked.
        RecyclerView list = dialog.requireView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the one 确定 a send dialog shows, its content's own (the goods dialog's mBtnDone, the others' mBtnSubmit); the frame's is not shown. */
    static void confirm(DialogFragment dialog) {
        // The frame's mTvConfirm must be hidden, or the test fails here. ShadowView.clickOn,
        // unlike performClick, refuses a view that is not shown, so the content button must be
        // visible too.
        assertFalse(dialog.requireView().findViewById(R.id.mTvConfirm).isShown());
        ShadowView.clickOn(dialog.requireView().findViewById(dialog instanceof GoodsWeightDialog ? R.id.mBtnDone : R.id.mBtnSubmit));
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on a view, down then up, which a view that is not clickable ignores. */
    private static void tap(View view) {
        // Both events share a down time of now, with the up 50 ms later at the same point (1, 1).
        // They go through the view's touch handling rather than performClick, so a view that is
        // not clickable turns them into no click.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the summary text shown on a footer row, found by the row's id.
     */
    private static String content(View bottom, int rowId) {
        return ((TextView) bottom.findViewById(rowId).findViewById(R.id.tvContent)).getText().toString();
    }

    /** A digit put before the insured value is refused when the value it makes is over the limit (30000). */
    @Test
    public void anInsuredValueTakesNoDigitThatPutsItOverTheLimit() {
        MultiSendActivity screen = sendScreen(address("李四", "13900000062", "上海市", "上海市", "浦东新区", "世纪大道1号"));
        ShadowLooper.idleMainLooper();
        // The send list's footer holds the rows for goods, insurance, service, remark, pick-up
        // time and courier.
        View bottom = ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvSendList)).getAdapter()).getFooterLayout();
        bottom.findViewById(R.id.scvInsurance).performClick();
        EditText value = shown(screen, InsuredDialog.class).requireView().findViewById(R.id.edit_insured);
        // The value starts at 1000; putting 9 in front would make 91000, above 30000, so the text
        // stays 1000.
        value.setText("1000");

        value.getText().insert(0, "9");
        assertEquals("1000", value.getText().toString());
    }

    /** Goods, insured value, cash on delivery, a note and a pick-up slot set in their dialogs are shown and reach the order. */
    @Test
    public void theDialogsValuesReachTheOrder() {
        MultiSendActivity screen = sendScreen(address("李四", "13900000062", "上海市", "上海市", "浦东新区", "世纪大道1号"));
        ShadowLooper.idleMainLooper();
        View bottom = ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvSendList)).getAdapter()).getFooterLayout();

        bottom.findViewById(R.id.scvWeight).performClick();
        GoodsWeightDialog goods = shown(screen, GoodsWeightDialog.class);
        // Goods row 1 is the category later shown and stored as 数码产品.
        row(goods, R.id.mRvContent, 1).performClick();
        ((EditText) goods.requireView().findViewById(R.id.mEtWeightNum)).setText("2.5");
        confirm(goods);
        bottom.findViewById(R.id.scvInsurance).performClick();
        InsuredDialog insured = shown(screen, InsuredDialog.class);
        ((EditText) insured.requireView().findViewById(R.id.edit_insured)).setText("500");
        // Advances the main looper one second, so tasks posted with a delay of up to a second run
        // before the insured value is confirmed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirm(insured);
        bottom.findViewById(R.id.scvService).performClick();
        ValueAddedServicesDialog services = shown(screen, ValueAddedServicesDialog.class);
        ((EditText) services.requireView().findViewById(R.id.mEtAmount)).setText("100");
        confirm(services);
        bottom.findViewById(R.id.scvRemark).performClick();
        ToCourierDialog note = shown(screen, ToCourierDialog.class);
        ((EditText) note.requireView().findViewById(R.id.desc)).setText("请轻放，易碎");
        confirm(note);
        // no default courier for this sender, so the pick-up slot row is offered
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.scvTime).getVisibility());
        bottom.findViewById(R.id.scvTime).performClick();
        ExpectedTimeDialog time = shown(screen, ExpectedTimeDialog.class);
        // Start list row 1 is the day the later 明天 check shows; end list row 0 is that day's first
        // slot.
        row(time, R.id.mRvStart, 1).performClick();
        row(time, R.id.mRvEnd, 0).performClick();
        confirm(time);

        assertEquals("数码产品 2.5kg", content(bottom, R.id.scvWeight));
        // An insured value of 500 shows a fee of 2.50.
        assertEquals("保价费2.50元", content(bottom, R.id.scvInsurance));
        assertEquals("代收货款：100.00元", content(bottom, R.id.scvService));
        assertEquals("请轻放，易碎", content(bottom, R.id.scvRemark));
        assertTrue(content(bottom, R.id.scvTime).startsWith("明天"));
        ((CheckBox) screen.findViewById(R.id.cbAgreement)).setChecked(true);
        screen.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();

        // The result screen's EventMessage gives the order code, and blockingFirst waits for the
        // detail call to return.
        Intent shown = shadowOf(screen).getNextStartedActivity();
        OrderResultResp result = (OrderResultResp) ((EventMessage) shown.getSerializableExtra("eventMessage")).getEvent();
        OrderDetailsResp order = HttpExtKt.createService(SendApi.class)
                .searchOrderDetail(new OrderBillReq(null, result.getOrderInfos().get(0).getOrderCode())).blockingFirst().getResult();
        assertEquals("数码产品", order.getCategory());
        assertEquals(2.5, order.getWeight(), 0.001);
        assertEquals("请轻放，易碎", order.getMemo());
        Map<Integer, Double> vas = new HashMap<>();
        // Value-added services are keyed by type; the assertions find the insured 500 under type
        // 18 and the cash on delivery 100 under type 2.
        for (OrderDetailsResp.VasResult v : order.getVasResults()) vas.put(v.getType(), v.getAmount());
        assertEquals(500.0, vas.get(18), 0.001);
        assertEquals(100.0, vas.get(2), 0.001);
        // a pick-up slot makes the order type 100, whose waybill code comes with the pick-up
        assertEquals(100, order.getOrderType());
        // A start date after now shows that the future slot picked in the dialog reached the
        // order.
        assertTrue(order.getStartDate() > System.currentTimeMillis());
        assertNull(order.getWaybillCode());
    }

    /** 重新选择 in the pick-up time dialog puts back the selection the dialog opened with (none), and leaves the dialog open. */
    @Test
    public void reselectPutsBackThePickUpSelection() {
        // No receiver is needed: the pick-up time row works with the sender alone.
        MultiSendActivity screen = sendScreen();
        ShadowLooper.idleMainLooper();
        View bottom = ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvSendList)).getAdapter()).getFooterLayout();
        bottom.findViewById(R.id.scvTime).performClick();
        ExpectedTimeDialog time = shown(screen, ExpectedTimeDialog.class);
        row(time, R.id.mRvStart, 1).performClick();
        row(time, R.id.mRvEnd, 0).performClick();
        // The end list's row 0 is marked selected before 重新选择 is tapped.
        assertTrue(time.getMViewModel().endAdapter().getData().get(0).getSelect());

        time.requireView().findViewById(R.id.mTvReselect).performClick();
        ShadowLooper.idleMainLooper();

        // After 重新选择 the row is no longer selected, which matches the dialog's opening state of no
        // slot.
        assertFalse(time.getMViewModel().endAdapter().getData().get(0).getSelect());
        assertTrue(time.isAdded());
    }

    /** In the evening, past today's last pick-up slot, the pick-up time dialog opens on today with its one 确定 reading 可预约时间, and a tap on it does nothing; on tomorrow, its 确定 with no slot chosen closes it, and the screen holds no slot. */
    @Test
    public void thePickUpTimeConfirmIsInertWithNoUsableTime() {
        // Kept so the zone can be put back in finally.
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 21:00 to 22:00 (the day's slots end at 20:00)
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset in hours is ((21 - h + 36) % 24) - 12 for the UTC hour h, a value from -12 to
        // 11. For h = 13 it is 44 % 24 - 12 = 8, so local time is 21:xx. For h = 3 it is 54 % 24 -
        // 12 = -6, which also gives 21:xx. Adding 36 keeps the left operand of % positive, even
        // for h = 23.
        TimeZone.setDefault(new SimpleTimeZone(((21 - hour + 36) % 24 - 12) * 3_600_000, "evening"));
        try {
            MultiSendActivity screen = sendScreen();
            ShadowLooper.idleMainLooper();
            View bottom = ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvSendList)).getAdapter()).getFooterLayout();
            bottom.findViewById(R.id.scvTime).performClick();
            ExpectedTimeDialog time = shown(screen, ExpectedTimeDialog.class);
            // With no slot left today, the dialog's one button reads 可预约时间 instead of 确定.
            TextView submit = time.requireView().findViewById(R.id.mBtnSubmit);
            assertEquals("可预约时间", submit.getText().toString());
            assertFalse(time.requireView().findViewById(R.id.mTvConfirm).isShown());

            // A real touch rather than performClick, so the button counts only if it is clickable;
            // the dialog stays open and no slot is set.
            tap(submit);

            assertTrue(time.isAdded());
            assertNull(screen.getMViewModel().getSitePickUpTime().getValue());

            // Start row 1 moves the dialog to tomorrow; 确定 with no time chosen then closes it and
            // leaves the slot null.
            row(time, R.id.mRvStart, 1).performClick();
            confirm(time);
            assertFalse(time.isAdded());
            assertNull(screen.getMViewModel().getSitePickUpTime().getValue());
        } finally {
            // Puts back the default zone so later tests run in it.
            TimeZone.setDefault(zone);
        }
    }

    /** A pick-up slot that has begun since it was chosen stops 下一步 with 选择时间超时提醒; its 重新选择 opens the pick-up time dialog, whose 确定 with no slot chosen closes it, and the screen holds no slot. */
    @Test
    public void noSlotChosenAfterATimeOutLeavesNoSlot() {
        MultiSendActivity screen = sendScreen(address("李四", "13900000062", "上海市", "上海市", "浦东新区", "世纪大道1号"));
        ShadowLooper.idleMainLooper();
        View bottom = ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvSendList)).getAdapter()).getFooterLayout();
        // the slot chosen earlier, begun ten minutes ago
        long start = System.currentTimeMillis() - 600_000L;
        // The slot is set straight on the view model's LiveData. With start + 3,600,000 it is an
        // hour long, and it began ten minutes ago.
        screen.getMViewModel().getSitePickUpTime().setValue(new SitePickUpTime("", start, start + 3_600_000L, "", "", 1, true, false, false, ""));
        ((CheckBox) screen.findViewById(R.id.cbAgreement)).setChecked(true);
        // 下一步 finds the chosen slot already begun and shows a CommonDialog; tapping its tvSubmit
        // opens the pick-up time dialog.
        screen.findViewById(R.id.btnNext).performClick();
        shown(screen, CommonDialog.class).requireView().findViewById(R.id.tvSubmit).performClick();

        ExpectedTimeDialog time = shown(screen, ExpectedTimeDialog.class);
        // tomorrow's slots, whose 确定 is usable at any hour
        row(time, R.id.mRvStart, 1).performClick();
        confirm(time);

        assertFalse(time.isAdded());
        assertNull(screen.getMViewModel().getSitePickUpTime().getValue());
        // The time row's summary is emptied along with the slot.
        assertEquals("", content(bottom, R.id.scvTime));
    }

    /** An order to my courier of another district than my default sender's (courier detail, 向TA下单) keeps that courier on the send screen and goes out as the courier's order. */
    @Test
    public void anOrderToACourierKeepsTheCourier() {
        AddressInfo home = address("张三", "13800000061", "浙江省", "杭州市", "西湖区", "文三路1号");
        // Saved as address type 1 and default, so it becomes the sender the send screen opens
        // with.
        home.setAddressType(1);
        home.setDefault(true);
        HttpExtKt.createService(AddressApi.class).createAddress(home).blockingFirst();
        List<ExpressManResp> mine = new ArrayList<>();
        // Two couriers are bound by QR code, and the success callback collects each one. The list
        // is read right after the loop, so binding must finish within the call, and mine.get(1) is
        // the courier of the second code. The lambdas return Unit.INSTANCE because the callbacks
        // are Kotlin functions.
        for (String qr : new String[]{"E330106", "E310115"}) {
            AppBackend.attach(new MyExpressManViewModel()).bindMyExpressMan(qr, (code, msg) -> Unit.INSTANCE, courier -> {
                mine.add(courier);
                return Unit.INSTANCE;
            });
        }
        // The detail screen gets the second courier in an EventMessage; btnOrder is its 向TA下单.
        ExpressManDetailActivity detail = Robolectric.buildActivity(ExpressManDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExpressManDetailActivity.class).putExtra("eventMessage", new EventMessage(-1000, mine.get(1), "", "", null))).setup().get();
        detail.findViewById(R.id.btnOrder).performClick();

        // The send screen is built from the Intent the detail screen started, so the courier
        // passed in its extras reaches it.
        MultiSendActivity screen = Robolectric.buildActivity(MultiSendActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        View bottom = ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvSendList)).getAdapter()).getFooterLayout();
        // The courier option is checked, and the courier row names the courier's own district, not
        // the default sender's.
        assertTrue(((RadioButton) bottom.findViewById(R.id.rbExpressMan)).isChecked());
        assertEquals("浦东新区快递员(上海市-上海市-浦东新区)", content(bottom, R.id.scvExpressman));
        pickReceivers(screen, address("李四", "13900000062", "上海市", "上海市", "浦东新区", "世纪大道1号"));
        ((CheckBox) screen.findViewById(R.id.cbAgreement)).setChecked(true);
        screen.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();

        OrderResultResp result = (OrderResultResp) ((EventMessage) shadowOf(screen).getNextStartedActivity().getSerializableExtra("eventMessage")).getEvent();
        OrderDetailsResp order = HttpExtKt.createService(SendApi.class)
                .searchOrderDetail(new OrderBillReq(null, result.getOrderInfos().get(0).getOrderCode())).blockingFirst().getResult();
        // The sender is the default address saved at the start of the test.
        assertEquals("张三", order.getSenderName());
        // the courier's own order (createExclusiveOrder)
        assertEquals(2, order.getOrderType());
    }

    /** During the Spring Festival a served sender with one closed receiver among two gets the receiver's tip, not the sender's. */
    @Test
    public void aClosedReceiverGetsTheReceiversSpringFestivalTip() {
        long now = System.currentTimeMillis();
        // The same one-day window with 浦东新区 closed; the two config values turn the tip on and give
        // the message codes the app reads.
        BackendStandIn.setSpringFestival(now - 86_400_000L, now + 86_400_000L, Collections.singletonList("浦东新区"));
        BackendStandIn.setConfig("isShowSpring", true);
        BackendStandIn.setConfig("springMsg", "[{\"code\":\"springMsg2\"},{\"code\":\"springMsg5\"}]");
        try {
            // Refreshed after the values are set, so Config sees them before the screen is built.
            cn.obvatra.zhongtong.app.Config.INSTANCE.refreshRemoteConfig();
            MultiSendActivity screen = sendScreen(
                    address("李四", "13900000062", "上海市", "上海市", "浦东新区", "世纪大道1号"),
                    address("王五", "13900000063", "浙江省", "杭州市", "西湖区", "文一路2号"));
            ShadowLooper.idleMainLooper();

            // One of the two receivers is in the closed district while the sender is served, so
            // the tip shown is the receiver's text.
            assertEquals("春节期间该收件地址暂无法保证准时派送", ((TextView) screen.findViewById(R.id.tvSpringTip)).getText().toString());
        } finally {
            // Clears the festival window and the config flag in the backend, and the app's own
            // flag through ConfigKt.setSpringEnabled, so no later test shows the tip.
            BackendStandIn.setSpringFestival(0, 0, Collections.emptyList());
            BackendStandIn.setConfig("isShowSpring", false);
            ConfigKt.setSpringEnabled(false);
        }
    }
}
