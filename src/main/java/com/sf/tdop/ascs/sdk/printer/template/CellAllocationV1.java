/*
 * Builds a CPCL label listing allocated cell numbers: a title, then the numbers six per line, or a
 * placeholder when the list is empty, ending with the FORM and PRINT commands.
 */
package com.sf.tdop.ascs.sdk.printer.template;

import com.sf.tdop.ascs.sdk.printer.cpcl.BeginCommand;
import com.sf.tdop.ascs.sdk.printer.cpcl.Command;
import com.sf.tdop.ascs.sdk.printer.cpcl.text.Font;
import com.sf.tdop.ascs.sdk.printer.cpcl.text.TextCommand;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 格口分配
 *
 */
public class CellAllocationV1 {

    private static final int PAPER_HEIGHT    = 250;
    private static final int X_LABEL         = 160;
    private static final int Y_LABEL         = 0;
    private static final int X_GRID_START    = 18;
    private static final int Y_GRID_START    = 40;
    private static final int GRIDS_ON_ONE_LINE = 6;

    /**
     *
     * @param cells
     * @return
     * @throws IOException
     */
    public static byte[] build(List<Integer> cells) throws IOException {

        Command.Builder      builder;

        builder = new Command.Builder();
        builder.add(new BeginCommand(0, PAPER_HEIGHT, 1))
               .add(Command.GAP_SENSE)
               .add(Command.LEFT)
               .add(new TextCommand(Font.FONT_16, 0, X_LABEL, Y_LABEL, "打印格口"));
        // A null list throws NullPointerException here; an empty list prints the placeholder at y
        // 40, one row below the title.
        if (cells.isEmpty()) {
            builder.add(new TextCommand(Font.FONT_16, 0, X_LABEL, Y_LABEL + Y_GRID_START, "未分配格口"));
        } else {
            int          i;
            int          count;
            List<Integer> line;
            i     = 0;
            count = 1;
            while (i < cells.size()) {
                // The subList end is clamped to the list size. For example, 8 cells give [0,6) at
                // y 40 and [6,8) at y 80, since each row sits at Y_GRID_START * count.
                line = cells.subList(i, Math.min(i + GRIDS_ON_ONE_LINE, cells.size()));
                builder.add(new TextCommand(Font.FONT_4, 0, X_GRID_START, Y_GRID_START * count, StringUtils.join(line, ", ")));
                i += GRIDS_ON_ONE_LINE;
                count += 1;
            }
        }
        // FORM and then PRINT close the label after all text commands.
        builder.add(Command.FORM).add(Command.PRINT);
        return builder.bytes();
    }

}
