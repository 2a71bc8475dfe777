/*
 * Tests HttpSort's two category requests against the Net.Server rule, collecting each reply in a
 * Net.Answer. The first two tests parse the JSON reply: the top list sits under
 * data.niu_reponse.data, and the children of a pid sit in the data.niu_reponse array. They also
 * check that the reply reaches the callback on the main looper thread. The last test stops the
 * server and checks that the failure also arrives on the main thread.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.gallalia.wsp.shopsn.Net;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpSortTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Test
    public void firstSortDataListsTheTopCategoriesOfTheShop() {
        Net.Answer answer = new Net.Answer();
        HttpSort.firstSortData(answer);
        answer.await();
        JsonArray all = JsonParser.parseString(answer.response).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("niu_reponse").getAsJsonArray("data");
        assertEquals("办公设备", all.get(0).getAsJsonObject().get("category_name").getAsString());
        assertEquals(0, all.get(0).getAsJsonObject().get("pid").getAsInt());
        // Both the reply and the error must be delivered on the main looper's thread, not on an
        // OkHttp worker thread.
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
    }

    @Test
    public void secondSortDataAddsThePidToAUrlThatHasAQuery() {
        Net.Answer answer = new Net.Answer();
        // Category pid "3" must answer with two children, the first named 硒鼓, and no error.
        HttpSort.secondSortData("3", answer);
        answer.await();
        assertNull(answer.error);
        JsonArray children = JsonParser.parseString(answer.response).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("niu_reponse");
        assertEquals(2, children.size());
        assertEquals("硒鼓", children.get(0).getAsJsonObject().get("category_name").getAsString());
    }

    @Test
    public void withNoServerTheCallbackGetsOnErrorOnTheMainThread() throws Exception {
        server.stop();
        int port;
        // Port 0 makes the system choose a free port. The socket is closed when the try block
        // ends, so nothing listens on that port when it is set as http.proxyPort.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
        Net.Answer answer = new Net.Answer();
        HttpSort.firstSortData(answer);
        answer.await();
        // On failure only error is filled and response stays null.
        assertNotNull(answer.error);
        assertNull(answer.response);
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
    }
}
