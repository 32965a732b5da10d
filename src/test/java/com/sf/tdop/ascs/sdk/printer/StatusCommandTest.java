/*
 * Pins the two status reply parsers to sample frames. validate() decides whether a received frame
 * is a status reply, and valueOf() turns a reply into a set of Status values.
 */
package com.sf.tdop.ascs.sdk.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The status replies that the sessions rest on: which frames count, and what they say.
 */
class StatusCommandTest {

    @Test
    void zicoxReplyMustEchoTheRequestAndCarryTheStatusBits() {
        // A Zicox reply is three bytes: the two request bytes echoed back, then the status byte.
        assertTrue(com.sf.tdop.ascs.sdk.printer.zicox.command.StatusCommand.validate(new byte[] { 0x1D, (byte) 0x99, 0 }));
        // A reply of two bytes lacks the status byte and is rejected.
        assertFalse(com.sf.tdop.ascs.sdk.printer.zicox.command.StatusCommand.validate(new byte[] { 0x1D, (byte) 0x99 }));
        // A second byte that differs from the request is rejected.
        assertFalse(com.sf.tdop.ascs.sdk.printer.zicox.command.StatusCommand.validate(new byte[] { 0x1D, 0x00, 0 }));

        // Status byte 0x08 yields an empty set.
        assertEquals(Set.of(), com.sf.tdop.ascs.sdk.printer.zicox.command.StatusCommand.valueOf(new byte[] { 0x1D, (byte) 0x99, 0x08 }));
        // Status byte 0x34 yields exactly these three statuses.
        assertEquals(Set.of(Status.HEAD_IS_HOT, Status.LOW_POWER, Status.IS_PRINTING),
                com.sf.tdop.ascs.sdk.printer.zicox.command.StatusCommand.valueOf(new byte[] { 0x1D, (byte) 0x99, 0x34 }));
    }

    @Test
    void toshibaReplyMustBeFramedAndCarriesACode() {
        // A Toshiba reply is eight bytes, with the two-character code at positions 2 and 3.
        byte[] paused = { 1, 2, '0', '4', 3, 4, 13, 10 };
        assertTrue(com.sf.tdop.ascs.sdk.printer.toshiba.command.StatusCommand.validate(paused));
        // The same frame cut short by its final byte is rejected.
        assertFalse(com.sf.tdop.ascs.sdk.printer.toshiba.command.StatusCommand.validate(new byte[] { 1, 2, '0', '4', 3, 4, 13 }));
        // A different first byte is rejected.
        assertFalse(com.sf.tdop.ascs.sdk.printer.toshiba.command.StatusCommand.validate(new byte[] { 2, 2, '0', '4', 3, 4, 13, 10 }));

        assertEquals(Set.of(Status.IS_PAUSED), com.sf.tdop.ascs.sdk.printer.toshiba.command.StatusCommand.valueOf(paused));
        assertEquals(Set.of(Status.MEMORY_FULL),
                com.sf.tdop.ascs.sdk.printer.toshiba.command.StatusCommand.valueOf(new byte[] { 1, 2, '5', '4', 3, 4, 13, 10 }));
        // Code "99" maps to no status.
        assertEquals(Set.of(), com.sf.tdop.ascs.sdk.printer.toshiba.command.StatusCommand.valueOf(new byte[] { 1, 2, '9', '9', 3, 4, 13, 10 }));
    }
}
