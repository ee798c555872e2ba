// Stand-in for the radio's live audio stream (RADIO_STREAM_URLS): an endless stream on the loopback
// address (ephemeral port) at /radio/stream, as a live radio sends it: no length, to the end of the
// connection, sent as fast as the player reads it. The audio is a WAV stream (8 kHz, 8-bit mono PCM, a
// tone) whose header gives the largest data size, the way WAV streams of unknown length are written.
// It is the stream of RadioStandInServer's mount point: a listener that asks for in-stream metadata
// (Icy-MetaData: 1) gets it as Icecast sends it: the header icy-metaint: N, then after every N bytes
// of the stream one length byte L and L*16 bytes of "StreamTitle='<the mount's title>';" padded with
// NULs, or L = 0 while the title has not changed since the last block. It answers HTTP itself on a
// socket, since the JDK's HttpServer capitalizes header names and the JDK's HttpURLConnection looks
// them up as written, where Icecast writes icy-metaint in lower case and the player looks for that.
package standin.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

public final class RadioStreamServer {

    private static final int SAMPLE_RATE = 8000;
    /** Bytes of the stream between two metadata blocks (one second of the tone). */
    private static final int METADATA_INTERVAL = SAMPLE_RATE;

    private final ServerSocket server;
    private final RadioStandInServer station;
    private final String mount;

    private RadioStreamServer(ServerSocket server, RadioStandInServer station, String mount) {
        this.server = server;
        this.station = station;
        this.mount = mount;
    }

    /**
     * Starts a server on the loopback address, on a free port; each listener gets its own thread.
     * The stream's titles are those of [station]'s [mount].
     */
    public static RadioStreamServer start(RadioStandInServer station, String mount) throws IOException {
        RadioStreamServer standIn = new RadioStreamServer(new ServerSocket(0, 0, InetAddress.getLoopbackAddress()), station, mount);
        daemon(standIn::accept);
        return standIn;
    }

    public String baseUrl() {
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "radio-stream");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        try {
            while (true) {
                Socket listener = server.accept();
                daemon(() -> stream(listener));
            }
        } catch (IOException stopped) {
            // the server was stopped
        }
    }

    /** GET: the stream until the listener hangs up; HEAD: the headers alone. */
    private void stream(Socket listener) {
        try (listener) {
            BufferedReader in = new BufferedReader(new InputStreamReader(listener.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            boolean metadata = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                metadata |= line.replace(" ", "").toLowerCase(Locale.ROOT).equals("icy-metadata:1");
            }
            OutputStream out = listener.getOutputStream();
            String method = request[0];
            if (request.length < 2 || !request[1].startsWith("/radio/stream")) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            if (!method.equals("GET") && !method.equals("HEAD")) {
                out.write("HTTP/1.0 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\nCache-Control: no-cache\r\n"
                    + (metadata ? "icy-metaint:" + METADATA_INTERVAL + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.US_ASCII));
            if (method.equals("HEAD")) return;
            byte[] interval = new byte[METADATA_INTERVAL];
            byte[] header = header();
            System.arraycopy(header, 0, interval, 0, header.length);
            String sent = null;
            int start = header.length;
            for (long sample = 0; ; start = 0) {
                for (int i = start; i < interval.length; i++, sample++) {
                    interval[i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * 330 * sample / SAMPLE_RATE));
                }
                out.write(interval);
                if (!metadata) continue;
                String title = station.title(mount);
                if (title.equals(sent)) {
                    out.write(0);
                } else {
                    byte[] block = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                    int length = Math.min(255, (block.length + 15) / 16);
                    out.write(length);
                    out.write(Arrays.copyOf(block, length * 16));
                    sent = title;
                }
            }
        } catch (IOException listenerLeft) {
            // the player stopped reading
        }
    }

    private static byte[] header() {
        ByteBuffer buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(-1)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(-1);
        return buffer.array();
    }
}
