/*
 * Defines the shared label page and base font: a portrait page of 170 by 113 units (the fractional
 * sizes floored), with an imageable area from the origin that is 0.5 smaller each way, at 169.5 by
 * 112.5.
 */
package com.sf.tdop.ascs.sdk.printer.template;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class PaperV3 {
    public static final PageFormat PAGE_FORMAT = new PageFormat();
    /**
     * Templates derive their sizes from this 13-point base font.
     */
    public static final Font FONT = new Font("微软雅黑", Font.PLAIN, 13);

    private static final double PAPER_WIDTH = Math.floor(170.07874015748033);
    private static final double PAPER_HEIGHT = Math.floor(113.38582677165356);

    // 可打印区域比纸张略小
    private static final double PRINTABLE_WIDTH = PAPER_WIDTH - 0.5;
    private static final double PRINTABLE_HEIGHT = PAPER_HEIGHT - 0.5;

    static {
        PAGE_FORMAT.setOrientation(PageFormat.PORTRAIT);

        Paper paper = new Paper();
        paper.setSize(PAPER_WIDTH, PAPER_HEIGHT);
        paper.setImageableArea(0, 0, PRINTABLE_WIDTH, PRINTABLE_HEIGHT);

        PAGE_FORMAT.setPaper(paper);
    }
}
