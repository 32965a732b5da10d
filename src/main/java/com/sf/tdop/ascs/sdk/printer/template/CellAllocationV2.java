package com.sf.tdop.ascs.sdk.printer.template;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *
 * <p>
 * Explanation    ：<br />
 * Prints the signature plate delivery cell information
 * <p>
 *
 */
public class CellAllocationV2 {

    private static final int MAX_CHARS_OF_ROW = 18;

    private static final StringBuilder CMD;

    static {
        // The template has a single %s for the cell rows. Any other percent sign added here would
        // be read by the format call in build.
        CMD = new StringBuilder();
        CMD.append("{D0920,0445,0900|}").append("\n");
        CMD.append("{C|}").append("\n");
        // Title
        CMD.append("{PC000;0153,0052,2,2,r,00,B=格口分配|}").append("\n");
        // Cell rows
        CMD.append("%s");
        // Print
        CMD.append("{XS;I,0001,0002C5001|}");
    }

    /**
     *
     * 签单板递送格口信息打印
     *
     * @param cells
     * @return
     * @throws IOException
     */
    public static byte[] build(List<Integer> cells) throws IOException {

        StringBuilder cmd;
        String        line;
        int           count;
        String        chars;

        line  = null;
        count = 0;
        cmd   = new StringBuilder();
        if (CollectionUtils.isEmpty(cells)) {
            // Information at X 0033, Y 0120
            cmd.append("{PC000;0033,0120,2,2,r,00,B=<未分配格口>|}").append("\n");
        } else {
            line = StringUtils.join(cells, ',');
            // The number of rows of information
            count = (int) Math.ceil(line.length() / (double) MAX_CHARS_OF_ROW);
            for (int i = 0; i < count; i++) {
                // %02d keeps the field index at two digits, and %04d keeps the y position at four.
                chars = StringUtils.substring(line, i * MAX_CHARS_OF_ROW, (i + 1) * MAX_CHARS_OF_ROW);
                // One row at X 0033, Y 0120 + 27 per row
                cmd.append(String.format("{PV%02d;0033,%04d,0042,0021,J,00,B=%s|}", i, 120 + (i * 27), chars)).append("\n");
            }
        }
        // These bytes use the platform default charset.
        return String.format(CMD.toString(), cmd).getBytes();
    }

}
