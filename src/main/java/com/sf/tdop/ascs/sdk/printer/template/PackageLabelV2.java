/*
 * Builds package-label bytes by filling a fixed brace-delimited command template with the label
 * fields, then appending a QR command and the closing command.
 */
package com.sf.tdop.ascs.sdk.printer.template;

import com.sf.tdop.ascs.sdk.printer.util.StringUtils;

import java.io.IOException;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.DateTime;

/**
 *
 * 包装标
 *
 */
public class PackageLabelV2 {

    private static final int MIN_FONT_SIZE = 20;
    private static final int MAX_FONT_SIZE = 25;

    private static final StringBuilder CMD;
    /**
     * Always appended last, after the QR command.
     */
    private static final byte[]        CMD_OF_END = "{XS;I,0001,0002C5001|}\n".getBytes();
    private static final String        CMD_OF_QR  = "{XB02;0032,0036,T,M,04,A,0,M2=%s |}\n";

    static {
        // The template holds eleven %s slots filled by position in build: size, destination,
        // quantity, cell, duplicate mark, serial twice, date time, serial twice, origin. Any edit
        // here must keep that argument list in step.
        CMD = new StringBuilder();
        CMD.append("{D0920,0445,0900|}").append("\n");
        CMD.append("{C|}").append("\n");
        // Destination name (font size depends on its length)
        CMD.append("{PC000;0340,0034,%s,25,r,11,B|}").append("\n");
        CMD.append("{RC000;%s|}").append("\n");
        // Quantity
        CMD.append("{PC001;0270,0036,1,1,r,11,B=件数:|}").append("\n");
        CMD.append("{PV00;0270,0115,0042,0042,J,11,B=%s|}").append("\n");
        // Cell
        CMD.append("{PC002;0270,0205,1,1,r,11,B=格口:|}").append("\n");
        CMD.append("{PV01;0270,0284,0042,0042,J,11,B=%s|}").append("\n");
        // Duplicated mark
        CMD.append("{PC003;0040,0365,1,1,r,11,B=%s|}").append("\n");
        // Barcode of the serial number
        CMD.append("{XB00;0159,0516,A,3,04,1,0127,+0000000000,000,0,00=>5%s|}").append("\n");
        CMD.append("{PC004;0165,0596,1,1,N,11,B=%s|}").append("\n");
        // Date time
        CMD.append("{PV02;0040,0196,0020,0028,J,11,B=%s|}").append("\n");
        // Second barcode of the serial number
        CMD.append("{XB01;0413,0516,A,3,04,1,0127,+0000000000,000,0,00=>5%s|}").append("\n");
        CMD.append("{PC005;0250,0596,1,1,N,11,B=%s|}").append("\n");
        // Origin
        CMD.append("{PC006;0185,0036,1,1,r,11,B=始发地:|}").append("\n");
        CMD.append("{PV03;0185,0145,0042,0042,J,11,B=%s|}").append("\n");
    }

    /**
     *
     * 打印
     *
     * @param  originName
     * @param  destinationName
     * @param  no
     * @param  cell
     * @param  quantity
     * @return
     * @throws IOException
     */
    public static byte[] build(String originName, String destinationName, String no, int cell, int quantity) throws IOException {
        // Defaults to no duplicate mark.
        return build(originName, destinationName, no, cell, quantity, false);
    }

    /**
     *
     * 打印
     *
     * @param  originName
     * @param  destinationName
     * @param  no
     * @param  cell
     * @param  quantity
     * @param  duplicated
     * @return
     * @throws IOException
     */
    public static byte[] build(String originName, String destinationName, String no, int cell, int quantity, boolean duplicated) throws IOException {
        String cmd;
        byte[] qr;
        // For example, a destination whose getLength is 13 prints at size 20 and one of 12 at size
        // 25; duplicated fills the mark slot with (重复), otherwise that slot is empty.
        cmd  = String.format(CMD.toString(), StringUtils.getLength(destinationName) > 12 ? MIN_FONT_SIZE : MAX_FONT_SIZE, destinationName, quantity, cell, duplicated ? "(重复)" : "", no, no, DateTime.now().toString("MM/dd HH:mm:ss"), no, no, originName);
        qr   = String.format(CMD_OF_QR, String.format("P%s,D%s", no, destinationName)).getBytes();
        // Only the template is encoded as GB2312, so its Chinese text and names become GB2312
        // bytes; an unsupported charset would surface as the declared IOException. The output
        // order is template, then QR, then end.
        return ArrayUtils.addAll(cmd.getBytes("GB2312"), ArrayUtils.addAll(qr, CMD_OF_END));
    }
}
