/*
 * Runs batch printing's to-be-printed page end to end. Each test signs in with privacy and login
 * flags set, places orders through AppBackend, opens BatchPrintingActivity and takes its
 * ToBePrintedFragment from the fragment manager. The Bluetooth test runs PrintTask and
 * BluetoothTask, then plays the printer by reading what the app writes to the socket and feeding a
 * reply back in. The cloud test clicks through the real-name dialog and list screens. Work on
 * other threads is awaited by polling helpers that idle the main looper between checks and give up
 * after a wall-clock limit.
 */
package cn.obvatra.zhongtong.module.printe.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.ui.activity.RealNameListActivity;
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog;
import cn.obvatra.zhongtong.module.printe.ui.fragment.ToBePrintedFragment;
import cn.obvatra.zhongtong.module.printe.viewmodel.PrinterManagementViewModel;
import cn.obvatra.zhongtong.module.user.model.BindValsaRaReq;
import cn.obvatra.zhongtong.task.BluetoothTask;
import cn.obvatra.zhongtong.task.PrintTask;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.bluetooth.ext.GlobalsExtKt;
import com.brivitro.print.console.PrintConsole;
import com.brivitro.utils.common.AppCache;
import com.brivitro.ztohttp.ext.HttpExtKt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import valsara.ValsaRaApi;

/**
 * Jobs of 批量打印's to-be-printed list: the signed-in user's orders listed page by page; a selected
 * batch printed on the Bluetooth printer from a fresh start, through the template the print console
 * serves; a cloud print that stopped at the real-name check going on once the sender is real-named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatchPrintingActivityTest {

    /**
     * ISV and ONE_PART_TEMPLATE are the ISV code and template id that PrintConsole must hold
     * before the batch is printed; waitFor polls for both.
     */
    private static final String ISV = "YOUR_FAT_APP_ID";
    private static final String ONE_PART_TEMPLATE = "46e33f15bc9d43aaaeae77baff0e5d95";

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void theOrdersToPrintAreListedPageByPage() throws Exception {
        signIn("13800000091");
        // Twelve orders against a page of ten: the first load holds 10, and scrolling to the last
        // row must load the other 2, for 12.
        for (int i = 0; i < 12; i++) AppBackend.placeOrder("139000000" + (10 + i));
        ToBePrintedFragment page = openToBePrinted();

        RecyclerView list = page.requireView().findViewById(R.id.mRvToBePrinted);
        assertEquals(10, page.getMViewModel().getItemsLiveData().getValue().size());
        assertTrue(list.getChildCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals(12, page.getMViewModel().getItemsLiveData().getValue().size());
    }

    @Test
    public void aSelectedBatchPrintsTheFilledTemplateOnTheBluetoothPrinter() throws Exception {
        signIn("13800000092");
        String billCode = AppBackend.placeOrder("13900000092")[1];
        // Binds the account and blocks until the first response, so the binding exists before
        // PrintTask runs.
        HttpExtKt.createService(ValsaRaApi.class).bindAccount(new BindValsaRaReq("EW0092", "123456")).blockingFirst();
        // PrintTask is run on this thread, but the console's template is awaited by polling
        // afterwards.
        new PrintTask().run();
        PrintConsole console = PrintConsole.getInstance();
        waitFor(() -> ISV.equals(console.getCurrentIsvCode()) && console.hasTemplate(ISV, ONE_PART_TEMPLATE));
        // The printer's socket is found and connected before printerManageAdd registers it with
        // the user's printers.
        BluetoothSocket socket = foundAndConnected("00:11:22:33:44:92");
        AppBackend.attach(new PrinterManagementViewModel()).printerManageAdd();

        ToBePrintedFragment page = openToBePrinted();
        page.requireView().findViewById(R.id.mSelectAll).performClick();
        page.requireView().findViewById(R.id.mButtonPrint).performClick();

        // The printer stand-in: a ZTO588 asked for its status answers "ready", then takes the label.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // The first 4 bytes the app writes are read and dropped before the reply is fed in;
        // without this read, the reply could arrive before the app asks for it.
        read(sink, 4);
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x1D, (byte) 0x99, 0x00, (byte) 0xFF});
        // The label is read as GBK up to the PRINT line; it must open with the CPCL header and
        // contain the placed bill code.
        String cpcl = readUntil(sink, "PRINT\n");
        assertTrue(cpcl, cpcl.startsWith("! 0 200 200 "));
        assertTrue(cpcl, cpcl.contains(billCode));
    }

    @Test
    public void cloudPrintGoesOnOnceTheSenderIsRealNamed() throws Exception {
        signIn("13800000093");
        // Remote config is refreshed before printing.
        cn.obvatra.zhongtong.app.Config.INSTANCE.refreshRemoteConfig();
        AppBackend.placeOrder("13900000093");
        // Binds a cloud printer from a URL whose query carries the printer id.
        AppBackend.attach(new PrinterManagementViewModel()).bindCloudPrinter("https://print.example/p?printerId=CP0093");
        ToBePrintedFragment page = openToBePrinted();
        page.requireView().findViewById(R.id.mSelectAll).performClick();
        page.requireView().findViewById(R.id.mButtonPrint).performClick();
        ShadowLooper.idleMainLooper();

        // 您有手机号需要实名 → 立即实名 opens the real-name list; the number is real-named there.
        for (Fragment shown : page.getParentFragmentManager().getFragments()) {
            // Clicks the submit button of every CommonDialog shown among the page's sibling
            // fragments; this click starts the real-name list.
            if (shown instanceof CommonDialog) shown.requireView().findViewById(R.id.tvSubmit).performClick();
        }
        Intent realName = shadowOf(page.requireActivity()).getNextStartedActivity();
        RealNameListActivity list = Robolectric.buildActivity(RealNameListActivity.class, realName).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = list.findViewById(R.id.mRvRealName);
        // The first row's confirm button starts the verification screen for a result.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSure).performClick();
        // 验证码 confirmed on the verification screen, which answers RESULT_OK
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Three seconds of looper time lets the resumed cloud print finish and post its message.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals("打印成功", page.getMViewModel().getMessage().getValue());
    }

    private static void signIn(String mobile) throws Exception {
        // The privacy-accepted and logged-in flags are set in AppCache before the backend is
        // started and signed in with the given mobile.
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setPrivacyPolicy(true);
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn(mobile);
    }

    private static ToBePrintedFragment openToBePrinted() {
        // setup and an idle pass attach the screen's fragments; if none is a ToBePrintedFragment,
        // the helper throws AssertionError.
        BatchPrintingActivity screen = Robolectric.buildActivity(BatchPrintingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ToBePrintedFragment) return (ToBePrintedFragment) fragment;
        }
        throw new AssertionError("no to-be-printed page");
    }

    /** The Bluetooth printer stand-in: a ZTO588 found by the search and connected as from its row. */
    private static BluetoothSocket foundAndConnected(String mac) throws Exception {
        // Turns the adapter on and runs BluetoothTask before the device is reported; the device's
        // name is ZTO588- plus the last two characters of the MAC, so one ending :92 is named
        // ZTO588-92.
        BluetoothAdapter adapter = GlobalsExtKt.getMAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        new BluetoothTask().run();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("ZTO588-" + mac.substring(mac.length() - 2));
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // The scan is started before ACTION_FOUND is broadcast, with an RSSI of -40, so the app's
        // receiver lists the device.
        BluetoothTask.Companion.startScan();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        ShadowLooper.idleMainLooper();
        // connect opens the socket on another thread, so the socket map is polled every 20 ms for
        // up to 10 s; if it never appears, get(mac) returns null and the next line throws.
        BluetoothTask.Companion.connect(mac);
        long end = System.currentTimeMillis() + 10_000;
        while (GlobalsExtKt.getMSocketMap().get(mac) == null && System.currentTimeMillis() < end) Thread.sleep(20);
        BluetoothSocket socket = GlobalsExtKt.getMSocketMap().get(mac).getSocket();
        // The socket's device field and the shadow device's connected flag are set by reflection
        // so the app sees the printer as connected.
        ReflectionHelpers.setField(socket, "mDevice", device);
        ReflectionHelpers.setField(shadowOf(device), "isConnected", true);
        ShadowLooper.idleMainLooper();
        return socket;
    }

    /**
     * Reads one byte at a time until count bytes have arrived or 20 s have passed, idling the main
     * looper each pass so work posted there can write; on timeout it returns fewer bytes without
     * failing.
     */
    private static byte[] read(InputStream in, int count) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 20_000;
        while (out.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (in.available() > 0) out.write(in.read()); else Thread.sleep(10);
        }
        return out.toByteArray();
    }

    private static String readUntil(InputStream in, String tail) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 20_000;
        // The buffer is decoded as GBK on every pass; the loop stops when the text ends with tail
        // or after 20 s, and whatever arrived is returned.
        while (!out.toString("GBK").endsWith(tail) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (in.available() > 0) out.write(in.read()); else Thread.sleep(10);
        }
        return new String(out.toByteArray(), Charset.forName("GBK"));
    }

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper before each check, and fails with
     * "timed out" if the condition is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
