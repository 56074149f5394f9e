package com.example.xjyzyb.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.my.activity.SettingsActivity;
import com.example.xjyzyb.util.config.SystemParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void myTabUpdateConfirmEnqueuesApk() throws Exception {
        String apkUrl = StandIn.call("Product.upgrade", "version", "1").getJSONObject("data").getString("update_url");
        MainActivity main = (MainActivity) open(false);
        main.findViewById(R.id.bbgx).performClick();
        AlertDialog dialog = awaitDialog(null);
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("1. 新增多款借款产品"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> !SystemParams.getInstance().getString("downloadId").isEmpty());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(Long.parseLong(SystemParams.getInstance().getString("downloadId")));
        assertEquals(apkUrl, shadowOf(request).getUri().toString());
    }

    @Test
    public void updateKindFollowsInstalledVersionOnBothScreens() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (boolean settings : new boolean[]{true, false}) {
            Activity screen = open(settings);
            installed.versionCode = 2;
            Dialog before = ShadowDialog.getLatestDialog();
            int toasts = ShadowToast.shownToastCount();
            ask(screen);
            StandIn.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
            assertSame(before, ShadowDialog.getLatestDialog());

            installed.versionCode = 1;
            ask(screen);
            AlertDialog optional = awaitDialog(before);
            optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            StandIn.idleUntil(() -> !optional.isShowing());
            assertFalse(screen.isFinishing());

            installed.versionCode = 0;
            ask(screen);
            awaitDialog(optional).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            StandIn.idleUntil(screen::isFinishing);
        }
    }

    private static Activity open(boolean settings) {
        if (settings) {
            return Robolectric.buildActivity(SettingsActivity.class).setup().get();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        return main;
    }

    private static void ask(Activity screen) {
        screen.findViewById(screen instanceof SettingsActivity ? R.id.version : R.id.bbgx).performClick();
    }

    private static AlertDialog awaitDialog(Dialog previous) {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
