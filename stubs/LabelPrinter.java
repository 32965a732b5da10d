/**
 * Stand-in for a network label printer (a device): a Zicox, which answers the CPCL status request
 * 0x1D 0x99 with 0x1D 0x99 and one status byte, or a Toshiba, which answers the TPCL status
 * request {WS|} with 0x01 0x02, two status digits, 0x03 0x04 0x0D 0x0A. Every other byte it
 * receives is print data: it is appended to the file and each job's size is printed. A line typed
 * on standard input replaces the status it reports (a number for Zicox, two digits for Toshiba).
 * It speaks nothing else of the real printers' languages.
 *
 * Run: java stubs/LabelPrinter.java zicox|toshiba [port, 9100] [file, KIND.prn]
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class LabelPrinter {
    private static final byte[] ZICOX_REQUEST = { 0x1D, (byte) 0x99 };
    private static final byte[] TOSHIBA_REQUEST = "{WS|}".getBytes(StandardCharsets.US_ASCII);

    private final boolean zicox;
    private final String file;
    private volatile String status;

    LabelPrinter(boolean zicox, String file) {
        this.zicox = zicox;
        this.file = file;
        this.status = zicox ? "0" : "00";
    }

    public static void main(String[] args) throws IOException {
        String kind = args.length > 0 ? args[0] : "";
        if (!kind.equals("zicox") && !kind.equals("toshiba")) {
            System.err.println("usage: java stubs/LabelPrinter.java zicox|toshiba [port] [file]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9100;
        LabelPrinter printer = new LabelPrinter(kind.equals("zicox"), args.length > 2 ? args[2] : kind + ".prn");

        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("LabelPrinter " + kind + " listening on " + server.getLocalSocketAddress()
                + ", print data to " + printer.file);
        Thread console = new Thread(printer::readStatus);
        console.setDaemon(true);
        console.start();
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> printer.serve(socket)).start();
        }
    }

    private void readStatus() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().matches(zicox ? "\\d{1,3}" : "\\d\\d")) {
                    status = line.trim();
                    System.out.println("status " + status);
                } else if (!line.isBlank()) {
                    System.out.println("ignored: " + (zicox ? "a number" : "two digits") + " please");
                }
            }
        } catch (IOException e) {
            // standard input closed: the status stays as it is
        }
    }

    private byte[] reply() {
        if (zicox) {
            return new byte[] { 0x1D, (byte) 0x99, (byte) Integer.parseInt(status) };
        }
        byte[] digits = status.getBytes(StandardCharsets.US_ASCII);
        return new byte[] { 1, 2, digits[0], digits[1], 3, 4, 13, 10 };
    }

    /**
     * Answers each status request in what it reads and keeps the rest as one job, until 300 ms pass
     * without data; closes when the peer's input ends.
     */
    private void serve(Socket socket) {
        byte[] request = zicox ? ZICOX_REQUEST : TOSHIBA_REQUEST;
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        try (socket; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            socket.setSoTimeout(300);
            byte[] buffer = new byte[8192];
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (SocketTimeoutException e) {
                    save(job);
                    continue;
                }
                if (n < 0) {
                    break;
                }
                int start = 0;
                for (int i = 0; i + request.length <= n; i++) {
                    if (Arrays.equals(buffer, i, i + request.length, request, 0, request.length)) {
                        job.write(buffer, start, i - start);
                        out.write(reply());
                        out.flush();
                        i += request.length - 1;
                        start = i + 1;
                    }
                }
                job.write(buffer, start, n - start);
            }
            save(job);
        } catch (IOException e) {
            save(job);
        }
    }

    private synchronized void save(ByteArrayOutputStream job) {
        if (job.size() == 0) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            job.writeTo(out);
            System.out.println("job received: " + job.size() + " bytes");
        } catch (IOException e) {
            System.out.println("cannot write " + file + ": " + e.getMessage());
        }
        job.reset();
    }
}
