/*
 * Checks the exact bytes of package labels and cell-allocation slips for the CPCL (Zicox) and TPCL
 * (Toshiba) printers, decoded as GB2312 text. The printers are built but never connected, because
 * building a template only reads which model the printer is. Both are closed after each test.
 */
package com.sf.tdop.ascs.sdk.printer.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.tdop.ascs.sdk.printer.Printer;
import com.sf.tdop.ascs.sdk.printer.dummy.DummyConfig;
import com.sf.tdop.ascs.sdk.printer.toshiba.ToshibaPrinter;
import com.sf.tdop.ascs.sdk.printer.zicox.ZicoxPrinter;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Package labels and cell-allocation slips for the CPCL and the TPCL printer.
 */
class TemplateTest {
    /**
     * Every CPCL label and slip starts with this header.
     */
    private static final String CPCL_HEAD = "! 0 200 200 250 1\r\nGAP-SENSE \r\nLEFT\r\n";
    private static final List<Integer> CELLS = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);

    private final Printer zicox = new ZicoxPrinter("127.0.0.1");
    private final Printer toshiba = new ToshibaPrinter("127.0.0.1");

    @AfterEach
    void close() throws Exception {
        zicox.close();
        toshiba.close();
    }

    /**
     * build returns Object, so it is cast to byte[] before decoding.
     */
    private static String gb2312(Object bytes) throws Exception {
        return new String((byte[]) bytes, "GB2312");
    }

    @Test
    void cpclPackageLabelCarriesTheNameAsA40By50Bitmap() throws Exception {
        // The trailing true adds "(重)" to the label; the call without it omits it.
        byte[] label = (byte[]) PackageLabelTemplate.build(zicox, "SZ", "SF1234567890", 12, 3, true);
        // CG 40 50 means 40 bytes a row over 50 rows, so the bitmap is 40 × 50 = 2000 bytes of
        // binary data.
        String head = CPCL_HEAD + "CG 40 50 35 0 ";
        assertEquals(head, new String(label, 0, head.length(), "GB2312"));
        byte[] bitmap = Arrays.copyOfRange(label, head.length(), head.length() + 2000);
        // At least one non-zero byte shows that the destination name was drawn into the bitmap.
        assertTrue(IntStream.range(0, bitmap.length).anyMatch(i -> bitmap[i] != 0), "name drawn");

        String rest = gb2312(Arrays.copyOfRange(label, head.length() + 2000, label.length));
        assertTrue(rest.startsWith("TEXT 24 1 35 70 件数:\r\nTEXT 24 1 180 70 格口:\r\nTEXT 4 0 100 55 3\r\nTEXT 4 0 243 55 12\r\n"
                + "TEXT 24 1 300 70 (重)\r\nBARCODE 128 3 0 100 35 110 SF1234567890\r\n"
                + "BARCODE QR 350 10 M 2 U 3\r\nMA,PSF1234567890,DSZ\r\nENDQR\r\nTEXT 0 3 35 220 SF1234567890\r\n"), rest);
        assertTrue(rest.endsWith("FORM\r\nPRINT\r\n"));

        assertFalse(gb2312(PackageLabelTemplate.build(zicox, "SZ", "SF1234567890", 12, 3)).contains("(重)"));
        // a printer not found yet gets the CPCL label too
        Printer dummy = Printer.create(new DummyConfig("127.0.0.1"));
        assertTrue(gb2312(PackageLabelTemplate.build(dummy, "SZ", "SF1", 1, 1)).startsWith(CPCL_HEAD));
    }

    @Test
    void tpclPackageLabelPicksTheFontByWidthAndShowsOriginAndRepeat() throws Exception {
        // Origin 广州, destination 深圳; the destination goes in the large header field, and the true
        // flag adds the repeat mark.
        String label = gb2312(PackageLabelTemplate.build(toshiba, "广州", "深圳", "SF1234567890", 12, 3, true));
        assertTrue(label.startsWith("{D0920,0445,0900|}\n{C|}\n{PC000;0340,0034,25,25,r,11,B|}\n{RC000;深圳|}\n"), label);
        assertTrue(label.contains("{PV00;0270,0115,0042,0042,J,11,B=3|}\n"));
        // The repeat flag fills the last field with "(重复)".
        assertTrue(label.contains("{PV01;0270,0284,0042,0042,J,11,B=12|}\n{PC003;0040,0365,1,1,r,11,B=(重复)|}\n"));
        assertTrue(label.contains("{XB00;0159,0516,A,3,04,1,0127,+0000000000,000,0,00=>5SF1234567890|}\n"));
        assertTrue(label.contains("{PV03;0185,0145,0042,0042,J,11,B=广州|}\n{XB02;0032,0036,T,M,04,A,0,M2=PSF1234567890,D"));
        assertTrue(label.endsWith("{XS;I,0001,0002C5001|}\n"));

        // 7 Chinese characters are 14 wide: the small font; 12 ASCII ones keep the large
        label = gb2312(PackageLabelTemplate.build(toshiba, "乌鲁木齐天山区", "SF1", 1, 1));
        // The wide destination switches the header font to 20,25, and without the flag the repeat
        // field is empty.
        assertTrue(label.contains("{PC000;0340,0034,20,25,r,11,B|}") && label.contains("{PC003;0040,0365,1,1,r,11,B=|}"));
        // Twelve ASCII characters count 12 wide and keep the 25,25 font.
        assertTrue(gb2312(PackageLabelTemplate.build(toshiba, "ABCDEFGHIJKL", "SF1", 1, 1)).contains("{PC000;0340,0034,25,25,"));
    }

    @Test
    void cpclSlipPutsSixCellsALine() throws Exception {
        assertEquals(CPCL_HEAD + "TEXT 16 0 160 0 打印格口\r\nTEXT 4 0 18 40 1, 2, 3, 4, 5, 6\r\n"
                + "TEXT 4 0 18 80 7, 8, 9, 10, 11, 12\r\nTEXT 4 0 18 120 13\r\nFORM\r\nPRINT\r\n",
                gb2312(CellAllocationTemplate.build(zicox, Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13))));
        // An empty list prints the "未分配格口" line instead.
        assertEquals(CPCL_HEAD + "TEXT 16 0 160 0 打印格口\r\nTEXT 16 0 160 40 未分配格口\r\nFORM\r\nPRINT\r\n",
                gb2312(CellAllocationTemplate.build(zicox, Collections.emptyList())));
    }

    @Test
    void tpclSlipPutsEighteenCharactersARow() throws Exception {
        String head = "{D0920,0445,0900|}\n{C|}\n{PC000;0153,0052,2,2,r,00,B=格口分配|}\n";
        // Rows are cut at 18 characters: "1,2,3,4,5,6,7,8,9," is exactly 18, so 10 starts the next
        // row, 27 dots lower at y 0147.
        assertEquals(head + "{PV00;0033,0120,0042,0021,J,00,B=1,2,3,4,5,6,7,8,9,|}\n"
                + "{PV01;0033,0147,0042,0021,J,00,B=10,11,12|}\n{XS;I,0001,0002C5001|}",
                new String((byte[]) CellAllocationTemplate.build(toshiba, CELLS), Charset.defaultCharset()));
        // With no cells, the TPCL slip prints "<未分配格口>" in a single text field.
        assertEquals(head + "{PC000;0033,0120,2,2,r,00,B=<未分配格口>|}\n{XS;I,0001,0002C5001|}",
                new String((byte[]) CellAllocationTemplate.build(toshiba, Collections.emptyList()), Charset.defaultCharset()));
    }
}
