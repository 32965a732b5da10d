/*
 * Base for bitmap commands. It formats width, height, position and data text as one
 * CRLF-terminated line with no leading keyword. Its fields are private, so subclasses add their
 * keyword by prefixing super.toString().
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.graphics;

import com.sf.tdop.ascs.sdk.printer.cpcl.Command;

abstract public class AbstractGraphicsCommand implements Command {
    private int x;
    private int y;
    private int width;
    private int height;
    private String data;

    public AbstractGraphicsCommand(final int width, final int height, final int x, final int y, final String data) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    @Override
    public String toString() {
        // Width and height come before x and y, which is the reverse of the constructor's
        // parameter order.
        return String.format("%s %s %s %s %s\r\n", width, height, x, y, data);
    }
}
