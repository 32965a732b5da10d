/*
 * Builds a one-page print job for a package label. The job's Book holds a single Printable. It
 * draws these at fixed page positions: a QR code of the number and destination, the destination
 * name, quantity and cell with their labels, an optional repeat mark, the number with the current
 * time, and a Code 128 barcode of the number. The qr and barcode helpers return null when encoding
 * fails, and the painter then leaves that graphic out. Text y values are baselines.
 */
package com.sf.tdop.ascs.sdk.printer.template;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sf.tdop.ascs.sdk.printer.os.PrintableJob;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PackageLabelV3 {
    private static final Logger logger = LoggerFactory.getLogger(PackageLabelV3.class);
    private static final float X_MARGIN = 12f;
    private static final float Y_MARGIN = 5f;
    private static final int QR_SIZE = 33;
    private static final int X_QR = 127;
    private static final int Y_QR = 15;
    private static final float X_QUANTITY_LABEL = X_MARGIN;
    /**
     * Works out to 48.5, the baseline shared by both small labels and the repeat mark. The
     * destination sits 18.5 above it at 30.
     */
    private static final float Y_QUANTITY_LABEL = (Y_MARGIN * 2) + 38.5f;
    private static final float X_DESTINATION = X_MARGIN;
    private static final float Y_DESTINATION = Y_QUANTITY_LABEL - 18.5f;
    /**
     * Values sit 1.5 below their labels at baseline 50: quantity at x 32, and cell at x 80 (the
     * cell label is at 59).
     */
    private static final float X_QUANTITY = X_QUANTITY_LABEL + 20f;
    private static final float Y_QUANTITY = Y_QUANTITY_LABEL + 1.5f;
    private static final float X_CELL_LABEL = X_QUANTITY_LABEL + 47.0f;
    private static final float Y_CELL_LABEL = Y_QUANTITY_LABEL;
    private static final float X_CELL = X_CELL_LABEL + 21.0f;
    private static final float Y_CELL = Y_QUANTITY;
    private static final float X_PRINTED_TIMES = 100f;
    private static final float Y_PRINTED_TIMES = Y_QUANTITY_LABEL;
    private static final float X_NO = X_MARGIN;
    private static final float Y_NO = 103f;
    private static final float X_TIME = X_NO + 100f;
    private static final float Y_TIME =   Y_NO;
    private static final int X_BARCODE = (int) X_MARGIN;
    private static final int Y_BARCODE = 55;
    /**
     * The barcode is stretched to span 145 from x 12, and fills rows from y 55 to 89.
     */
    private static final int WIDTH_OF_BARCODE = 145;
    private static final int HEIGHT_OF_BARCODE = 35;

    /**
     * Arguments are captured and drawn only when the print system calls print. destinationName and
     * no must be non-null, because drawString rejects null.
     */
    public static PrintableJob build(final String destinationName,
                                     final String no,
                                     final int cell,
                                     final int quantity,
                                     final boolean duplicated) throws IOException {
        final Book book = new Book();

        book.append(new Printable() {
            @Override
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
                // The print system may call print more than once for a page, so the QR code,
                // barcode and timestamp are rebuilt on each call.
                Graphics2D g2d = (Graphics2D) graphics;

                float x;
                float y;

                // QRCODE
                BufferedImage qr = qr(String.format("P%s,D%s", no, destinationName), QR_SIZE);

                // The QR content is "P<no>,D<destination>"; for example, no 123 and destination A1
                // give "P123,DA1".
                if (qr != null) {
                    g2d.drawImage(qr, X_QR, Y_QR, null);
                }

                // DESTINATION
                x = X_DESTINATION;
                y = Y_DESTINATION;
                g2d.setFont(PaperV3.FONT.deriveFont(16f));
                g2d.drawString(destinationName, x, y);

                // QUANTITY_LABEL
                x = X_QUANTITY_LABEL;
                y = Y_QUANTITY_LABEL;

                g2d.setFont(PaperV3.FONT.deriveFont(8f));
                g2d.drawString("件数:", x, y);

                // CELL_LABEL
                x = X_CELL_LABEL;
                y = Y_CELL_LABEL;
                g2d.setFont(PaperV3.FONT.deriveFont(8f));
                g2d.drawString("格口:", x, y);

                // QUANTITY
                x = X_QUANTITY;
                y = Y_QUANTITY;
                g2d.setFont(PaperV3.FONT.deriveFont(13f));
                g2d.drawString(String.valueOf(quantity), x, y);

                // CELL
                x = X_CELL;
                y = Y_CELL;
                g2d.setFont(PaperV3.FONT.deriveFont(13f));
                g2d.drawString(String.valueOf(cell), x, y);

                // PRINTED_TIMES
                if (duplicated) {
                    x = X_PRINTED_TIMES;
                    y = Y_PRINTED_TIMES;
                    g2d.setFont(PaperV3.FONT.deriveFont(8f));
                    g2d.drawString("（重）", x, y);
                }

                //  NO
                x = X_NO;
                y = Y_NO;
                g2d.setFont(PaperV3.FONT.deriveFont(12f));
                g2d.drawString(no, x, y);

                // TIME
                x = X_TIME;
                y = Y_TIME;
                g2d.setFont(PaperV3.FONT.deriveFont(8f));
                g2d.drawString(DateTime.now().toString("MM/dd HH:mm"), x, y);

                // BARCODE
                x = X_BARCODE;
                y = Y_BARCODE;
                BitMatrix barcode = barcode(no, HEIGHT_OF_BARCODE);

                // margin is the extra gap per column that spreads the native width over 145. With
                // 100 columns it is 0.45, so column k starts at 12 + k*1.45, and column 99 at
                // about 155.6. If the matrix is wider than 145, margin goes negative and the
                // columns are squeezed.
                if (barcode != null) {
                    // 宽度加倍，加大长度合并相同的空格和黑块
                    final float margin = (((float) WIDTH_OF_BARCODE) / barcode.getWidth()) - 1;

                    // 高度不变
                    for (int height = 0; height < barcode.getHeight(); height++) {
                        // Reset for each row so every row starts at x 12; rows are one unit apart.
                        float xOffset = 0;

                        // 宽度加倍
                        for (int width = 0; width <  barcode.getWidth(); width++) {
                            // Each dark module is inked as two "." glyphs in the 8pt font still
                            // set from the time step, so changing that step changes the dot size.
                            if (barcode.get(width, height)) {
                                g2d.drawString(".", x + width + xOffset, y + height);
                                g2d.drawString(".", x + width + xOffset + margin, y + height);
                            }

                            // The offset grows for light modules too, which keeps every column at
                            // the same pitch.
                            xOffset += margin;
                        }
                    }
                }

                // The Book holds only one page, so pageIndex is not checked.
                return Printable.PAGE_EXISTS;
            }
        }, PaperV3.PAGE_FORMAT, 1);

        return new PrintableJob(no, book);
    }

    /**
     * Uses the highest error correction and UTF-8 so non-ASCII names encode, with no quiet zone so
     * the image sits flush at its position. If the symbol needs more modules than size, the image
     * comes out larger than size. On failure it logs and returns null.
     */
    private static BufferedImage qr(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);

        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            return MatrixToImageWriter.toBufferedImage(bitMatrix);
        } catch (WriterException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Width 0 lets the writer use its minimal width, one column per module, with no quiet zone.
     * Any exception, such as for empty content or characters Code 128 cannot encode, is logged and
     * yields null.
     */
    private static BitMatrix barcode(String content, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.MARGIN, 0);

        try {
            return new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 0, height, hints);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }
}
