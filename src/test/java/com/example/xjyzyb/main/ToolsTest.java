package com.example.xjyzyb.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.lettertreasure.activity.*;
import com.example.xjyzyb.main.lettertreasure.fragment.LetterTreasureFragment;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void toolsTabOpensRaidersAndEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_tools).performClick();
        Fragment tools = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LetterTreasureFragment) tools = f;
        }
        RecyclerView rv = tools.getView().findViewById(R.id.recycler);
        JSONArray raiders = StandIn.call("Raiders.getList").getJSONArray("data");
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() >= 2 + raiders.length()
                && rv.findViewHolderForAdapterPosition(1) != null);
        View head = rv.findViewHolderForAdapterPosition(1).itemView;
        int[] ids = {R.id.banktel, R.id.purchase, R.id.creditcard, R.id.lendingrates};
        Class<?>[] screens = {BankTelActivity.class, PurchaseActivity.class, CreditCardActivity.class, LendingRatesActivity.class};
        for (int i = 0; i < ids.length; i++) {
            head.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        for (int i = 0; i < raiders.length(); i++) {
            int pos = 2 + i;
            rv.scrollToPosition(pos);
            StandIn.idleUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null);
            rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.image1).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(raiders.getJSONObject(i).getString("url"), next.getStringExtra("url"));
        }
    }

    @Test
    public void bankRowCallsOnlyWithPermission() {
        BankTelActivity bank = Robolectric.buildActivity(BankTelActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) bank.findViewById(R.id.recyclerView);
        assertTrue(rv.getAdapter().getItemCount() > 10);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("95588", ((TextView) row.findViewById(R.id.tel)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定拨打95588客服电话", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("需要授予拨打电话的权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bank).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(bank).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95588", call.getDataString());
    }

    @Test
    public void lendingRatesTable() {
        LendingRatesActivity rates = Robolectric.buildActivity(LendingRatesActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        collect(rates.getWindow().getDecorView(), texts);
        for (String rate : new String[]{"4.35%", "4.75%", "4.90%", "2.75%", "3.25%"}) {
            assertTrue(rate, texts.contains(rate));
        }
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
