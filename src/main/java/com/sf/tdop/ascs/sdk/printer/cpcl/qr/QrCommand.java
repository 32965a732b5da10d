/*
 * Renders a QR code as three lines: a header with direction keyword, position, model type and unit
 * size, then a data line starting with the error-correction letter, then ENDQR. The shorter
 * constructors default type to 2, direction to horizontal and level to M.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl.qr;

import com.sf.tdop.ascs.sdk.printer.cpcl.Command;
import com.sf.tdop.ascs.sdk.printer.cpcl.barcode.Direction;

public class QrCommand implements Command {

    private Direction direction;

    private int x;
    private int y;

    private int type;
    private int size;

    private ErrorCorrectionLevel errorCorrectionLevel;
    private String content;

    public QrCommand(Direction direction, ErrorCorrectionLevel errorCorrectionLevel, int type, int size, int x, int y, String content) {
        this.direction = direction;
        this.x = x;
        this.y = y;
        this.type = type;
        this.size = size;
        this.content = content;
        this.errorCorrectionLevel = errorCorrectionLevel;
    }

    public QrCommand(Direction direction, ErrorCorrectionLevel errorCorrectionLevel, int size, int x, int y, String content) {
        // Supplies 2 as the value written after "M" in the header.
        this(direction, errorCorrectionLevel, 2, size, x, y, content);
    }
    
    public QrCommand(ErrorCorrectionLevel errorCorrectionLevel, int size, int x, int y, String content) {
        this(Direction.HORIZONTAL, errorCorrectionLevel, 2, size, x, y, content);
    }
    
    public QrCommand(int size, int x, int y, String content) {
        this(Direction.HORIZONTAL, ErrorCorrectionLevel.M ,2, size, x, y, content);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The literal "M" and "U" tags precede type and size. For example, new QrCommand(5, 10,
        // 20, "HELLO") gives "BARCODE QR 10 20 M 2 U 5\r\n".
        sb.append(String.format("%s QR %d %d M %d U %d\r\n", direction.getValue(), x, y, type, size));
        // Continuing the example, this adds "MA,HELLO\r\nENDQR\r\n". The content is inserted as
        // is, so a CRLF inside it would split the data line.
        sb.append(String.format("%sA,%s\r\nENDQR\r\n", errorCorrectionLevel.getValue(), content));
        return sb.toString();
    }

}
