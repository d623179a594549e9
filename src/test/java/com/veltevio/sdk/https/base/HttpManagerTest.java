/*
 * Checks HttpManager against a real HTTP server on the loopback address. The server undoes what
 * the tests expect openUrl to do to a request (Base64 over XXTEA with KEY), records the path and
 * plain text in received, and answers in the same wrapping. A full round trip therefore shows that
 * both directions agree. The /one path answers a single plain byte, which openUrl must return as
 * it is, and /fail answers with status 500. The last test checks XXTea on its own.
 */
package com.veltevio.sdk.https.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.util.XXTea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private static final String KEY = "app-key-1234";
    private static final byte[] REQUEST = "{\"uid\":7}".getBytes(StandardCharsets.UTF_8);

    private final List<String> received = new ArrayList<>();
    private HttpServer server;

    /**
     * A loopback server that decrypts each request with KEY and answers "re:" and what it got,
     * encrypted; /one answers one plain byte and /fail a 500.
     */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The MIME decoder skips line breaks and other non-Base64 characters, so the body
                // decodes whether or not its Base64 is line-wrapped.
                byte[] body = Base64.getMimeDecoder().decode(exchange.getRequestBody().readAllBytes());
                String plain = new String(XXTea.XXTeaDecrypt(body, body.length, KEY.getBytes()), StandardCharsets.UTF_8);
                String path = exchange.getRequestURI().getPath();
                received.add(path + " " + plain);
                // plain.length() counts characters, which equals the byte count for these ASCII
                // requests: {"uid":7} gives 9 + 3 = 12 bytes.
                byte[] reply = Base64.getEncoder().encode(XXTea.XXTeaEncrypt(("re:" + plain).getBytes(StandardCharsets.UTF_8),
                        plain.length() + 3, KEY.getBytes()));
                // The encrypted reply is built first and then replaced, so a /one request is still
                // decrypted and recorded in received.
                if (path.equals("/one")) {
                    reply = new byte[] {'1'};
                }
                // The declared length is the reply's own length; /fail still writes its body, but
                // with status 500.
                exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    @Test
    public void openUrlPostsEncryptedAndDecryptsTheReply() {
        byte[] reply = HttpManager.openUrl(url("/api"), REQUEST, KEY);
        assertEquals("/api {\"uid\":7}", received.get(0));
        assertEquals("re:{\"uid\":7}", new String(reply, StandardCharsets.UTF_8));
        assertArrayEquals(new byte[] {'1'}, HttpManager.openUrl(url("/one"), REQUEST, KEY));
    }

    @Test
    public void openUrlGivesNullWithoutKeyOrUrlAndOnError() {
        // An empty key, a null url and a 500 reply each give null; received shows that only the
        // /fail request reached the server.
        assertNull(HttpManager.openUrl(url("/api"), REQUEST, ""));
        assertNull(HttpManager.openUrl(null, REQUEST, KEY));
        assertNull(HttpManager.openUrl(url("/fail"), REQUEST, KEY));
        assertEquals(Arrays.asList("/fail {\"uid\":7}"), received);
    }

    @Test
    public void dataReportUsesTheAppKeyAndEachCallsUrl() {
        // openUrlByDataReport takes its key from Config.CP_APP_KEY, so the test sets it here and
        // empties it again at the end.
        Config.CP_APP_KEY = KEY;
        byte[] reply = HttpManager.openUrlByDataReport(url("/report"), REQUEST);
        assertEquals("re:{\"uid\":7}", new String(reply, StandardCharsets.UTF_8));
        HttpManager.openUrlByDataReport(url("/other"), "{}".getBytes());
        // The second request landed on /other, so each call posts to its own url.
        assertEquals("/other {}", received.get(1));
        Config.CP_APP_KEY = "";
    }

    @Test
    public void xxteaRestoresEveryLengthOnlyWithItsKey() {
        byte[] text = "abcdefghi".getBytes();
        for (int len = 1; len <= text.length; len++) {
            byte[] plain = Arrays.copyOf(text, len);
            byte[] cipher = XXTea.XXTeaEncrypt(plain, len, KEY.getBytes());
            // Only the first len cipher bytes are compared, since the cipher is longer: len 1
            // gives 8 bytes, one data word plus the length word.
            assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, len)));
            assertArrayEquals(plain, XXTea.XXTeaDecrypt(cipher, cipher.length, KEY.getBytes()));
            // Another key must not give the plain bytes back, whether it yields null or other
            // bytes.
            assertFalse(Arrays.equals(plain, XXTea.XXTeaDecrypt(cipher, cipher.length, "other-key".getBytes())));
        }
        // 10 is not a multiple of 4, so decryption rejects the input before any round.
        assertNull(XXTea.XXTeaDecrypt(new byte[10], 10, KEY.getBytes()));
    }
}
