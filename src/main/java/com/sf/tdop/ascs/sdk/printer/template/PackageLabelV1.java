/*
 * Builds a CPCL package label as a single byte array in three parts. First comes a header ending
 * in a compressed-graphics command, then the destination name rendered as raw 1-bit bitmap rows,
 * then text, barcode and QR commands that finish the label. createBitmap renders the name, flips
 * the rows and strips the BMP header so that only pixel bytes follow the graphics command.
 */
package com.sf.tdop.ascs.sdk.printer.template;

import com.sf.tdop.ascs.sdk.printer.cpcl.BeginCommand;
import com.sf.tdop.ascs.sdk.printer.cpcl.Command;
import com.sf.tdop.ascs.sdk.printer.cpcl.CompressedGraphicsCommand;
import com.sf.tdop.ascs.sdk.printer.cpcl.barcode.BarcodeCommand;
import com.sf.tdop.ascs.sdk.printer.cpcl.barcode.Encoding;
import com.sf.tdop.ascs.sdk.printer.cpcl.qr.QrCommand;
import com.sf.tdop.ascs.sdk.printer.cpcl.text.Font;
import com.sf.tdop.ascs.sdk.printer.cpcl.text.TextCommand;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.joda.time.DateTime;

/**
 *
 * 包装标
 *
 */
public class PackageLabelV1 {

    private static final int PAPER_HEIGHT = 250;

    // 目的地名称图片宽度（像素）
    private static final int WIDTH_OF_PACKAGE_NAME = 320;
    // 打印50像素高的单色图片
    private static final int HEIGHT_OF_PACKAGE_NAME = 50;
    // 目的地名称字体大小
    private static final int FONT_HEIGHT_OF_PACKAGE_NAME = 50;

    // biSize占4个字节 biWidth占4个字节 biHeight占4个字节 biPlanes占2个字节 biBitCount占2个字节 biCompression占4个字节 biSizeImage占4个字节 biXPelsPerMeter占4个字节 biYPelsPerMeter占4个字节 biCirUsed占4个字节 biCirImportant占4个字节
    private static final int LEN_OF_BITMAP_FILE_HEADER             = 14;
    private static final int LEN_OF_BITMAP_INFO_HEADER             = 40;
    private static final int LEN_OF_BINARY_COLOR_TABLE             = 8;
    /**
     * The 14 + 40 + 8 = 62 bytes are the file header, the info header and the two-entry colour
     * table of a 1-bit BMP; stripping them leaves only pixel rows.
     */
    private static final int TOTAL_LEN_OF_BITMAP_HEAD = LEN_OF_BITMAP_FILE_HEADER + LEN_OF_BITMAP_INFO_HEADER + LEN_OF_BINARY_COLOR_TABLE;

    /**
     *
     * 打印
     *
     * @param  destinationName
     * @param  no
     * @param  cell
     * @param  quantity
     * @return
     * @throws IOException
     */
    public static byte[] build(String destinationName, String no, int cell, int quantity) throws IOException {
        return build(destinationName, no, cell, quantity, false);
    }

    /**
     *
     * 打印
     *
     * @param  destinationName
     * @param  no
     * @param  cell
     * @param  quantity
     * @param  duplicated
     * @return
     * @throws IOException
     */
    public static byte[] build(String destinationName, String no, int cell, int quantity, boolean duplicated) throws IOException {
        Command.Builder builder;
        byte[]          starter;
        byte[]          graphic;
        byte[]          ender;
        byte[]          result;
        // step 1: Build starter
        builder = new Command.Builder();
        builder.add(new BeginCommand(0, PAPER_HEIGHT, 1));
        builder.add(Command.GAP_SENSE);
        builder.add(Command.LEFT);
        // Destination name is printed as a compressed graphic
        builder.add(new CompressedGraphicsCommand(WIDTH_OF_PACKAGE_NAME / 8, HEIGHT_OF_PACKAGE_NAME, 35, 0));
        starter = builder.bytes();
        // step 2: Render text to bitmap
        graphic = createBitmap(destinationName);
        // step 3: Build ender
        builder = new Command.Builder();
        // Labels sit at y 70 and their values at y 55, with quantity at x 100 and cell at x 243.
        builder.add(new TextCommand(Font.FONT_24, 1, 35, 70, "件数:"));
        builder.add(new TextCommand(Font.FONT_24, 1, 180, 70, "格口:"));
        builder.add(new TextCommand(Font.FONT_4, 0, 100, 55, String.valueOf(quantity)));
        builder.add(new TextCommand(Font.FONT_4, 0, 243, 55, String.valueOf(cell)));
        // The duplicate mark is added only when duplicated is true, placed to the right of the
        // cell value.
        if (duplicated) {
            builder.add(new TextCommand(Font.FONT_24, 1, 300, 70, "(重)"));
        }
        builder.add(new BarcodeCommand(Encoding.CODE128, 3, 100, 35, 110, no));
        // The QR text joins the serial and the destination; for example, no 123 and destination A
        // give P123,DA.
        builder.add(new QrCommand(3, 350, 10, String.format("P%s,D%s", no, destinationName)));
        // Serial number
        builder.add(new TextCommand(Font.FONT_0, 3, 35, 220, no));
        // Date time (MM/dd HH:mm)
        builder.add(new TextCommand(Font.FONT_0, 3, 260, 220, DateTime.now().toString("MM/dd HH:mm")));
        builder.add(Command.FORM);
        builder.add(Command.PRINT);
        ender = builder.bytes();
        // step ：Append byte arrays in order
        result = Arrays.copyOf(starter, starter.length + graphic.length + ender.length);
        System.arraycopy(graphic, 0, result, starter.length, graphic.length);
        System.arraycopy(ender, 0, result, starter.length + graphic.length, ender.length);
        return result;
    }

    /**
     *
     * 生成指定文本内容的图片的字节数组
     *
     * @param  text
     * @return
     * @throws IOException
     */
    private static byte[] createBitmap(String text) throws IOException {
        BufferedImage     bufferedImage;
        ByteArrayOutputStream byteArrayOutputStream;
        Graphics2D      graphics2D;
        int height;
        int width;
        // TYPE_BYTE_BINARY holds one bit per pixel, so ImageIO writes a 1-bit BMP whose header
        // matches TOTAL_LEN_OF_BITMAP_HEAD.
        bufferedImage        = new BufferedImage(WIDTH_OF_PACKAGE_NAME, HEIGHT_OF_PACKAGE_NAME, BufferedImage.TYPE_BYTE_BINARY);
        graphics2D      = bufferedImage.createGraphics();
        // If this font is not installed, Java substitutes a default font, which changes glyph
        // shapes and widths.
        graphics2D.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, FONT_HEIGHT_OF_PACKAGE_NAME));
        // A baseline at y 43 leaves 7 pixel rows below it for descenders; any text wider than 320
        // pixels is clipped.
        graphics2D.drawString(text, 0, HEIGHT_OF_PACKAGE_NAME - 7);
        // Flip the pixel rows up and down
        width = bufferedImage.getWidth();
        height = bufferedImage.getHeight();
        for (int x = 0; x < width; x++) {
            // BMP stores rows bottom-up, so swapping row y with row height-1-y (row 0 with row 49,
            // 25 swaps per column) makes the stripped bytes run top row first.
            for (int y1 = 0, y2 = height - 1; y1 < y2; y1++, y2--) {
                int t = bufferedImage.getRGB(x, y1);
                bufferedImage.setRGB(x, y1, bufferedImage.getRGB(x, y2));
                bufferedImage.setRGB(x, y2, t);
            }
        }
        byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ImageIO.write(bufferedImage, "BMP", byteArrayOutputStream);
            byteArrayOutputStream.flush();
            byte[] bytes;
            // Deduct header length
            bytes = byteArrayOutputStream.toByteArray();
            // Each 320-pixel row is 40 bytes, already a multiple of 4, so BMP adds no row padding
            // and exactly 2000 bytes remain after the header.
            bytes = Arrays.copyOfRange(bytes, TOTAL_LEN_OF_BITMAP_HEAD, bytes.length);
            return bytes;
        } finally {
            byteArrayOutputStream.close();
        }
    }
}
