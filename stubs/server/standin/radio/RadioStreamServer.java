// Stand-in for the radio's live audio stream (RADIO_STREAM_URLS): an endless stream on the loopback
// address (ephemeral port) at /radio/stream, as a live radio sends it: no length, chunked, sent as
// fast as the player reads it. The audio is a WAV stream (8 kHz, 8-bit mono PCM, a tone) whose
// header gives the largest data size, the way WAV streams of unknown length are written.
package standin.radio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class RadioStreamServer {

    private static final int SAMPLE_RATE = 8000;

    private final HttpServer server;

    private RadioStreamServer(HttpServer server) {
        this.server = server;
        server.createContext("/radio/stream", this::stream);
    }

    /** Starts a server on the loopback address, on a free port; each listener gets its own thread. */
    public static RadioStreamServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "radio-stream");
            thread.setDaemon(true);
            return thread;
        }));
        RadioStreamServer standIn = new RadioStreamServer(httpServer);
        httpServer.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** GET: the stream until the listener hangs up; HEAD: the headers alone. */
    private void stream(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            if (method.equals("HEAD")) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(header());
            byte[] second = new byte[SAMPLE_RATE];
            for (long sample = 0; ; ) {
                for (int i = 0; i < second.length; i++, sample++) {
                    second[i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * 330 * sample / SAMPLE_RATE));
                }
                out.write(second);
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
