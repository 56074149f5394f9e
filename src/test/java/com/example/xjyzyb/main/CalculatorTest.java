/*
 * Checks the mortgage and credit card calculators by typing into fields, choosing values in
 * NumberPicker dialogs and reading the formatted results. pick opens a dialog, sets the first
 * NumberPicker in it and confirms. openRates and returnRate start the rate list from the intent
 * the purchase screen queued and feed its result back, as the system would. On the purchase screen
 * an amount of 100 means 1,000,000, and totals show in 万 with two decimals.
 */
package com.example.xjyzyb.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.lettertreasure.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Taps the field, sets the value in the latest dialog and presses its positive button. It then
     * idles the main looper so anything the click posted has run before the next assertion.
     */
    private static void pick(Activity a, int id, int value) {
        a.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) find(dialog.getWindow().getDecorView())).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first NumberPicker under v, or null when there is none.
     */
    private static View find(View v) {
        if (v instanceof NumberPicker) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Peeks rather than takes the started intent, so it stays queued for returnRate, which
     * consumes it when delivering the result. The title extra must match the expected list title.
     */
    private static InterestRateSelectActivity openRates(Activity purchase, int id, String title) {
        purchase.findViewById(id).performClick();
        Intent it = shadowOf(purchase).peekNextStartedActivity();
        assertEquals(title, it.getStringExtra("title"));
        return Robolectric.buildActivity(InterestRateSelectActivity.class, it).setup().get();
    }

    private static void returnRate(Activity purchase, Activity rates) {
        assertTrue(rates.isFinishing());
        // The rate screen must finish with result code 9. Its code and result intent are passed
        // back unchanged.
        assertEquals(9, shadowOf(rates).getResultCode());
        shadowOf(purchase).receiveResult(shadowOf(purchase).getNextStartedActivity(),
                shadowOf(rates).getResultCode(), shadowOf(rates).getResultIntent());
    }

    private static PurchaseActivity purchase() {
        PurchaseActivity p = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // Registers the window's focused view with the shadow, so screen code that asks for the
        // current focus gets that view.
        shadowOf(p).setCurrentFocus(p.getWindow().getCurrentFocus());
        return p;
    }

    @Test
    public void commercialLoanBothMethods() {
        PurchaseActivity p = purchase();
        // A lone "." as the amount must not fail, and yields 0.00.
        type(p, R.id.dkje_edit, ".");
        assertEquals("0.00", text(p, R.id.yg));
        type(p, R.id.dkje_edit, "100");
        // A commercial loan of 100 at 4.90% over the default 20 years, in equal instalments, is
        // 6,544.44 a month. Its 240 payments total 157.07万, of which 57.07万 is interest.
        pick(p, R.id.dklxra, 1);
        assertEquals("商业贷款", text(p, R.id.dklx));
        assertEquals("4.90%", text(p, R.id.gjjlvv));
        assertEquals("6,544.44", text(p, R.id.yg));
        assertEquals("157.07万", text(p, R.id.ze));
        assertEquals("57.07万", text(p, R.id.lx));

        // radio2 switches to equal principal. The first month is 4,166.67 principal plus 1,000,000
        // × 4.90%/12 = 4,083.33 interest, giving 8,250.00, and each month falls by 4,166.67 ×
        // 4.90%/12 = 17.01.
        p.findViewById(R.id.radio2).performClick();
        assertEquals("首月月供(元)", text(p, R.id.ckyg));
        assertEquals("8,250.00", text(p, R.id.yg));
        assertEquals("17.01", text(p, R.id.zydj_text));
        assertEquals("149.20万", text(p, R.id.ze));
        assertEquals("49.20万", text(p, R.id.lx));

        InterestRateSelectActivity rates = openRates(p, R.id.gjjlv, "商业利率");
        RecyclerView list = (RecyclerView) rates.findViewById(R.id.recyclerView);
        assertEquals("4.41%", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rate)).getText().toString());
        // Row 4 holds 4.41%; with it the first month becomes 4,166.67 + 3,675.00 = 7,841.67.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        returnRate(p, rates);
        assertEquals("4.41%", text(p, R.id.gjjlvv));
        assertEquals("7,841.67", text(p, R.id.yg));

        // Picker value 9 gives 10 years, so 120 months: 8,333.33 + 3,675.00 = 12,008.33, and
        // interest is 3,675 × 121/2 ≈ 22.23万.
        pick(p, R.id.nxra, 9);
        assertEquals("10年", text(p, R.id.nx));
        assertEquals("12,008.33", text(p, R.id.yg));
        assertEquals("122.23万", text(p, R.id.ze));

        p.findViewById(R.id.radio0).performClick();
        assertEquals("10,320.51", text(p, R.id.yg));
        assertEquals("23.85万", text(p, R.id.lx));
        pick(p, R.id.dklxra, 2);
        assertEquals("9,771.90", text(p, R.id.yg));
    }

    @Test
    public void combinedLoanWithTypedRate() {
        PurchaseActivity p = purchase();
        // Type 2 shows the second amount row lina and a first rate of 3.25%. 60 at 3.25% over 20
        // years is 3,403.17, and adding 40 at 4.90% adds 0.4 × 6,544.44 = 2,617.78, for 6,020.95.
        pick(p, R.id.dklxra, 2);
        assertEquals(View.VISIBLE, p.findViewById(R.id.lina).getVisibility());
        assertEquals("3.25%", text(p, R.id.gjjlvv));
        type(p, R.id.dkje_edit, "60");
        assertEquals("3,403.17", text(p, R.id.yg));
        type(p, R.id.dkje_edit2, "40");
        assertEquals("6,020.95", text(p, R.id.yg));

        InterestRateSelectActivity rates = openRates(p, R.id.sdlvs, "商业利率");
        // Saving with neither a typed nor a chosen rate shows a toast and keeps the rate screen
        // open.
        rates.findViewById(R.id.save).performClick();
        assertEquals("请输入自定义利率或选择常用利率", ShadowToast.getTextOfLatestToast());
        assertFalse(rates.isFinishing());
        type(rates, R.id.edit_zdylv, "5.2");
        rates.findViewById(R.id.save).performClick();
        returnRate(p, rates);
        // At 5.2% the second part costs 2,684.22, so the payment is 3,403.17 + 2,684.22 =
        // 6,087.39, and 240 payments total 146.10万.
        assertEquals("5.2%", text(p, R.id.lvv));
        assertEquals("6,087.39", text(p, R.id.yg));
        assertEquals("146.10万", text(p, R.id.ze));
        assertEquals("46.10万", text(p, R.id.lx));

        p.findViewById(R.id.radio2).performClick();
        // Back to commercial with equal principal: 50 at 4.90% over 20 years gives a first month
        // of 2,083.33 + 2,041.67 = 4,125.00. Equal instalments then give half of 6,544.44, which
        // is 3,272.22.
        pick(p, R.id.dklxra, 1);
        type(p, R.id.dkje_edit, "50");
        assertEquals("4,125.00", text(p, R.id.yg));
        p.findViewById(R.id.radio0).performClick();
        assertEquals("3,272.22", text(p, R.id.yg));
    }

    @Test
    public void creditCardInstalments() {
        CreditCardActivity c = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        // 12,000 at rate 0.6 over 12 periods gives a fee of 12,000 × 0.6% × 12 = 864.00 and
        // principal of 1,000.00 a period. By default the whole fee lands on the first period,
        // making it 1,864.00.
        type(c, R.id.fqje, "12000");
        type(c, R.id.fqfl, "0.6");
        pick(c, R.id.spinner_fqqs, 5);
        assertEquals("12期", text(c, R.id.spinner_fqqs));
        c.findViewById(R.id.js).performClick();
        assertEquals("1,864.00", text(c, R.id.yqhk));
        assertEquals("1,000.00", text(c, R.id.mqhk));
        assertEquals("864.00", text(c, R.id.sxf));
        assertEquals("12,864.00", text(c, R.id.hkze));

        // Option 1 spreads the fee, so every period pays 1,000 + 72 = 1,072.00 while the totals
        // stay the same.
        pick(c, R.id.spinner_zffs, 1);
        assertEquals("分期收取", text(c, R.id.spinner_zffs));
        c.findViewById(R.id.js).performClick();
        assertEquals("1,072.00", text(c, R.id.yqhk));
        assertEquals("1,072.00", text(c, R.id.mqhk));
        assertEquals("864.00", text(c, R.id.sxf));
        assertEquals("12,864.00", text(c, R.id.hkze));

        // Reset empties the inputs and results. Calculating then reports the first missing input,
        // amount before rate, and leaves the results empty.
        c.findViewById(R.id.reset).performClick();
        for (int id : new int[]{R.id.fqje, R.id.fqfl, R.id.yqhk, R.id.mqhk, R.id.sxf, R.id.hkze}) {
            assertEquals("", text(c, id));
        }
        c.findViewById(R.id.js).performClick();
        assertEquals("请输入分期金额", ShadowToast.getTextOfLatestToast());
        type(c, R.id.fqje, "12000");
        c.findViewById(R.id.js).performClick();
        assertEquals("请输入分期费率", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(c, R.id.hkze));
    }
}
