/*
 * Walks the loan application screens under Robolectric against the StandIn service. It covers the
 * personal information form with its prefill and validation, the three ID photos taken through
 * camera and crop intents and then uploaded, and how the upload helper handles token deadlines and
 * failing files. Each test logs in its own member where needed. It checks what reached the server
 * by calling services directly or by reading lines StandIn printed, and drives replies with
 * idleUntil or idleFor. Photos are PNGs generated in memory by png.
 */
package com.example.xjyzyb.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.registered.activity.IDCertificationActivity;
import com.example.xjyzyb.main.registered.activity.PersonalInformationActivity;
import com.example.xjyzyb.main.registered.activity.SendResultActivity;
import com.example.xjyzyb.main.registered.bean.UserInfoBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.util.QiNiuUpImageUtil;
import com.example.xjyzyb.util.config.SystemParams;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ApplyFlowTest {
    private Application app;

    /**
     * Points Robolectric's external storage at the public directory root. It then empties
     * FileProvider's static sCache, which keeps path mappings per authority, so URIs are built
     * against this test's directory rather than one cached earlier.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void personalInformationIsFilledCheckedAndSent() throws Exception {
        String member = StandIn.logIn("13606230023");
        String online = CallUrls.PFURL;
        // Nothing answers on loopback port 1, so the activity created here gets failed replies and
        // no spinner choices. PFURL is restored right after so later requests reach StandIn.
        CallUrls.PFURL = "http://127.0.0.1:1/?service="; // offline: the form's choices never arrive
        PersonalInformationActivity offline = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        CallUrls.PFURL = online;
        StandIn.idleFor(500);
        ((EditText) offline.findViewById(R.id.user_name)).setText("张三");
        ((EditText) offline.findViewById(R.id.user_id)).setText("110101199001011234");
        offline.findViewById(R.id.send).performClick();
        // With name and id filled but no loan use choices loaded, send stops at the loan use
        // check.
        assertEquals("请选择贷款用途", ShadowToast.getTextOfLatestToast());

        // Type 1 data stores a name and an id for the member, which the next activity must
        // prefill.
        StandIn.call("Apply.sub_info", "member_id", member, "type", "1",
                "datajson", "{\"real_name\":\"张三\",\"idcard\":\"110101199001011234\"}");
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.user_name);
        EditText id = (EditText) activity.findViewById(R.id.user_id);
        Spinner uses = (Spinner) activity.findViewById(R.id.spinner_dkyt);
        Spinner jobs = (Spinner) activity.findViewById(R.id.spinner_zylb);
        // The job spinner's adapter is set only when its reply arrives, so its presence shows that
        // the form's data has loaded.
        StandIn.idleUntil(() -> jobs.getAdapter() != null);
        assertEquals("张三", name.getText().toString());
        assertEquals("110101199001011234", id.getText().toString());
        assertEquals(6, uses.getCount());
        assertEquals("日常消费", ((UserInfoBean.DataBean.Value1Bean) uses.getItemAtPosition(0)).getName());
        assertEquals("自由职业", ((UserInfoBean.DataBean.Value1Bean) jobs.getItemAtPosition(4)).getName());

        View send = activity.findViewById(R.id.send);
        // A single space is rejected like an empty name, and then an empty id is rejected. After
        // 1.5 s of idling no activity has started, so neither failed check leads to the next
        // screen.
        name.setText(" ");
        send.performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        id.setText("");
        send.performClick();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        StandIn.idleFor(1500);
        assertNull(shadowOf(activity).getNextStartedActivity());

        id.setText("110101199202022345");
        // Selects job position 4 without animation. Loan use stays at position 0, which the saved
        // form must show as its third value.
        jobs.setSelection(4, false);
        send.performClick();
        StandIn.idleUntil(activity::isFinishing);
        assertEquals(IDCertificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // subinfo_form returns the saved values in the order name, id, loan use, job, e.g. index 1
        // holds the new id.
        JSONArray form = StandIn.call("Apply.subinfo_form", "member_id", member).getJSONArray("data");
        assertEquals("李四", form.getJSONObject(0).getString("value"));
        assertEquals("110101199202022345", form.getJSONObject(1).getString("value"));
        assertEquals("日常消费", form.getJSONObject(2).getString("value"));
        assertEquals("自由职业", form.getJSONObject(3).getString("value"));
    }

    @Test
    public void idPhotosAreTakenCroppedUploadedAndSent() throws Exception {
        String member = StandIn.logIn("13606230024");
        // Camera and storage permissions are granted up front, so tapping a slot opens the source
        // dialog straight away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<IDCertificationActivity> controller = Robolectric.buildActivity(IDCertificationActivity.class).setup();
        IDCertificationActivity activity = controller.get();
        View send = activity.findViewById(R.id.send);
        // Send checks the slots in order: with none filled it asks for the face photo, and with
        // two filled it asks for the hold photo.
        send.performClick();
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        int[] slots = {R.id.image_face, R.id.image_opposite, R.id.image_hold};
        byte[][] photos = new byte[3][];
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                send.performClick();
                assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast());
            }
            ImageView slot = (ImageView) activity.findViewById(slots[i]);
            slot.performClick();
            TextView camera = ShadowDialog.getLatestDialog().findViewById(R.id.men);
            assertEquals("相机", camera.getText().toString());
            camera.performClick();
            // The capture intent must carry EXTRA_OUTPUT, the URI where the camera writes the
            // full-size photo.
            Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
            if (i == 0) { // the system recreates the screen while the camera is in front
                activity = controller.recreate().get();
                send = activity.findViewById(R.id.send);
                slot = (ImageView) activity.findViewById(slots[i]);
            }
            Uri shotUri = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The URI path starts with /external/. The rest is resolved under external storage,
            // where the file handed to the camera must live.
            File original = new File(Environment.getExternalStorageDirectory(), shotUri.getPath().substring("/external/".length()));
            Files.write(original.toPath(), png(Color.GRAY, 64));
            // RESULT_OK for the capture makes the activity start a crop of the written photo. For
            // i 0 this reaches the recreated activity, which must still know the pending file.
            shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
            Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The cropped photos differ in colour and in size (16, 17 and 18 pixels). The slot
            // width check therefore proves the cropped file is shown rather than the 64-pixel
            // original, and each upload key is distinct.
            photos[i] = png(new Color(40 * i, 90, 200), 16 + i);
            Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photos[i]);
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
            assertFalse(original.exists());
            assertEquals(16 + i, slot.getDrawable().getIntrinsicWidth());
        }
        send.performClick();
        StandIn.idleUntil(activity::isFinishing);
        assertEquals(SendResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (byte[] photo : photos) {
            // Builds the 21-byte key from one leading byte and the photo's SHA-1, URL-safe base64
            // encoded. StandIn.line fails unless the server printed an UPLOAD line with that key
            // and the photo's length within 10 s.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(photo);
            byte[] hash = new byte[21];
            hash[0] = 0x16;
            System.arraycopy(sha1, 0, hash, 1, 20);
            StandIn.line("UPLOAD " + Base64.getUrlEncoder().encodeToString(hash) + " " + photo.length);
        }
        // A create_time other than "0" shows the application was recorded for the member.
        assertNotEquals("0", StandIn.call("Apply.checkifapply", "member_id", member).getJSONObject("data").getString("create_time"));
    }

    @Test
    public void uploadRenewsAnExpiredTokenAndReportsFailedUploads() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), png(Color.GRAY, 8));
        String empty = File.createTempFile("photo", ".png").getPath();
        // A one-element array lets the anonymous callback write the result that the loop waits on.
        String[] result = new String[1];
        QiNiuUpImageUtil.OnFileCompleted done = new QiNiuUpImageUtil.OnFileCompleted() {
            public void onComplete(String key) {
                result[0] = key;
            }

            public void onError() {
                result[0] = "error";
            }
        };
        long now = System.currentTimeMillis() / 1000;
        // Each case holds a token, a file path and the expected outcome. A deadline 600 s in the
        // past with a real photo must still upload. An empty temp file must fail both with a
        // future deadline and with an empty token string.
        String[][] cases = {{token(now - 600), photo.getPath(), "uploaded"}, {token(now + 600), empty, "error"}, {"", empty, "error"}};
        for (String[] c : cases) {
            SystemParams.getInstance().setToken(c[0]);
            // Cleared before each upload so that idleUntil waits for this case's callback, not the
            // previous one.
            result[0] = null;
            QiNiuUpImageUtil.uploadImage(app, c[1], done);
            StandIn.idleUntil(() -> result[0] != null);
            assertEquals(c[2], result[0].equals("error") ? "error" : "uploaded");
        }
    }

    /** An upload token whose policy both base64 readers take: no '+', '/', '-' or '_'. */
    private static String token(long deadline) {
        // Adds one space per pass to the JSON until its standard base64 encoding has none of the
        // characters that differ between the standard and URL-safe alphabets, so both decoders
        // read the same policy. For example, if the first encoding contains '/', a space is added
        // and the JSON is encoded again.
        for (String pad = ""; ; pad += " ") {
            String policy = Base64.getEncoder().encodeToString(("{\"scope\":\"ids\",\"deadline\":" + deadline + pad + "}").getBytes());
            if (!policy.matches(".*[-_+/].*")) {
                return "ak:sign:" + policy;
            }
        }
    }

    /**
     * Encodes a size-by-size PNG of one solid colour into memory.
     */
    private static byte[] png(Color color, int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
