/*
 * Covers adding a Bluetooth printer from 打印机管理. The search screen lists a device reported by an
 * ACTION_FOUND broadcast. Tapping its row opens a socket, which the test then marks as connected
 * so that the app records the printer as the current one. bluetoothOn prepares sign-in, adapter
 * and location and runs BluetoothTask; find and connectFromItsRow play discovery and connection.
 * The second test tears down the shared Bluetooth globals in a finally block so later tests in the
 * same JVM start from that state.
 */
package cn.obvatra.zhongtong.module.printe.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.printe.model.PrinterData;
import cn.obvatra.zhongtong.module.printe.model.PrinterManagement;
import cn.obvatra.zhongtong.task.BluetoothTask;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.bluetooth.ext.BluetoothExtKt;
import com.brivitro.bluetooth.ext.GlobalsExtKt;
import com.brivitro.bluetooth.write.BasicWriteRunnable;
import com.brivitro.utils.common.AppCache;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: 打印机管理 → 添加蓝牙打印机; a printer found by the search is listed, connects from its row,
 * and the connection adds it to the user's printers (PrinterManage_Add), shown as the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BluetoothSearchActivityTest {

    /**
     * The first test's MAC; the second uses its own so the two never meet in the shared socket
     * map.
     */
    private static final String MAC = "00:11:22:33:44:81";

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void aFoundPrinterConnectsFromTheListAndJoinsThePrinters() throws Exception {
        BluetoothAdapter adapter = bluetoothOn("13800000081");

        PrinterManagementActivity manage = Robolectric.buildActivity(PrinterManagementActivity.class).setup().get();
        manage.findViewById(R.id.addBluetoothPrinter).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class, next).setup().get();
        idle();

        BluetoothDevice device = find(adapter, MAC, "ZTO588-81");
        // One broadcast must yield exactly one listed device.
        assertEquals(1, BluetoothTask.Companion.getDevices().getValue().size());

        connectFromItsRow(search, device);
        // The connected printer is posted through the main looper, so the condition idles it on
        // every poll.
        waitFor(() -> {
            idle();
            return PrinterManagement.INSTANCE.getMConnectedPrinter().getValue() != null;
        });

        // The search screen finishes itself once the connection is made.
        assertTrue(search.isFinishing());
        PrinterData printer = PrinterManagement.INSTANCE.getMConnectedPrinter().getValue();
        assertEquals(MAC, printer.getPrinterId());
        assertEquals("ZTO588-81", printer.getPrinterName());
    }

    /** A new search keeps the connected printer connected: 打印机管理 still shows it as the current one. */
    @Test
    public void theConnectedPrinterStaysCurrentWhenTheSearchRunsAgain() throws Exception {
        String mac = "00:11:22:33:44:82";
        BluetoothAdapter adapter = bluetoothOn("13800000082");

        PrinterManagementActivity manage = Robolectric.buildActivity(PrinterManagementActivity.class).setup().get();
        manage.findViewById(R.id.addBluetoothPrinter).performClick();
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        idle();
        BluetoothDevice device = find(adapter, mac, "ZTO588-82");
        connectFromItsRow(search, device);
        waitFor(() -> {
            idle();
            return search.isFinishing();
        });

        // 添加蓝牙打印机 again: the search starts anew, then back on 打印机管理
        manage.findViewById(R.id.addBluetoothPrinter).performClick();
        // A second search screen and then a new management screen are built and idled; the first
        // connection must survive both.
        Robolectric.buildActivity(BluetoothSearchActivity.class, shadowOf(manage).getNextStartedActivity()).setup();
        idle();
        Robolectric.buildActivity(PrinterManagementActivity.class).setup();
        idle();

        try {
            // The assertions sit in try so that the cleanup in finally runs even when they fail.
            assertTrue(BluetoothTask.Companion.isAnyConnected());
            assertEquals(mac, PrinterManagement.INSTANCE.getMConnectedPrinter().getValue().getPrinterId());
        } finally {
            // leaves the Bluetooth stand-in as the next test in this JVM finds it
            BluetoothTask.Companion.stopScan();
            // Disconnecting runs on another thread, so the wait lasts until the socket map is
            // empty before Bluetooth is released.
            BluetoothTask.Companion.disconnectAll();
            waitFor(() -> GlobalsExtKt.getMSocketMap().isEmpty());
            BluetoothExtKt.bluetoothRelease();
            idle();
        }
    }

    /** Signs in, turns Bluetooth and location on, and starts the app's Bluetooth task; returns the adapter. */
    private static BluetoothAdapter bluetoothOn(String mobile) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppCache.init(app);
        AppCache.getInstance().setPrivacyPolicy(true);
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn(mobile);
        BluetoothAdapter adapter = GlobalsExtKt.getMAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        // Location is switched on together with Bluetooth before BluetoothTask runs.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        new BluetoothTask().run();
        return adapter;
    }

    /** The search finds a printer: the system reports a classic device of that name nearby. */
    private static BluetoothDevice find(BluetoothAdapter adapter, String mac, String name) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // Reports the device as nearby at RSSI -40; the idle lets the app's receiver add it to the
        // device list.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        idle();
        return device;
    }

    /** Taps the printer's row; the printer stand-in: the socket the app opens answers as a connected ZTO588. */
    private static void connectFromItsRow(BluetoothSearchActivity search, BluetoothDevice device) throws InterruptedException {
        String mac = device.getAddress();
        RecyclerView list = search.findViewById(R.id.mRvContent);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows; without
        // it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Scans the device list for the row whose MAC matches; if none matches, the loop runs past
        // the end and throws IndexOutOfBoundsException.
        int row = 0;
        while (!mac.equals(BluetoothTask.Companion.getDevices().getValue().get(row).getMac())) row++;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvStatus).performClick();
        // The socket appears from another thread; its device field and connected flag are then set
        // by reflection so the app treats it as connected.
        waitFor(() -> GlobalsExtKt.getMSocketMap().get(mac) != null);
        BluetoothSocket socket = GlobalsExtKt.getMSocketMap().get(mac).getSocket();
        ReflectionHelpers.setField(socket, "mDevice", device);
        ReflectionHelpers.setField(shadowOf(device), "isConnected", true);
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, with no clock advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the batch-printing waitFor, this one never idles the looper itself; callers whose
     * condition depends on posted work idle inside it. It polls every 20 ms for up to 10 s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue("timed out", done.getAsBoolean());
    }
}
