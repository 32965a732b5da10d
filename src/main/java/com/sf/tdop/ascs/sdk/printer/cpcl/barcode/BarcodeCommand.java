/*
 * Builds one barcode line from a direction keyword, symbology code, narrow-bar width,
 * wide-to-narrow ratio code, height, position and content. The shorter constructors fill in
 * horizontal direction and then the 1.5:1 ratio.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.barcode;

import com.sf.tdop.ascs.sdk.printer.cpcl.Command;

public class BarcodeCommand implements Command {

    private Encoding encoding;
    private Direction direction;
    private WideNarrowRatio ratio;
    private int width;
    private int height;

    private int x;
    private int y;

    private String content;

    public BarcodeCommand(Direction direction, Encoding encoding, int width, int height, WideNarrowRatio ratio, int x, int y, String content) {
        this.direction = direction;
        this.encoding = encoding;
        this.width = width;
        this.height = height;
        this.ratio = ratio;
        this.x = x;
        this.y = y;
        this.content = content;
    }

    public BarcodeCommand(Encoding encoding, int width, int height, WideNarrowRatio ratio, int x, int y, String content) {
        this(Direction.HORIZONTAL, encoding, width, height, ratio, x, y, content);
    }
    
    /**
     * Defaults to RATIO_15_1, whose emitted code is 0.
     */
    public BarcodeCommand(Encoding encoding, int width, int height, int x, int y, String content) {
        this(Direction.HORIZONTAL, encoding, width, height, WideNarrowRatio.RATIO_15_1, x, y, content);
    }

    @Override
    public String toString() {
        // Width comes before ratio and ratio before height. For example, new
        // BarcodeCommand(Encoding.CODE128, 1, 50, 10, 20, "ABC") gives "BARCODE 128 1 0 50 10 20
        // ABC\r\n".
        return String.format("%s %s %s %s %s %s %s %s\r\n", direction.getValue(), encoding.getValue(), width, ratio.getValue(), height, x, y,
                content);
    }

}
