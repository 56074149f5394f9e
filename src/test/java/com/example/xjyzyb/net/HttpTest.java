package com.example.xjyzyb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.xjyzyb.BaseData;
import com.example.xjyzyb.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private final List<Object[]> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(new Object[]{msg.what, msg.obj});
        }
    };

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private Object[] post(CallUrls url, String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        got.clear();
        Http.post(RuntimeEnvironment.getApplication(), url, map, handler, BaseData.class, 7);
        StandIn.idleUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Http.md5_encrypt("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Http.md5_encrypt(""));
        assertEquals("fcec58739bd5f4721330fcb41a5e3bd4", Http.md5_encrypt("易分期"));
    }

    @Test
    public void replyGoesToWhatAndFailuresToFailure() throws Exception {
        Object[] ok = post(CallUrls.ABOUT, "product_id", "1");
        assertEquals(7, ok[0]);
        assertEquals(StandIn.call("Product.getProductInfo").getString("data"), ((BaseData) ok[1]).getData());

        Object[] error = post(CallUrls.FEEDBACK, "member_id", "no-such-member", "type", "其他,");
        assertEquals(Http.FAILURE, error[0]);
        assertNull(error[1]);

        String base = CallUrls.PFURL;
        try (ServerSocket socket = new ServerSocket(0)) {
            CallUrls.PFURL = "http://127.0.0.1:" + socket.getLocalPort() + "/?service=";
        }
        try {
            Object[] down = post(CallUrls.ABOUT);
            assertEquals(Http.FAILURE, down[0]);
            assertNull(down[1]);
        } finally {
            CallUrls.PFURL = base;
        }
    }
}
