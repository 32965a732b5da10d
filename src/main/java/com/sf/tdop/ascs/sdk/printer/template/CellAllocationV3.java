/*
 * Builds a one-page Java print job that draws a title and the cell numbers six per line, using
 * PaperV3's font and page format.
 */
package com.sf.tdop.ascs.sdk.printer.template;

import com.sf.tdop.ascs.sdk.printer.os.PrintableJob;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *
 * 格口分配
 *
 */
public class CellAllocationV3 {

    private static final float X_TITLE       = 60;
    private static final float Y_TITLE       = 25;
    private static final float X_CELLS_BOX     = 18;
    private static final float Y_CELLS_BOX    = 25;
    private static final float LINE_HEIGHT_OF_CELLS = 20;

    /**
     *
     * 打印
     *
     * @param  cells
     * @return
     * @throws IOException
     */
    public static PrintableJob build(final List<Integer> cells) throws IOException {

        Book book;
        book = new Book();
        // The painter draws the same content for whatever pageIndex it receives and always reports
        // PAGE_EXISTS; the Book registers it for one page only.
        book.append(new Printable() {

            @Override
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
                List<List<Integer>> lines;
                Graphics2D g2d = (Graphics2D) graphics;
                g2d.setFont(PaperV3.FONT);
                // Title
                g2d.drawString("打印格口", X_TITLE, Y_TITLE);
                if (CollectionUtils.isEmpty(cells)) {
                    g2d.drawString("未分配格口", X_CELLS_BOX, Y_CELLS_BOX + LINE_HEIGHT_OF_CELLS);
                } else {
                    // partition makes lists of up to 6. Because i starts at 1, 13 cells draw rows
                    // at y 45, 65 and 85, and the empty placeholder also uses y 45.
                    lines = ListUtils.partition(cells, 6);
                    for (int i = 1; i <= lines.size(); i++) {
                        g2d.drawString(StringUtils.join(lines.get(i - 1), ", "), X_CELLS_BOX, Y_CELLS_BOX + (i * LINE_HEIGHT_OF_CELLS));
                    }
                }
                return Printable.PAGE_EXISTS;
            }
        }, PaperV3.PAGE_FORMAT, 1);
        // The cells list is read when the page is painted, not now, so it must stay unchanged
        // until the job has printed.
        return new PrintableJob("打印格口", book);
    }

}
