/*
 * Checks the loan market screens: the loans tab's hot list, category switch and banner, a category
 * list that pages to its end and reloads on a pull, and product details that need a login before
 * an application is counted and its page opened. The helpers scroll to a row and wait until it is
 * bound, consume the next started intent while checking its target class, and send slow synthetic
 * drags to a list. Counts read from the server through applications() are compared with what the
 * details screen shows.
 */
package com.example.xjyzyb.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.loan.activity.DetailsActivity;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;
import com.example.xjyzyb.main.loan.fragment.LoanFragment;
import com.example.xjyzyb.main.my.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoanMarketTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Scrolling alone may not bind the holder at once, so it waits until the position has one.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        StandIn.idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Activity activity, Class<?> started) {
        // Consumes the intent, so consecutive calls check consecutive starts; a tap that started
        // nothing fails here on a null intent.
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), it.getComponent().getClassName());
        return it;
    }

    /** A finger drag on the list from y0 to y1, slow enough not to fling. */
    private static void drag(RecyclerView rv, float y0, float y1) {
        // Ten moves one second apart each cover a tenth of the way; for y0 = 800 and y1 = 200 they
        // go 740, 680 and so on to 200, with the up event at 11 s. The final 100 ms idle lets the
        // list settle and any load it starts run.
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, x, y1, 0));
        StandIn.idleFor(100);
    }

    /** Drags up until the list's end (the load-more footer) is laid out. */
    private static void scrollToEnd(RecyclerView rv) {
        // At most 30 drags; if the end is never laid out it returns quietly and the caller's next
        // wait fails instead.
        for (int i = 0; i < 30 && rv.getChildAdapterPosition(rv.getChildAt(rv.getChildCount() - 1))
                < rv.getAdapter().getItemCount() - 1; i++) {
            drag(rv, rv.getHeight() * 0.8f, rv.getHeight() * 0.2f);
        }
    }

    @Test
    public void loansTabShowsHotListCategoriesBannerAndOpensPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment manager is searched after setfragment(); if several LoanFragments are
        // attached the last one found is used.
        MainActivity.InitMainActivity().setfragment();
        LoanFragment loans = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoanFragment) {
                loans = (LoanFragment) f;
            }
        }
        View root = loans.getView();
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // The banner's first child is its ViewPager; two pages are awaited because both are tapped
        // below.
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 10 && pager.getChildCount() >= 2);
        assertEquals("玖富万卡", text(row(rv, 0), R.id.text_title));

        // Switching category replaces the ten hot rows with five; remen_layout later brings the
        // ten back.
        root.findViewById(R.id.jsd_layout).performClick();
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("房易贷", text(row(rv, 0), R.id.text_title));
        row(rv, 1).performClick();
        // A category row passes both id and title to the details screen.
        Intent it = next(main, ItemDetailsActivity.class);
        assertEquals("15", it.getStringExtra("id"));
        assertEquals("车主贷", it.getStringExtra("title"));

        root.findViewById(R.id.remen_layout).performClick();
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("玖富万卡", text(row(rv, 0), R.id.text_title));

        // Banner pages lead to different screens: page 0 to a web page with its url and title,
        // page 1 to product details with id 1.
        pager.getChildAt(0).performClick();
        it = next(main, WebViewActivity.class);
        assertEquals(StandIn.base() + "/page/banner_1.html", it.getStringExtra("url"));
        assertEquals("新手借款指南", it.getStringExtra("title"));
        pager.getChildAt(1).performClick();
        assertEquals("1", next(main, ItemDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void categoryListPagesStopsAtLastPageAndRefreshes() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                start.putExtra("id", "1").putExtra("title", " 小额极速 ")).setup().get();
        assertEquals("小额极速", text(activity.getWindow().getDecorView(), R.id.title_tx));
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("玖富万卡", text(row(rv, 1), R.id.text));
        row(rv, 2).performClick();
        assertEquals("2", next(activity, ItemDetailsActivity.class).getStringExtra("id"));

        // Reaching the end loads the next page, from 12 to 15 items; a second trip to the end adds
        // nothing after 1.5 s, and the last row's second child shows the end-of-list text.
        scrollToEnd(rv);
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 15);
        scrollToEnd(rv);
        StandIn.idleFor(1500);
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals("已经全部为你呈现了", ((TextView) ((ViewGroup) row(rv, 14)).getChildAt(1)).getText().toString());

        // Drags down until the list can no longer scroll up, at most 30 times; the extra drag from
        // the top is the pull that reloads, bringing the count back to 12 so paging starts again.
        for (int i = 0; i < 30 && rv.canScrollVertically(-1); i++) {
            drag(rv, rv.getHeight() * 0.2f, rv.getHeight() * 0.8f);
        }
        drag(rv, rv.getHeight() * 0.2f, rv.getHeight() * 0.8f);
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 12);
        scrollToEnd(rv);
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 15);
    }

    private static String applications(String id) throws Exception {
        // app_amount is read as a string so it can be matched against the shown text and
        // incremented.
        return StandIn.call("Prod.getProdInfo", "id", id).getJSONObject("data").getString("app_amount");
    }

    @Test
    public void productDetailsAskLoginThenApplyCountsAndOpensItsPage() throws Exception {
        String before = applications("2");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class).putExtra("id", "2");
        ActivityController<ItemDetailsActivity> controller = Robolectric.buildActivity(ItemDetailsActivity.class, start).setup();
        ItemDetailsActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        StandIn.idleUntil(() -> "向钱贷".equals(text(root, R.id.toolbar_text)));
        assertEquals("100-3000元", text(root, R.id.text_title));
        assertEquals("1小时", text(root, R.id.time));
        assertEquals("0.12%", text(root, R.id.llv));
        assertEquals(before + "人放款成功", text(root, R.id.text_rs));
        assertEquals("3000", text(root, R.id.zded));
        // The details list's first row holds its own nested list; this same view is checked again
        // after the product changes.
        RecyclerView required = (RecyclerView) row((RecyclerView) activity.findViewById(R.id.recycler), 0).findViewById(R.id.recycler);
        assertEquals(4, required.getAdapter().getItemCount());

        // Logged out, apply only opens login: 1.5 s later nothing else has started and the server
        // count is unchanged.
        root.findViewById(R.id.send).performClick();
        next(activity, LoginActivity.class);
        StandIn.idleFor(1500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, applications("2"));

        StandIn.logIn("13802000001");
        root.findViewById(R.id.send).performClick();
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent it = next(activity, WebViewActivity.class);
        assertEquals(StandIn.base() + "/page/apply_2.html", it.getStringExtra("url"));
        assertEquals("向钱贷", it.getStringExtra("title"));
        assertEquals(StandIn.base() + "/files/prod_2.png", it.getStringExtra("img_url"));
        // A logged-in apply adds exactly one to the product's count.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), applications("2"));

        // A new intent on the same activity loads product 3 into the existing views, so the nested
        // list from before now has two rows.
        controller.newIntent(new Intent().putExtra("id", "3"));
        StandIn.idleUntil(() -> "还卡超人".equals(text(root, R.id.toolbar_text)));
        assertEquals(2, required.getAdapter().getItemCount());
    }
}
