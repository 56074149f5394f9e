/*
 * Drives the app's download screen end to end under Robolectric: a finished download that starts
 * the package installer and then appears in the completed list, a failed download that is retried,
 * stopped, reloaded from the database after the manager is initialised again, and resumed, and two
 * failed downloads deleted in turn. setUp points external storage and the FileProvider path cache
 * at one directory, so the files the code writes under dir and the content URIs that installs()
 * expects are built from the same root. open(), list() and row() build the screen, pick one
 * fragment's list and lay it out so that its first row exists.
 */
package com.example.xjyzyb.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.my.activity.AppDownloadManagerActivity;
import com.example.xjyzyb.main.my.fragment.CompleteDownloadFragment;
import com.example.xjyzyb.main.my.fragment.DownloadFragment;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.yuan.library.dmanager.db.DaoManager;
import com.yuan.library.dmanager.download.DownloadManager;
import com.yuan.library.dmanager.download.DownloadTask;
import com.yuan.library.dmanager.download.TaskEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Name the file is served under at /files/ and the name expected on disk in dir once it is
     * downloaded.
     */
    private static final String APK = "yifenqi-2.0.apk";
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        File files = Environment.getExternalStoragePublicDirectory(null);
        ShadowEnvironment.setExternalStorageDirectory(files.toPath()); // one storage tree, as on a device
        // The field is static, so get(null) reads it without an instance; clearing it makes
        // FileProvider.getUriForFile in installs() resolve paths against the storage root set just
        // above.
        Field cache = FileProvider.class.getDeclaredField("sCache"); // holds an earlier test's storage root
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Directory the download code writes into; the tests read and create files here by the
        // names they gave the screen.
        dir = new File(files, Environment.DIRECTORY_DOWNLOADS + "/okhttp/download");
    }

    @Test
    public void downloadsTheApkInstallsItAndListsItAsDownloaded() throws Exception {
        // Fetches the served bytes directly first, so the downloaded file can be compared with
        // them byte for byte.
        byte[] served = new URL(StandIn.base() + "/files/" + APK).openStream().readAllBytes();
        File apk = new File(dir, APK);
        AppDownloadManagerActivity activity = open(APK, StandIn.base() + "/files/" + APK, true);
        // A finished download starts the installer; peek leaves that intent queued for installs()
        // to consume.
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        installs(apk);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // A finished download leaves no row in the downloading list and no database record.
        assertEquals(0, list(activity, DownloadFragment.class).getAdapter().getItemCount());
        assertTrue(DaoManager.instance().queryAll().isEmpty());

        // A 100-byte copy under another name in the same directory; the completed list below must
        // still show one row, the full APK.
        File partial = new File(dir, "loan.apk");
        Files.write(partial.toPath(), Arrays.copyOf(served, 100));
        // A null name leaves out the name, url and img_url extras, and false goes with the
        // CompleteDownloadFragment list.
        RecyclerView done = list(open(null, null, false), CompleteDownloadFragment.class);
        StandIn.idleUntil(() -> done.getAdapter().getItemCount() == 1);
        assertEquals("演示应用", ((TextView) row(done, R.id.app_name)).getText().toString());
        TextView state = (TextView) row(done, R.id.app_state);
        assertEquals("安装", state.getText().toString());
        // Tapping a completed row's state label starts the installer again, which the second
        // installs() call reads as the next queued intent.
        state.performClick();
        installs(apk);
        // Delete removes the APK and its row but leaves the other file in the directory alone.
        row(done, R.id.delete).performClick();
        assertFalse(apk.exists());
        assertTrue(partial.exists());
        assertEquals(0, done.getAdapter().getItemCount());
    }

    @Test
    public void failedDownloadIsRetriedPausedKeptAcrossRestartAndResumed() throws Exception {
        // A new key on each run, so the first request for it fails, showing the retry label and
        // the error toast.
        String key = "big-" + System.nanoTime() + ".apk";
        String url = StandIn.base() + "/files/" + key;
        RecyclerView rv = list(open("大文件.apk", url, true), DownloadFragment.class);
        TextView button = (TextView) row(rv, R.id.list_item_progress_bar_btn);
        StandIn.idleUntil(() -> "重试".contentEquals(button.getText()));
        assertEquals("网络请求出错", ShadowToast.getTextOfLatestToast());

        // 8 << 20 = 8,388,608 bytes, which the progress text later shows as 8.0MB; the fixed seed
        // gives the same content on each run.
        byte[] data = new byte[8 << 20];
        new Random(21).nextBytes(data);
        // Stores the data on the server under the same key through the Qiniu upload API, with a
        // token from Apply.getQiniuToken, so the retried request can now succeed.
        assertTrue(new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{StandIn.base().substring(7)})).build())
                .syncPut(data, key, StandIn.call("Apply.getQiniuToken").getString("data"), null).isOK());
        // Tasks are keyed by the decimal string of the URL's hashCode.
        DownloadTask task = DownloadManager.getInstance().getTask(String.valueOf(url.hashCode()));
        TaskEntity entity = task.getTaskEntity();
        button.performClick();
        // Polls for up to 15 s until the task has status 3 and some bytes done, reading both while
        // holding the task's monitor, then taps again to stop it; on timeout the assertion fails
        // before any tap.
        for (long end = System.currentTimeMillis() + 15000; ; ) {
            synchronized (task) {
                if (entity.getTaskStatus() == 3 && entity.getCompletedSize() > 0 || System.currentTimeMillis() > end) {
                    assertEquals(3, entity.getTaskStatus());
                    button.performClick();
                    break;
                }
            }
        }
        StandIn.idleUntil(() -> "继续".contentEquals(button.getText()));
        long got = entity.getCompletedSize();
        File file = new File(dir, "大文件.apk");
        // The download stopped part way, and the file on disk holds exactly the bytes counted as
        // completed.
        assertTrue(got < data.length);
        assertEquals(got, file.length());
        assertTrue(((TextView) row(rv, R.id.list_item_progress_text)).getText().toString().endsWith("/8.0MB"));

        // Initialising the manager again reads the stored tasks back, as a restart would; the
        // stored entity must keep the URL, status 5 and the byte count reached before the stop.
        DownloadManager.getInstance().init(app);
        TaskEntity saved = DaoManager.instance().queryAll().get(0);
        assertEquals(url, saved.getUrl());
        assertEquals(5, saved.getTaskStatus());
        assertEquals(got, saved.getCompletedSize());
        // A new screen opened without extras lists the stored task under its title with the resume
        // label.
        RecyclerView reopened = list(open(null, null, true), DownloadFragment.class);
        assertEquals("大文件.apk", ((TextView) row(reopened, R.id.list_item_title)).getText().toString());
        TextView resume = (TextView) row(reopened, R.id.list_item_progress_bar_btn);
        assertEquals("继续", resume.getText().toString());
        // Resuming runs to the installer, and the finished file must match the uploaded data in
        // full.
        resume.performClick();
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        installs(file);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failedDownloadsAreDeletedOneAfterTheOther() {
        String url = StandIn.base() + "/files/missing.apk";
        // One screen for one missing file, then a second for another; the second screen lists both
        // failed tasks.
        open("missing2.apk", StandIn.base() + "/files/missing2.apk", true);
        AppDownloadManagerActivity activity = open("missing.apk", url, true);
        RecyclerView rv = list(activity, DownloadFragment.class);
        // Called only for its measure and layout, so holders for both rows exist before the loop
        // reads them by position.
        row(rv, R.id.delete);
        for (int i = 0; i < 2; i++) {
            TextView button = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.list_item_progress_bar_btn);
            // Both rows must show the retry label before any delete.
            StandIn.idleUntil(() -> "重试".contentEquals(button.getText()));
        }
        // Each delete takes the current top row; the second acts on the row that moved up after
        // the first removal.
        row(rv, R.id.delete).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, R.id.delete).performClick();
        assertEquals(0, rv.getAdapter().getItemCount());
        // The deleted URL's task is gone from the manager, and no record is left in the database.
        assertEquals(null, DownloadManager.getInstance().getTask(String.valueOf(url.hashCode())));
        assertTrue(DaoManager.instance().queryAll().isEmpty());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) {
                ((DownloadFragment) f).updateAdapter(true);
            }
        }
        assertEquals(1, rv.getAdapter().getItemCount()); // only the app this screen was opened for
    }

    private AppDownloadManagerActivity open(String name, String url, boolean downloading) {
        // The boolean goes in the position extra; the tests pass true before reading the
        // DownloadFragment list and false for CompleteDownloadFragment.
        Intent intent = new Intent(app, AppDownloadManagerActivity.class).putExtra("position", downloading);
        if (name != null) {
            intent.putExtra("name", name).putExtra("url", url).putExtra("img_url", StandIn.base() + "/files/icon.png");
        }
        return Robolectric.buildActivity(AppDownloadManagerActivity.class, intent).setup().get();
    }

    private static RecyclerView list(AppDownloadManagerActivity activity, Class<?> fragment) {
        // Returns the list of the first attached fragment of the given class, and fails the test
        // when none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView_loan);
            }
        }
        throw new AssertionError(fragment + " not shown");
    }

    private static View row(RecyclerView rv, int id) {
        // A RecyclerView creates view holders only during layout, so an exact 1080 by 1920 measure
        // and layout comes before position 0 can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private void installs(File apk) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // install in turn; the expected URI uses the app's FileProvider authority.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(FileProvider.getUriForFile(app, "com.example.xjyzyb.fileprovider", apk), intent.getData());
    }
}
