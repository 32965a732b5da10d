/*
 * Builds the status query text sent to the printer and reads its reply frame. validate checks the
 * frame's fixed start and end bytes, and valueOf maps the two-character code in bytes 2 and 3 to
 * at most one Status, since no code appears in two branches.
 */
package com.sf.tdop.ascs.sdk.printer.toshiba.command;

import com.sf.tdop.ascs.sdk.printer.Status;
import com.sf.tdop.ascs.sdk.printer.channel.Ping;
import com.sf.tdop.ascs.sdk.printer.cpcl.Command;

import java.util.HashSet;
import java.util.Set;

public class StatusCommand implements Command, Ping {
    public static final String CMD = "{WS|}";

    @Override
    public String toString() {
        return CMD;
    }

    @Override
    public byte[] bytes() {
        return CMD.getBytes();
    }

    /**
     * Call only after validate, which guarantees enough length. A code not listed gives an empty
     * set; for example, "13" gives {OUT_OF_PAPER}. In a minimal 6-byte frame, bytes 2 and 3 are
     * the end markers, which match no code.
     */
    public static Set<Status> valueOf(byte[] buffer) {
        Set<Status> result = new HashSet<>();
        String status = new String(new byte []{buffer[2], buffer[3]});

        if (status.equals("01") || status.equals("15")) {
            result.add(Status.HEAD_IS_UNCLOSED);
        }
        if (status.equals("04") || status.equals("28")) {
            result.add(Status.IS_PAUSED);
        }
        if (status.equals("11")) {
            result.add(Status.PAPER_JAM);
        }
        if (status.equals("13")) {
            result.add(Status.OUT_OF_PAPER);
        }
        if (status.equals("17")) {
            result.add(Status.HEAD_IS_BROKEN);
        }
        if (status.equals("18")) {
            result.add(Status.HEAD_IS_HOT);
        }
        if (status.equals("50") || status.equals("51") || status.equals("54")) {
            result.add(Status.MEMORY_FULL);
        }

        return result;
    }

    /**
     * Length is checked first, so the indexed reads that follow cannot go out of range.
     */
    public static boolean validate(byte[] buffer) {
        return buffer.length >= 6 &&
                buffer[0] == 1 &&
                buffer[1] == 2 &&
                buffer[buffer.length - 4] == 3 &&
                buffer[buffer.length - 3] == 4 &&
                buffer[buffer.length - 2] == 13 &&
                buffer[buffer.length - 1] == 10;
    }
}
