package com.sf.tdop.ascs.sdk.printer.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

public class CommandUtils {

    /**
     * Runs the command line, waits for it to end and returns what it printed, output and errors
     * together. A command that cannot start throws IOException.
     */
    public static String exec(String command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command.split("\\s+")).redirectErrorStream(true).start();
        try (InputStream in = process.getInputStream()) {
            String output = IOUtils.toString(in, Charset.defaultCharset());
            process.waitFor();
            return output;
        }
    }
}
