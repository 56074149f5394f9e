/*
 * Drives the main screen under Robolectric against the local HTTP service that StandIn starts. It
 * covers tab switching and recreation, teardown while requests are still pending, the
 * unread-message badge, the home quick-borrow controls, and the home tab switching to a review
 * screen. Tests that need a member log one in through StandIn first. Tests that wait on replies
 * run the main looper through StandIn.idleUntil, because replies are delivered on it.
 */
package com.example.xjyzyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.xjyzyb.main.information.fragment.InformationFragment;
import com.example.xjyzyb.main.lettertreasure.fragment.LetterTreasureFragment;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.loan.fragment.LoanFragment;
import com.example.xjyzyb.main.my.fragment.MyFragment;
import com.example.xjyzyb.main.registered.fragment.RegisteredFragment2;
import com.example.xjyzyb.main.registered.fragment.ReviewFragment;
import com.example.xjyzyb.util.config.SystemParams;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts StandIn once per JVM and reapplies the app's service URL and upload manager before
     * each test.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Returns the first visible fragment from the support fragment manager, or null. Callers call
     * getClass on the result, so a screen with no visible fragment fails with a
     * NullPointerException rather than an assertion.
     */
    public static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void fiveTabsShowTheirFragments() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // InitMainActivity must hand back this same instance, because the later setfragment0 and
        // setfragment calls go through it.
        assertSame(activity, MainActivity.InitMainActivity());
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tab_group);
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        assertEquals(RegisteredFragment2.class, shown(activity).getClass());
        // ids and fragments are parallel arrays: clicking ids[i] must show fragments[i], e.g.
        // tab_info shows InformationFragment.
        int[] ids = {R.id.tab_loan, R.id.tab_info, R.id.tab_tools, R.id.tab_my};
        Class<?>[] fragments = {LoanFragment.class, InformationFragment.class, LetterTreasureFragment.class, MyFragment.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(fragments[i], shown(activity).getClass());
        }
        // setfragment0 selects the home tab and setfragment selects the loan tab; each must update
        // both the checked radio button and the shown fragment.
        MainActivity.InitMainActivity().setfragment0();
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        assertEquals(RegisteredFragment2.class, shown(activity).getClass());
        MainActivity.InitMainActivity().setfragment();
        assertEquals(R.id.tab_loan, tabs.getCheckedRadioButtonId());
        assertEquals(LoanFragment.class, shown(activity).getClass());

        // After recreation the fragment manager restores the tabs' fragments. Exactly one child of
        // main_content must be visible, so restored fragments may not show on top of each other.
        controller.recreate();
        ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.main_content);
        int visible = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            visible += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, visible);
    }

    @Test
    public void leavingBeforeTheAnswersArriveIsQuiet() {
        // Tapping loan, my and bbgx starts requests, then the activity is destroyed. Idling 1.5 s
        // lets the late replies reach the main looper, and the test passes only if handling them
        // throws nothing.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_loan).performClick();
        controller.get().findViewById(R.id.tab_my).performClick();
        controller.get().findViewById(R.id.bbgx).performClick();
        controller.pause().stop().destroy();
        StandIn.idleFor(1500);
    }

    @Test
    public void unreadBadgeCountsUnreadMessagesOfTheMember() throws Exception {
        String id = StandIn.logIn("01000000001");
        // The expected badge count is the length of page 1 of the member's message list, read
        // straight from the server before the activity starts.
        JSONArray messages = StandIn.call("User.getMsgList", "user_id", id, "page", "1").getJSONObject("data").getJSONArray("list");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tab_my).performClick();
        TextView badge = (TextView) activity.findViewById(R.id.msg_sum);
        // The badge becomes visible only once the reply arrives, so the test idles until then.
        StandIn.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(messages.length()), badge.getText().toString());

        // MsgState is called for the first message. After pause and resume the screen asks again,
        // and the badge must drop by one, e.g. from 3 to 2.
        StandIn.call("User.MsgState", "id", messages.getJSONObject(0).getString("id"));
        controller.pause().resume();
        StandIn.idleUntil(() -> String.valueOf(messages.length() - 1).equals(badge.getText().toString()));

        // With setUserInfo given empty values, updateMsgState hides the badge at once, without any
        // idling.
        SystemParams.getInstance().setUserInfo("", "");
        activity.updateMsgState();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void quickBorrowOpensTheHomeProductWithChosenAmountAndTerm() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBar1);
        TextView amount = (TextView) activity.findViewById(R.id.je);
        assertEquals("5000.0元", amount.getText().toString());
        bar.setProgress(30);
        // Progress 30 shows 3000.0元, so the shown amount is progress times 100 here.
        assertEquals("3000.0元", amount.getText().toString());

        TextView six = (TextView) activity.findViewById(R.id.index_r_text);
        TextView twelve = (TextView) activity.findViewById(R.id.index_t_text);
        int chosen = activity.getResources().getColor(R.color.colorDark);
        int plain = activity.getResources().getColor(R.color.buntton_text);
        // Tapping index_r colours its text colorDark. Tapping index_t then moves colorDark to
        // twelve and returns six to buntton_text, so only one term shows as chosen.
        activity.findViewById(R.id.index_r).performClick();
        assertEquals(chosen, six.getCurrentTextColor());
        activity.findViewById(R.id.index_t).performClick();
        assertEquals(chosen, twelve.getCurrentTextColor());
        assertEquals(plain, six.getCurrentTextColor());

        View send = activity.findViewById(R.id.send);
        // At progress 0, send shows a toast and starts nothing.
        bar.setProgress(0);
        send.performClick();
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        bar.setProgress(30);
        String product = StandIn.call("Apply.getHomeConfig").getJSONObject("data").getString("id");
        // The home product arrives asynchronously, so send is tapped on each pass until an
        // activity starts. peek leaves the intent queued for getNextStartedActivity below.
        StandIn.idleUntil(() -> {
            send.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(product, intent.getStringExtra("id"));
    }

    @Test
    public void homeShowsReviewWhileApplicationIsInReviewAndItsButtonGoesToLoans() throws Exception {
        String id = StandIn.logIn("01000000002");
        // Type 2 photo data is submitted for the member before the activity starts. This makes the
        // home tab show ReviewFragment once its reply arrives, and that fragment's send button
        // must then select the loan tab.
        StandIn.call("Apply.sub_info", "member_id", id, "type", "2",
                "datajson", "{\"pic_face\":\"a\",\"pic_opposite\":\"b\",\"pic_hold\":\"c\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.idleUntil(() -> shown(activity) instanceof ReviewFragment);
        shown(activity).getView().findViewById(R.id.send).performClick();
        assertEquals(R.id.tab_loan, ((RadioGroup) activity.findViewById(R.id.tab_group)).getCheckedRadioButtonId());
        assertEquals(LoanFragment.class, shown(activity).getClass());
    }
}
