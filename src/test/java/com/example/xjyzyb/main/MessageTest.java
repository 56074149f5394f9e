package com.example.xjyzyb.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.loan.activity.ItemDetailsActivity;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;
import com.example.xjyzyb.main.my.activity.MessageActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void unreadMessagesOpenTheirPageAndAreMarkedRead() throws Exception {
        // The returned member id is used below to read the stored messages.
        String member = StandIn.logIn("13805000001");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("activity", "activity")).setup().get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // LRecyclerViewAdapter wraps the list's own adapter, so only its inner count is the
        // message count.
        StandIn.idleUntil(() -> ((LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter().getItemCount() == 3);
        // With messages present, the other layout is hidden and the list is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.message_layout).getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("热门推荐：玖富万卡", ((TextView) row(rv, 2).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.state).getVisibility());

        // Opening an unread message launches its target and hides its unread mark once the state
        // is saved.
        row(rv, 2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));
        StandIn.idleUntil(() -> row(rv, 2).findViewById(R.id.state).getVisibility() == View.GONE);
        // Screen position 2 corresponds to stored index 1 here, and index 0 must keep state 0.
        JSONArray stored = StandIn.call("User.getMsgList", "user_id", member).getJSONObject("data").getJSONArray("list");
        assertEquals("1", stored.getJSONObject(1).getString("state"));
        assertEquals("0", stored.getJSONObject(0).getString("state"));

        // Position 1 opens a web page instead, with the message's URL and title.
        row(rv, 1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StandIn.base() + "/page/safety.html", web.getStringExtra("url"));
        assertEquals("借款安全小贴士", web.getStringExtra("title"));
        StandIn.idleUntil(() -> row(rv, 1).findViewById(R.id.state).getVisibility() == View.GONE);

        // On a fresh main screen, with two of the three opened, the badge must read 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        TextView badge = (TextView) main.findViewById(R.id.msg_sum);
        StandIn.idleUntil(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
    }

    /**
     * Holders exist only after layout, and the 2000 px height keeps positions 1 and 2 on screen.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
