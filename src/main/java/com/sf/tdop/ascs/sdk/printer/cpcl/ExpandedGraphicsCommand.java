package com.sf.tdop.ascs.sdk.printer.cpcl;

public class ExpandedGraphicsCommand extends CompressedGraphicsCommand {
    // 16进制字符串
    protected String graphics;

    public ExpandedGraphicsCommand(final int width, final int height, final int x, final int y, final String graphics) {
        super(width, height, x, y);
        this.graphics = graphics;
    }

    @Override
    public String toString() {
        // EG width height x y, then the hex data and CRLF.
        return String.format("EG %s %s %s %s %s\r\n", width, height, x, y, graphics);
    }
}
