package com.brivitro.print.core.parser.cpcl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivitro.print.core.models.AlignmentNew;
import com.brivitro.print.core.models.BarcodeModel;
import com.brivitro.print.core.models.BarcodeWidthToNarrowRatio;
import com.brivitro.print.core.models.BaseModel;
import com.brivitro.print.core.models.OneBarcodeType;
import com.brivitro.print.core.models.Point;
import com.brivitro.print.core.models.SheetExtrasModel;
import com.brivitro.print.core.models.Typesetting;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Elements recorded by CpclParser, the recorder the printer writes each sheet element through, come
 * out as the CPCL lines sent to the printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpclParserTest {

    private String record(BaseModel model) throws Exception {
        SheetExtrasModel extras = new SheetExtrasModel();
        byte[] bytes = CpclParser.INSTANCE.recordModel(576, 400, model, extras, null);
        return new String(bytes, Charset.forName("GBK"));
    }

    @Test
    public void endAlignedBarcodeIsPlacedOnceAtThePageEnd() throws Exception {
        BarcodeModel barcode = new BarcodeModel(new Point(0, 30), "ZT1234567890",
                OneBarcodeType.Code128, BarcodeWidthToNarrowRatio.Ratio25, 0, 80, 2,
                AlignmentNew.TopEnd, Typesetting.Horizontal);

        String command = record(barcode);

        assertFalse(command, command.contains("RIGHT"));
        assertTrue(command, command.startsWith("LEFT\nB 128 2 25 80 "));
        assertTrue(command, command.contains(" 30 ZT1234567890\n"));
    }
}
