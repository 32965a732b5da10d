/*
 * Checks that Command.Builder concatenates each command's text in order and encodes the whole job
 * as GB2312, so the Chinese text round-trips byte for byte.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sf.tdop.ascs.sdk.printer.cpcl.barcode.BarcodeCommand;
import com.sf.tdop.ascs.sdk.printer.cpcl.barcode.Encoding;
import com.sf.tdop.ascs.sdk.printer.cpcl.graphics.ExpandedGraphicsCommand;
import com.sf.tdop.ascs.sdk.printer.cpcl.qr.ErrorCorrectionLevel;
import com.sf.tdop.ascs.sdk.printer.cpcl.qr.QrCommand;
import com.sf.tdop.ascs.sdk.printer.cpcl.text.Font;
import com.sf.tdop.ascs.sdk.printer.cpcl.text.TextCommand;

import org.junit.jupiter.api.Test;

class CommandTest {

    @Test
    void builderJoinsTheCommandsIntoOneGb2312Job() throws Exception {
        // Covers both ExpandedGraphicsCommand classes; they render the same EG line format.
        byte[] job = new Command.Builder()
                .add(new BeginCommand(0, 400, 1))
                .add(new TextCommand(Font.FONT_24, 1, 30, 40, "件数:"))
                .add(new BarcodeCommand(Encoding.CODE128, 1, 50, 10, 20, "ABC"))
                .add(new QrCommand(ErrorCorrectionLevel.H, 3, 350, 10, "abc"))
                .add(new ExpandedGraphicsCommand(1, 2, 5, 6, "FF00"))
                .add(new com.sf.tdop.ascs.sdk.printer.cpcl.ExpandedGraphicsCommand(1, 2, 5, 6, "00FF"))
                .add(Command.FORM, Command.PRINT)
                .bytes();

        // Every command line ends with CRLF; BeginCommand(0, 400, 1) renders as "! 0 200 200 400
        // 1", and the QR command spans three lines.
        assertEquals("! 0 200 200 400 1\r\n"
                + "TEXT 24 1 30 40 件数:\r\n"
                + "BARCODE 128 1 0 50 10 20 ABC\r\n"
                + "BARCODE QR 350 10 M 2 U 3\r\nHA,abc\r\nENDQR\r\n"
                + "EG 1 2 5 6 FF00\r\n"
                + "EG 1 2 5 6 00FF\r\n"
                + "FORM\r\nPRINT\r\n", new String(job, "GB2312"));
    }
}
