/*
 * Checks how a loan application's review shows over time: the review-progress screen with no
 * application, one under review and one that failed, the send-result screen with its message and
 * paged hot list, and the switch to failure once 180 seconds pass. apply() submits an application
 * for a member and returns its creation time, and the tests then open screens and wait on their
 * text. Buttons on the progress and failure screens select tabs on a MainActivity built earlier,
 * which tab() reads back.
 */
package com.example.xjyzyb.main;

import static org.junit.Assert.assertEquals;
import static com.example.xjyzyb.MainActivityTest.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.my.activity.ReviewProgressActivity;
import com.example.xjyzyb.main.registered.activity.SendResultActivity;
import com.example.xjyzyb.main.registered.fragment.ReviewFailureFragment;
import com.example.xjyzyb.main.registered.fragment.ReviewFragment;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * Message shown on the send-result screen while an application is under review.
     */
    private static final String IN_REVIEW = "您的借款申请已提交审核，建议您同时尝试多种借款渠道，可大幅提升借款成功率！";

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static long apply(String memberId) throws Exception {
        // Submits type 2 with three picture fields, then reads create_time back; the last test
        // multiplies it by 1000 to compare with the clock in milliseconds.
        StandIn.call("Apply.sub_info", "member_id", memberId, "type", "2",
                "datajson", "{\"pic_face\":\"a\",\"pic_opposite\":\"b\",\"pic_hold\":\"c\"}");
        return StandIn.call("Apply.checkifapply", "member_id", memberId).getJSONObject("data").getLong("create_time");
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int tab(MainActivity main) {
        return ((RadioGroup) main.findViewById(R.id.tab_group)).getCheckedRadioButtonId();
    }

    @Test
    public void reviewProgressShowsNoneThenInReviewAndItsButtonSelectsTheTab() throws Exception {
        String id = StandIn.logIn("01000000011");
        MainActivity main = open(MainActivity.class);
        // MainActivity is built and set up first, because the progress screen's button acts on its
        // tab group.
        main.setfragment();
        ReviewProgressActivity progress = open(ReviewProgressActivity.class);
        StandIn.idleUntil(() -> "您还没有借款申请".equals(text(progress, R.id.text)));
        assertEquals("立即借款", text(progress, R.id.send));
        // With no application the button selects the home tab and closes the progress screen.
        progress.findViewById(R.id.send).performClick();
        assertEquals(R.id.tab_home, tab(main));
        assertTrue(progress.isFinishing());

        apply(id);
        ReviewProgressActivity again = open(ReviewProgressActivity.class);
        StandIn.idleUntil(() -> "审核中".equals(text(again, R.id.text)));
        assertEquals("看看其他借款", text(again, R.id.send));
        assertEquals("您的借款申请正在审核中，请耐心等待~", text(again, R.id.text_zt));
        // Under review, the button selects the loan tab instead.
        again.findViewById(R.id.send).performClick();
        assertEquals(R.id.tab_loan, tab(main));
        assertTrue(again.isFinishing());
    }

    /**
     * The native graphics mode gives real text measurement, which the single-line checks on the
     * grid row depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendResultShowsTheApplicationAndPagesTheHotList() throws Exception {
        apply(StandIn.logIn("01000000012"));
        String first = StandIn.call("Prod.gethotList", "page", "1").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("id");
        // Page one is awaited with 10 rows, so after page two loads the count is 10 plus page
        // two's size.
        int hot = StandIn.call("Prod.gethotList", "page", "2").getJSONObject("data").getJSONArray("list").length() + 10;
        SendResultActivity result = open(SendResultActivity.class);
        RecyclerView list = (RecyclerView) result.findViewById(R.id.recyclerView);
        // Counts only the rows of the adapter wrapped inside LRecyclerViewAdapter.
        RecyclerView.Adapter items = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        StandIn.idleUntil(() -> IN_REVIEW.equals(text(result, R.id.texts)) && items.getItemCount() == 10);
        assertEquals("提交成功！", text(result, R.id.title));
        View row = list.findViewHolderForAdapterPosition(1).itemView; // half width: the list is a two-column grid
        for (int id : new int[]{R.id.text_title, R.id.rll_label, R.id.rll_text, R.id.sqrs_label, R.id.sqrs_text}) {
            assertEquals(1, ((TextView) row.findViewById(id)).getLineCount());
        }

        // Position 1 holds page one's first product, as the id in the details intent shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(result).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first, details.getStringExtra("id"));

        loadMore(list);
        StandIn.idleUntil(() -> items.getItemCount() == hot);
        loadMore(list);
        // A third load adds nothing; after 1.5 s and a scroll to the end exactly one end-of-list
        // text is shown.
        StandIn.idleFor(1500);
        list.scrollBy(0, 100000);
        ArrayList<View> noMore = new ArrayList<>();
        list.findViewsWithText(noMore, "已经全部为你呈现了", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, noMore.size());
    }

    private static void loadMore(RecyclerView list) {
        // Scrolls far past the end, then reports the idle scroll state directly, which runs the
        // list's load-more check as a finished scroll would.
        list.scrollBy(0, 100000);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    @Config(instrumentedPackages = {"com.example.xjyzyb.MainActivity",
            "com.example.xjyzyb.main.my.activity.ReviewProgressActivity",
            "com.example.xjyzyb.main.registered.activity.SendResultActivity"})
    public void anApplicationFailsReviewAfter180Seconds() throws Exception {
        long applied = apply(StandIn.logIn("01000000013")) * 1000;
        // Moves the clock so uptime equals the creation time in ms plus 179 s; create_time 5000
        // gives 5,179,000 ms. One second before the limit every screen still shows the review in
        // progress.
        ShadowSystemClock.advanceBy(Duration.ofMillis(applied + 179000 - SystemClock.uptimeMillis()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        StandIn.idleUntil(() -> shown(main) instanceof ReviewFragment);
        ReviewProgressActivity progress = open(ReviewProgressActivity.class);
        StandIn.idleUntil(() -> "审核中".equals(text(progress, R.id.text)));
        SendResultActivity result = open(SendResultActivity.class);
        StandIn.idleUntil(() -> IN_REVIEW.equals(text(result, R.id.texts)));

        // Two more seconds put it at 181 s; after a pause and resume the main screen swaps
        // ReviewFragment for ReviewFailureFragment, whose button selects the loan tab.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        controller.pause().resume();
        StandIn.idleUntil(() -> shown(main) instanceof ReviewFailureFragment);
        shown(main).getView().findViewById(R.id.send).performClick();
        assertEquals(R.id.tab_loan, tab(main));

        // After setfragment0(), the failed progress screen's button must again select the loan
        // tab, and the send-result screen shows the failure title and text.
        main.setfragment0();
        ReviewProgressActivity failed = open(ReviewProgressActivity.class);
        StandIn.idleUntil(() -> "审核失败".equals(text(failed, R.id.text)));
        assertEquals("试试门槛低的吧", text(failed, R.id.send));
        assertEquals("抱歉，您的借款申请未通过审核!", text(failed, R.id.text_zt));
        failed.findViewById(R.id.send).performClick();
        assertEquals(R.id.tab_loan, tab(main));
        SendResultActivity failure = open(SendResultActivity.class);
        StandIn.idleUntil(() -> "审核失败".equals(text(failure, R.id.title)));
        assertEquals("抱歉，您的借款申请未通过审核!建议您尝试以下借款渠道，可大幅提升借款成功率！", text(failure, R.id.texts));
    }
}
