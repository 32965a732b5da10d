/*
 * Holds a fixed two-byte command sequence and returns it as a String from toString.
 */
package com.sf.tdop.ascs.sdk.printer.zicox.command;

import com.sf.tdop.ascs.sdk.printer.cpcl.Command;

public class ResetCommand implements Command {
    public static final byte[] CMD = new byte[] {
            (byte) 0x1B, (byte) 0x40
    };

    @Override
    public String toString() {
        return new String(CMD);
    }
}
