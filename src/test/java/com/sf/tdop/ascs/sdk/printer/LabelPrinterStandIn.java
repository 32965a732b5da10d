/*
 * Starts the label printer stub in a child JVM as the peer for the network tests. The constructor
 * returns only once the stub reports it is listening. status() feeds the stub a status line on its
 * stdin, received() reads what the stub wrote to its output file, and close() kills the process
 * and waits for it to exit.
 */
package com.sf.tdop.ascs.sdk.printer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Runs stubs/LabelPrinter.java as a process on 127.0.0.1:9100, the peer of the network tests.
 */
class LabelPrinterStandIn implements AutoCloseable {
    final File file;
    private final Process process;
    private final PrintStream stdin;

    LabelPrinterStandIn(String kind, File file) throws IOException {
        this.file = file;
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "stubs/LabelPrinter.java", kind, "9100", file.getPath())
                .redirectErrorStream(true).start();
        stdin = new PrintStream(process.getOutputStream(), true);
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Blocks on the first output line, so a test never connects before the stub has bound the
        // port.
        String line = out.readLine();
        if (line == null || !line.contains("listening")) {
            throw new IOException("stand-in did not start: " + line);
        }
        // Keeps reading the child's output so the child never blocks on a full pipe.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                }
            } catch (IOException e) {
                // the stand-in has stopped
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /**
     * Sends a status line to the stub; the stub answers status requests with it.
     */
    void status(String status) {
        stdin.println(status);
    }

    byte[] received() throws IOException {
        // An empty array, not an exception, when nothing has been written yet.
        return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
