/*
 * Checks the pages under the My tab: entries that open screens or ask for login depending on
 * state, logout through a confirm dialog, the common-problems list and its detail screen, feedback
 * type choice and submission, and the about, cooperation and settings screens. opens() taps a view
 * and reports which activity that started, if any, and confirm() accepts the latest dialog.
 * StandIn.logIn changes the login state between steps, and the screens show it once resumed or
 * built again.
 */
package com.example.xjyzyb.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.my.activity.AboutActivity;
import com.example.xjyzyb.main.my.activity.AppDownloadManagerActivity;
import com.example.xjyzyb.main.my.activity.CommonProblemActivity;
import com.example.xjyzyb.main.my.activity.CommonProblemsActivity;
import com.example.xjyzyb.main.my.activity.CooperationActivity;
import com.example.xjyzyb.main.my.activity.FeedbackActivity;
import com.example.xjyzyb.main.my.activity.LoginActivity;
import com.example.xjyzyb.main.my.activity.MessageActivity;
import com.example.xjyzyb.main.my.activity.ReviewProgressActivity;
import com.example.xjyzyb.main.my.activity.SettingsActivity;
import com.example.xjyzyb.util.config.SystemParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Consumes the next started intent and returns its target class, or null when the tap started
     * nothing.
     */
    private static Class<?> opens(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button's handler runs before the test checks
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsTheMemberOpensEntriesAndLogsOut() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.tab_my).performClick();
        assertEquals("登录", text(a, R.id.login));
        assertEquals(LoginActivity.class, opens(a, R.id.login));
        assertEquals(LoginActivity.class, opens(a, R.id.mymessage));
        // Logged out, review progress starts nothing and shows a toast instead.
        assertEquals(null, opens(a, R.id.shjdcx));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        StandIn.logIn("13904000011");
        // The page shows the new login only after a pause and resume.
        c.pause().resume();
        assertEquals("13904000011", text(a, R.id.login));
        // Logged in, the login label starts nothing.
        assertEquals(null, opens(a, R.id.login));
        assertEquals(ReviewProgressActivity.class, opens(a, R.id.shjdcx));
        assertEquals(MessageActivity.class, opens(a, R.id.mymessage));
        assertEquals(CommonProblemActivity.class, opens(a, R.id.commonProblem));
        assertEquals(FeedbackActivity.class, opens(a, R.id.feedback));
        assertEquals(AboutActivity.class, opens(a, R.id.gywm));
        assertEquals(CooperationActivity.class, opens(a, R.id.swhz));
        assertEquals(AppDownloadManagerActivity.class, opens(a, R.id.xzgl));
        assertEquals(SettingsActivity.class, opens(a, R.id.setting));

        // Logging out needs the dialog's positive button; after it the login label comes back.
        a.findViewById(R.id.login_out).performClick();
        confirm();
        assertFalse(SystemParams.getInstance().isLoginiIn());
        assertEquals("登录", text(a, R.id.login));
        StandIn.logIn("13904000011");
        // Logging in again and resuming shows the logout button again.
        c.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_out).getVisibility());
    }

    @Test
    public void problemOpensItsQuestionAndAnswer() throws Exception {
        CommonProblemActivity a = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 5);
        // A RecyclerView creates view holders only in layout, so the list is measured and laid out
        // at 1080 by 1920 first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Reads the second problem straight from Product.problem to compare with row 1.
        JSONObject second = StandIn.call("Product.problem").getJSONArray("data").getJSONObject(1);
        View item = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(second.getString("name"), ((TextView) item.findViewById(R.id.title)).getText().toString());
        item.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonProblemsActivity.class, shadowOf(next).getIntentClass());
        // Builds the detail screen from the captured intent, so the question and answer it shows
        // reach it through that intent.
        CommonProblemsActivity shown = Robolectric.buildActivity(CommonProblemsActivity.class, next).setup().get();
        assertEquals(second.getString("name"), text(shown, R.id.jjbf));
        assertEquals(second.getString("answer"), text(shown, R.id.wtxq));
    }

    @Test
    public void feedbackOtherClearsTheRestAndIsStored() throws Exception {
        String member = StandIn.logIn("13904000021");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        CheckBox one = (CheckBox) a.findViewById(R.id.check1), two = (CheckBox) a.findViewById(R.id.check2);
        CheckBox other = (CheckBox) a.findViewById(R.id.check6);
        one.performClick();
        two.performClick();
        // Checking the last box unchecks the first two.
        other.performClick();
        assertFalse(one.isChecked() || two.isChecked());
        assertTrue(other.isChecked());
        ((EditText) a.findViewById(R.id.content)).setText("希望多些产品");
        a.findViewById(R.id.send).performClick();
        StandIn.idleUntil(a::isFinishing);
        // The stored line carries the member id, then the chosen type's label and the typed text
        // joined by a comma and space.
        assertEquals("FEEDBACK " + member + " 其他, 希望多些产品", StandIn.line("FEEDBACK " + member + " "));
    }

    @Test
    public void feedbackNeedsMemberAndType() throws Exception {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.check1).performClick();
        a.findViewById(R.id.send).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        StandIn.logIn("13904000022");
        // This second click unchecks check1, so no type is selected and the type toast appears.
        a.findViewById(R.id.check1).performClick();
        a.findViewById(R.id.send).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        // 1.5 s later the screen is still open: nothing was sent.
        StandIn.idleFor(1500);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aboutShowsServerTextAndCooperationTheContact() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String expected = StandIn.call("Product.getProductInfo").getString("data");
        StandIn.idleUntil(() -> text(about, R.id.about_text).equals(expected));
        CooperationActivity coop = Robolectric.buildActivity(CooperationActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view on the cooperation screen holds the contact line.
        coop.getWindow().getDecorView().findViewsWithText(found, "电话：021-55501234", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void settingsShowVersionEntriesAndLogoutOnlyWhenLoggedIn() throws Exception {
        SettingsActivity out = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logged out, settings shows the version and hides logout.
        assertEquals("1.0", text(out, R.id.tv_version));
        assertEquals(View.GONE, out.findViewById(R.id.login_out).getVisibility());
        assertEquals(AboutActivity.class, opens(out, R.id.about));
        assertEquals(FeedbackActivity.class, opens(out, R.id.feedback));

        StandIn.logIn("13904000031");
        // A new settings screen built after login shows the logout button; confirming logs out and
        // closes it.
        SettingsActivity in = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, in.findViewById(R.id.login_out).getVisibility());
        in.findViewById(R.id.login_out).performClick();
        confirm();
        assertFalse(SystemParams.getInstance().isLoginiIn());
        assertTrue(in.isFinishing());
    }
}
