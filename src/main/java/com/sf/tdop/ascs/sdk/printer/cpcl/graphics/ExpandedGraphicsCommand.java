package com.sf.tdop.ascs.sdk.printer.cpcl.graphics;

/**
 * EG 命令格式:
 * 
 * "EG width height data" 此命令用于打印位图并将大小调整为最近的单元边界。 该命令可每个单元加载 8个宽 - 每行位 Hex 数据。 该字符串的长度必须是
 * width*2*height.
 * 
 * 例如一个10 宽 6 cell 边界的位图将调整大小 为 16 位 x 8行, 将每行加载2个单元并且带有16个hex字符。4行将被加载, 总计由 8hex 字符,每行16个行。
 * 
 * 字符串必须正确的不能有错，例如在海量 CPCL数据。
 *
 */
public class ExpandedGraphicsCommand extends AbstractGraphicsCommand {

    public ExpandedGraphicsCommand(final int width, final int height, final int x, final int y, final String data) {
        super(width, height, x, y, data);
    }

    @Override
    public String toString() {
        // Prepends EG to the shared body; e.g. width 2, height 8 needs 2*2*8 = 32 hex characters.
        return String.format("EG %s", super.toString());
    }
}
