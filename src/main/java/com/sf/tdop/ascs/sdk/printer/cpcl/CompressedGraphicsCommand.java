package com.sf.tdop.ascs.sdk.printer.cpcl;

/**
 * CG 命令格式:
 * 
 * "CG width height x y data": width is the bytes of one row, height the rows; the binary data
 * follows the header directly, so the header ends with a space and no line end.
 *
 */
public class CompressedGraphicsCommand implements Command {
    protected int width;
    protected int height;
    protected int x;
    protected int y;

    public CompressedGraphicsCommand(final int width, final int height, final int x, final int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return String.format("CG %s %s %s %s ", width, height, x, y);
    }
}
