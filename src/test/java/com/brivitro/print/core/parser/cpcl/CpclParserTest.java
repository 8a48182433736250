package com.brivitro.print.core.parser.cpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivitro.print.core.models.Alignment;
import com.brivitro.print.core.models.AlignmentNew;
import com.brivitro.print.core.models.BarcodeModel;
import com.brivitro.print.core.models.BarcodeWidthToNarrowRatio;
import com.brivitro.print.core.models.BaseModel;
import com.brivitro.print.core.models.OneBarcodeType;
import com.brivitro.print.core.models.Point;
import com.brivitro.print.core.models.Rect;
import com.brivitro.print.core.models.RotationAngle;
import com.brivitro.print.core.models.SheetExtrasModel;
import com.brivitro.print.core.models.TextFontParseType;
import com.brivitro.print.core.models.TextFontSize;
import com.brivitro.print.core.models.TextInverseType;
import com.brivitro.print.core.models.TextModel;
import com.brivitro.print.core.models.TextScalingType;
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

    private TextModel text(String text, boolean lineBreaking, AlignmentNew alignment,
                           Typesetting typesetting, Rect rect) {
        return new TextModel(new Point(10, 20), text, TextFontSize.Size24, TextFontSize.Size16,
                TextFontSize.Size72, TextScalingType.Type0, false, false, false, lineBreaking,
                TextInverseType.Type1, Alignment.None, alignment, typesetting,
                RotationAngle.RotationAngle0, TextFontParseType.Type1, rect);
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

    @Test
    public void interceptedTextTallerThanItsRectKeepsTheRowsThatFit() throws Exception {
        // Eight ASCII characters of Size24 fill a row 96 wide; the rect is one row high.
        TextModel model = text("ABCDEFGHIJKLMNOPQRST", true, AlignmentNew.TopStart,
                Typesetting.Horizontal, new Rect(10, 20, 96, 32));

        String command = record(model);

        assertEquals("LEFT\nSETMAG 1 1\nSETBOLD 0\nT 24 0 10 20 ABCDEFGH\n", command);
    }

    @Test
    public void verticalTextInARectShorterThanTwoCharactersIsCentredInOneColumn() throws Exception {
        // "A" and "B" are 12 high and the Chinese character 24, so the column is 48 high in a rect 40 high.
        TextModel model = text("A\u4e2dB", false, AlignmentNew.TopCenter,
                Typesetting.Vertical, new Rect(10, 20, 40, 40));

        String command = record(model);

        assertTrue(command, command.contains("T 24 0 10 16 A\n"));
        assertTrue(command, command.contains("T 24 0 10 28 \u4e2d\n"));
        assertTrue(command, command.contains("T 24 0 10 52 B\n"));
    }
}
