/*
 * Defines the common type for printer commands, each of which renders itself through toString,
 * plus a Builder that keeps commands in the order they were added and concatenates their text. The
 * shared FORM, LEFT, PRINT and GAP_SENSE instances hold no state, so any number of builders can
 * reuse them. bytes() produces the GB2312-encoded output.
 */
package com.sf.tdop.ascs.sdk.printer.cpcl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public interface Command {
    static final String CHARSET = "GB2312";

    static final FormCommand FORM = new FormCommand();
    static final LeftCommand LEFT = new LeftCommand();
    static final PrintCommand PRINT = new PrintCommand();
    static final GapSenseCommand GAP_SENSE = new GapSenseCommand();

    static class Builder {
        private List<Command> commands = new ArrayList<>();

        public Builder add(Command... commands) {
            return add(Arrays.asList(commands));
        }

        public Builder add(Collection<Command> commands) {
            this.commands.addAll(commands);
            return this;
        }

        public byte[] bytes() throws IOException {
            // Characters outside GB2312 become the charset's replacement bytes rather than raising
            // an error.
            return toString().getBytes(CHARSET);
        }

        @Override
        public String toString() {
            // Joins with no separator, so line breaks come only from each command's own trailing
            // CRLF.
            return StringUtils.join(commands.toArray(new Command[] {}));
        }
    }
}
