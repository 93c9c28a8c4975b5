package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;

/** The server's own rules that the app's jobs rest on: paging ends, https through the proxy, comments kept. */
public class LocalServerTest {

    @Before
    public void start() {
        LocalServer.start();
        LocalServer.reset();
    }

    @Test
    public void hotFeedHasTwoFullPagesThenAShortOneThenNothing() throws Exception {
        int[] sizes = new int[4];
        for (int page = 0; page < 4; page++) {
            JsonObject o = get("http://res.example/qupingtu/v4/kyHomeCenterResData.php?page=" + page + "&type=0");
            sizes[page] = o.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("arrData").size();
        }
        assertEquals("[20, 20, 5, 0]", java.util.Arrays.toString(sizes));
    }

    @Test
    public void httpsUrlReachesTheServerThroughTheProxyWithATrustedCertificate() throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://app.media.example/OldCode/getmusic_data.php?page=2&size=20").openConnection();
        JsonObject o = JsonParser.parseString(read(c)).getAsJsonObject();
        assertTrue(o.get("J_return").getAsBoolean());
        assertEquals(5, o.getAsJsonArray("J_data").size());
        LocalServer.Request r = LocalServer.lastRequest("getmusic_data.php");
        assertEquals("https", r.scheme);
        assertEquals("app.media.example", r.host);
    }

    @Test
    public void aPostedCommentIsListedFirstUnderItsVideo() throws Exception {
        String content = Base64.getEncoder().encodeToString("好看".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.service.example/bizhuan_user/bizhuan_cm_publishi.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("topic_id=2&toppic_title=t&from_uid=author_1&content=" + content.replace("=", "%3D")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(1, JsonParser.parseString(read(c)).getAsJsonObject().getAsJsonObject("J_data").get("code").getAsInt());
        JsonObject list = get("http://app.example/bizhuan_user/bizhuan_cm_getComment.php?videoid=2&page=0");
        JsonArray comments = JsonParser.parseString(list.get("J_data").getAsString()).getAsJsonArray();
        assertEquals(content, comments.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("2", LocalServer.lastRequest("bizhuan_cm_publishi.php").form.get("topic_id"));
    }

    private static JsonObject get(String url) throws Exception {
        return JsonParser.parseString(read((HttpURLConnection) new URL(url).openConnection())).getAsJsonObject();
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
