/*
 * Queries status with a fixed two-byte sequence, also usable as a Ping, and decodes the reply.
 * validate accepts a reply of at least three bytes that starts with the same two bytes; valueOf
 * then turns set bits of the third byte into Status flags, giving an empty set when none match.
 */
package com.sf.tdop.ascs.sdk.printer.zicox.command;

import com.sf.tdop.ascs.sdk.printer.Status;
import com.sf.tdop.ascs.sdk.printer.channel.Ping;
import com.sf.tdop.ascs.sdk.printer.cpcl.Command;

import java.util.HashSet;
import java.util.Set;

public class StatusCommand implements Command, Ping {
    public static final byte[] CMD = new byte[] {
            (byte) 0x1D, (byte) 0x99
    };

    @Override
    public String toString() {
        return new String(CMD);
    }

    @Override
    public byte[] bytes() {
        return CMD;
    }

    public static Set<Status> valueOf(byte[] bytes) {
        Set<Status> set = new HashSet<>();

        // valueOf does not call validate itself, so a reply shorter than three bytes throws
        // ArrayIndexOutOfBoundsException here.
        byte status = bytes[2];
        if ((status & 0x1) != 0) set.add(Status.OUT_OF_PAPER);
        if ((status & 0x2) != 0) set.add(Status.LID_IS_UNCLOSED);
        if ((status & 0x4) != 0) set.add(Status.HEAD_IS_HOT);
        if ((status & 0x10) != 0) set.add(Status.LOW_POWER);
        if ((status & 0x20) != 0) set.add(Status.IS_PRINTING);

        return set;
    }

    public static boolean validate(byte[] result) {
        return result.length >= 3
                && result[0] == CMD[0]
                && result[1] == CMD[1];
    }
}
