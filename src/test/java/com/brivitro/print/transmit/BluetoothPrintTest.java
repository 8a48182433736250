/*
 * Robolectric checks on sending sheets through Print and Prints with no printer connected. A
 * shared listener records every prepared command, error and result into lists, and waitFor polls
 * those lists while idling the main looper. The first case arms a Print directly and checks the
 * whole CPCL command and the failure path. The other two go through Prints by printer id and a
 * CommandBuilder, and the last of them turns previews off and restores them afterwards.
 */
package com.brivitro.print.transmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.brivitro.print.core.models.BaseModel;
import com.brivitro.print.core.models.LineModel;
import com.brivitro.print.core.models.Point;
import com.brivitro.print.core.models.SheetModel;
import com.brivitro.print.transmit.bean.PreviewResult;
import com.brivitro.print.transmit.bean.PrintCompleteStatus;
import com.brivitro.print.transmit.bean.Sheet;
import com.brivitro.print.transmit.bean.SheetList;
import com.brivitro.print.transmit.bean.print.PrintSuccess;
import com.brivitro.print.transmit.exception.PrintException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import print.bean.PrintComplete;
import print.bean.PrintSend;
import print.callback.PrintEventListener;
import print.callback.TaskBeanListener;
import print.command.CommandBuilder;

/**
 * A sheet handed to Print is parsed to CPCL and sent sheet by sheet once pauseOrResume arms it: the
 * callback set with setCallback gets the CPCL command before the write, then, with no printer
 * connected, the write failure (code -1) and the FAIL result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothPrintTest {

    /**
     * Callbacks may arrive off the test thread, so the lists are synchronized. JUnit makes a new
     * instance per case, so each case starts with empty lists.
     */
    private final List<PrintSend> prepared = Collections.synchronizedList(new ArrayList<>());
    private final List<PrintException> errors = Collections.synchronizedList(new ArrayList<>());
    private final List<PrintComplete> results = Collections.synchronizedList(new ArrayList<>());

    /**
     * Keeps prepared commands, errors and results, and ignores success and event messages.
     */
    private final PrintEventListener listener = new PrintEventListener() {
        @Override public void onPrepared(PrintSend data) { prepared.add(data); }
        @Override public void onPrintError(PrintException exception) { errors.add(exception); }
        @Override public void onPrintSuccess(PrintSuccess success) { }
        @Override public void onEventMessage(String message) { }
        @Override public void onResult(PrintComplete completeData) { results.add(completeData); }
    };

    @Test
    public void sheetIsSentAsCpclAndAWriteFailureReachesTheCallback() throws Exception {
        List<BaseModel> models = new ArrayList<>();
        models.add(new LineModel(new Point(10, 20), new Point(300, 20), 2));
        // The 576 and 400 reappear in the CPCL as page width and height.
        SheetModel sheetModel = new SheetModel(576, 400, models);

        Print print = Print.getOrCreate("00:11:22:33:44:55")
                .setCallback(listener)
                .addSheetList(new SheetList("order-1", Collections.singletonList(new Sheet(sheetModel, null, null, null))));
        // Nothing is sent until pauseOrResume, and the sending then runs asynchronously.
        print.pauseOrResume();

        waitFor(() -> !results.isEmpty());

        assertEquals(1, prepared.size());
        String command = new String(prepared.get(0).getCommand(), Charset.forName("GBK"));
        // The header carries the height 400 and page width 576 from the SheetModel, and the
        // command closes with FORM and then PRINT.
        assertTrue(command, command.startsWith("! 0 200 200 400 1\nPAGE-WIDTH 576\nGAP-SENSE\n"));
        assertTrue(command, command.contains("LINE 10 "));
        assertTrue(command, command.endsWith("FORM\nPRINT\n"));
        assertEquals("order-1", prepared.get(0).getIdentifier());

        // With no printer connected, the write fails once with code -1 and the result is FAIL.
        assertEquals(1, errors.size());
        assertEquals(-1, errors.get(0).getCode());
        assertEquals(PrintCompleteStatus.FAIL, results.get(0).getStatus());
    }

    @Test
    public void dataAddedThroughPrintsIsParsedAndSent() throws Exception {
        // The builder wraps the order key into a one-sheet list keyed by that same order, so
        // order-2 comes back as the identifier.
        CommandBuilder<String> builder = (order, printer) -> {
            List<BaseModel> models = new ArrayList<>();
            models.add(new LineModel(new Point(10, 20), new Point(300, 20), 2));
            return new SheetList(order, Collections.singletonList(new Sheet(new SheetModel(576, 400, models), null, null, null)));
        };

        // print() starts the sending here, with no separate pauseOrResume.
        Prints.fromPrinterIds("00:11:22:33:44:66")
                .setCallback(listener)
                .addData("order-2", builder)
                .print();

        waitFor(() -> !results.isEmpty());

        assertEquals(1, prepared.size());
        assertEquals("order-2", prepared.get(0).getIdentifier());
        assertEquals(PrintCompleteStatus.FAIL, results.get(0).getStatus());
    }

    @Test
    public void previewTurnedOffThroughPrintsRendersNoPreview() throws Exception {
        List<PreviewResult> previews = Collections.synchronizedList(new ArrayList<>());
        CommandBuilder<String> builder = (order, printer) -> new SheetList(order, Collections.singletonList(
                new Sheet(new SheetModel(576, 400, Collections.singletonList(new LineModel(new Point(10, 20), new Point(300, 20), 2))), null, null, null)));

        // A new Print, so that no preview rendered by the other cases is still held.
        Prints.removePrinter("00:11:22:33:44:66");
        Prints.fromPrinterIds("00:11:22:33:44:66")
                .setCallback(listener)
                .setPreviewCallback((TaskBeanListener) previews::add)
                .setPreviewEnabled(false)
                .addData("order-3", builder)
                .print();

        waitFor(() -> !results.isEmpty());
        // Sets the shared Print for this id back to previews on with no preview callback, so later
        // cases that reuse the id do not inherit these settings.
        Prints.fromPrinterIds("00:11:22:33:44:66").setPreviewEnabled(true).setPreviewCallback((TaskBeanListener) null);

        // The sheet was still prepared and sent, but no preview reached the callback.
        assertEquals(1, prepared.size());
        assertTrue(previews.isEmpty());
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits up to ten seconds, idling the main looper every 20 ms so posted callbacks run. A
        // final idle picks up work posted at the very end.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the case if the condition still does not hold after the wait.
        assertNotNull(done.getAsBoolean() ? "" : null);
    }
}
