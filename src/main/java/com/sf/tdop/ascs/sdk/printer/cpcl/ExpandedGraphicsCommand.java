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
        // Emits only the CG header: width, height, x and y, with a space before CRLF.
        return String.format("CG %s %s %s %s \r\n", width, height, x, y);
    }
}
