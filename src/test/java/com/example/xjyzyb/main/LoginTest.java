/*
 * Tests the SMS login screen: a code sent to a phone number logs the member in, stores the number
 * and closes the screen, while empty fields and a wrong code are refused. setUp builds a fresh
 * LoginActivity for each test.
 */
package com.example.xjyzyb.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.my.activity.LoginActivity;
import com.example.xjyzyb.util.config.SystemParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity a;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void smsCodeLogsTheMemberIn() {
        type(R.id.user_phone, "13904000001");
        click(R.id.yzm);
        TextView yzm = (TextView) a.findViewById(R.id.yzm);
        // The send-code button turns into a countdown once the request has gone through.
        StandIn.idleUntil(() -> yzm.getText().toString().endsWith("s后重新发送"));
        // The server's line reads SMS, phone, code separated by spaces, so field 2 is the code.
        type(R.id.user_code, StandIn.line("SMS 13904000001 ").split(" ")[2]);
        click(R.id.send);
        StandIn.idleUntil(a::isFinishing);
        assertTrue(SystemParams.getInstance().isLoginiIn());
        assertEquals("13904000001", SystemParams.getInstance().getString("phoneNum"));
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        click(R.id.yzm);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(R.id.send);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.user_phone, "13904000002");
        click(R.id.send);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        StandIn.call("Smsend.sendSms", "phone", "13904000002");
        int code = Integer.parseInt(StandIn.line("SMS 13904000002 ").split(" ")[2]);
        // (code + 1) % 10000 padded to four digits never equals the sent code: 0042 gives 0043 and
        // 9999 wraps to 0000.
        type(R.id.user_code, String.format("%04d", (code + 1) % 10000));
        click(R.id.send);
        // Waits 1.5 s so a late response would have had time to log in or close the screen.
        StandIn.idleFor(1500);
        assertFalse(SystemParams.getInstance().isLoginiIn());
        assertFalse(a.isFinishing());
    }
}
