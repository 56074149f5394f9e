/*
 * Collects three ID photos (front, back and handheld). Each is taken with the camera or picked
 * from the album, passed through the system crop screen, and stored per slot as a local file path.
 * A bottom sheet records the tapped slot in views; permissions are then requested and the camera
 * or album starts. onActivityResult chains the result into cropping and then into setSlotImage.
 * Send checks all three paths, uploads them and, once three keys are back, posts them as JSON with
 * type 2; a ret of 200 opens SendResultActivity and closes this screen.
 */
package com.example.xjyzyb.main.registered.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.BaseData2;
import com.example.xjyzyb.R;
import com.example.xjyzyb.listener.PermissionListener;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.Http;
import com.example.xjyzyb.util.FileUtils;
import com.example.xjyzyb.util.ImageTools;
import com.example.xjyzyb.util.LogUtils;
import com.example.xjyzyb.util.QiNiuUpImageUtil;
import com.example.xjyzyb.util.UIUtils;
import com.example.xjyzyb.util.config.SystemParams;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 身份认证：身份证正面("1")、反面("2")、手持("3")三张照片，上传七牛后提交 Apply.sub_info(type 2)
 */
@ContentView(R.layout.activity_id_certification)
public class IDCertificationActivity extends BaseActivity {
    private static final String TAG = IDCertificationActivity.class.getSimpleName();
    /**
     * onActivityResult switches on these codes to move from capture or pick to crop, and from crop
     * to the slot.
     */
    private static final int REQ_TAKE_PHOTO = 100;// 拍照
    private static final int REQ_ALBUM = 101;// 图库相片返回
    private static final int REQ_ZOOM = 102;// 系统裁剪编辑返回
    /**
     * Built from the package name in the same way FileUtils.startPhotoZoom builds its authority,
     * so the two strings must stay equal.
     */
    private static final String FILE_PROVIDER_AUTHORITY = UIUtils.getPackageName() + ".fileprovider";
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.image_face)
    private ImageView image_face;                 // 身份证正面
    @ViewInject(R.id.image_opposite)
    private ImageView image_opposite;             // 身份证反面
    @ViewInject(R.id.image_hold)
    private ImageView image_hold;                 // 手持身份证
    @ViewInject(R.id.send)
    private TextView send;
    /**
     * Set by openCamera and cleared by openAlbum, so only a camera original is deleted after
     * cropping.
     */
    private String imgPath;                       // 拍照的原图
    /**
     * Set to the crop output file by both the camera and album branches before cropping starts;
     * REQ_ZOOM decodes it.
     */
    private Uri outputUri;                        // 裁剪后的图片
    /**
     * The tapped ImageView. It is kept across the camera, album and crop round trips so the final
     * image lands in the right slot.
     */
    private View views = null;                    // 正在选择照片的位置
    /**
     * Each path stays empty until its slot gets a cropped image, and send requires all three.
     */
    private String facePath = "";                 // 裁剪后的正面照片
    private String oppositePath = "";             // 裁剪后的反面照片
    private String holdPath = "";                 // 裁剪后的手持照片
    /**
     * Only one pending request is kept: a new request replaces this listener, and
     * onRequestPermissionsResult calls whichever one was stored last.
     */
    private PermissionListener permissionListener;
    private Handler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IDCertificationActivity mainActivity = (IDCertificationActivity) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        BaseData2 baseData2 = (BaseData2) msg.obj;
                        mainActivity.Toast(baseData2.getMsg());
                        // The server message is shown for every reply; only ret 200 moves on.
                        if (baseData2.getRet() == 200) {
                            // The reply can arrive after the user has left the screen, and in that
                            // case the next screen is not started.
                            if (!mainActivity.isDestroyed() && !mainActivity.isFinishing()) {
                                mainActivity.startActivity(new Intent(mainActivity, SendResultActivity.class));
                                mainActivity.finish();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        View.OnClickListener imageClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialog(view);
            }
        };
        image_face.setOnClickListener(imageClick);
        image_opposite.setOnClickListener(imageClick);
        image_hold.setOnClickListener(imageClick);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(facePath)) {
                    Toast("请上传身份证正面照片");
                } else if (TextUtils.isEmpty(oppositePath)) {
                    Toast("请上传身份证反面照片");
                } else if (TextUtils.isEmpty(holdPath)) {
                    Toast("请上传手持身份证照片");
                } else {
                    sendImage();
                }
            }
        });
    }

    /**
     * 三张照片上传七牛，三个key都回来后提交
     */
    private void sendImage() {
        // Gathers keys from the three uploads, which start together and may finish in any order;
        // each key keeps its slot tag so it can be sorted afterwards.
        final List<ImageBean> list = new ArrayList<>();   // 这一次上传后的key
        List<ImageBean> imageList = new ArrayList<>();
        imageList.add(new ImageBean(facePath, "1"));
        imageList.add(new ImageBean(oppositePath, "2"));
        imageList.add(new ImageBean(holdPath, "3"));
        for (final ImageBean image : imageList) {
            QiNiuUpImageUtil.uploadImage(this, image.getIamge(), new QiNiuUpImageUtil.OnFileCompleted() {
                @Override
                public void onComplete(String key) {
                    LogUtils.i(TAG, "imageKey:" + key);
                    list.add(new ImageBean(key, image.getFace()));
                    // The third key to arrive triggers the submit. Because "1" and "2" are matched
                    // explicitly, the remaining tag "3" ends up in hands.
                    if (list.size() == 3) {
                        String isface = "";
                        String noface = "";
                        String hands = "";
                        for (ImageBean ims : list) {
                            if (ims.getFace().equals("1")) {
                                isface = ims.getIamge();
                            } else if (ims.getFace().equals("2")) {
                                noface = ims.getIamge();
                            } else {
                                hands = ims.getIamge();
                            }
                        }
                        requstData(isface, noface, hands);
                    }
                }

                @Override
                public void onError() {
                    Toast("图片上传失败");
                }
            });
        }
    }

    /**
     * pic_face, pic_opposite and pic_hold are sent as one JSON string in datajson, alongside
     * member_id and type "2".
     */
    private void requstData(String picFace, String picOpposite, String picHold) {
        String memberId = SystemParams.getInstance().getString("userID", "0");
        Map<String, Object> map2 = new HashMap<>();
        map2.put("pic_face", picFace);
        map2.put("pic_opposite", picOpposite);
        map2.put("pic_hold", picHold);
        String json = new Gson().toJson(map2);
        Map<String, Object> map = new HashMap<>();
        // The signed text joins "member_id", the id, the value Http.getServce2 gives for
        // "Apply.sub_info", "type2" and Http.getKey(); the reply arrives as message 1.
        map.put("sign", Http.md5_encrypt("member_id" + memberId + Http.getServce2("Apply.sub_info") + "type2" + Http.getKey()));
        map.put("type", "2");
        map.put("member_id", memberId);
        map.put("datajson", json);
        Http.post(this, CallUrls.SUB_INFO, map, handler, BaseData2.class, 1);
    }

    /**
     * Reuses the gender sheet layout and relabels its two rows as camera and album. views is set
     * only when one of them is chosen, so cancel leaves the previous slot untouched.
     */
    private void initDialog(final View view) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_gender, null);
        TextView camera = (TextView) inflate.findViewById(R.id.men);
        TextView album = (TextView) inflate.findViewById(R.id.women);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        camera.setText("相机");
        album.setText("相册");
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                views = view;
                takePhoto();
                dialog.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                views = view;
                takeOpenAlbum();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void takePhoto() {
        // From Android 6.0 the camera needs runtime grants for camera and storage; below that, the
        // camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestRuntimePermission(permissions, new PermissionListener() {
                @Override
                public void onGranted() {
                    openCamera();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    UIUtils.showToast("拍照权限被拒绝了");
                }
            });
        } else {
            openCamera();
        }
    }

    private void takeOpenAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE};
            requestRuntimePermission(permissions, new PermissionListener() {
                @Override
                public void onGranted() {
                    openAlbum();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    UIUtils.showToast("读取权限被拒绝了");
                }
            });
        } else {
            openAlbum();
        }
    }

    private void openCamera() {
        // A fresh file for each shot, so a new photo never overwrites an earlier one.
        imgPath = FileUtils.generateImgePath();
        LogUtils.i(TAG, "拍照完图片的路径为：" + imgPath);
        File imgFile = new File(imgPath);
        Uri imgUri; // 获取图片的uri地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android 7.0系统开始 使用本地真实的Uri路径不安全,使用FileProvider封装共享Uri
            imgUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, imgFile);
        } else {
            imgUri = Uri.fromFile(imgFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);// 指定照片的输出路径
        startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    private void openAlbum() {
        imgPath = null;// 相册的原图不删除
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQ_ALBUM);
    }

    /**
     * Only permissions not yet granted are requested. If all are already granted, onGranted runs
     * at once; otherwise the answer arrives in onRequestPermissionsResult under request code 1.
     */
    private void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);                            // 添加还未授予的权限
            }
        }
        if (!permissionList.isEmpty()) {                                   // 有未被授予的权限
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {                                                           // 权限已经都通过了
            permissionListener.onGranted();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera, album or crop screen returns a code other than OK, and nothing
        // changes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_TAKE_PHOTO:
                // 裁剪编辑照片
                File srcFile = new File(imgPath);
                File outPutFile = new File(FileUtils.generateImgePath());
                outputUri = Uri.fromFile(outPutFile);
                FileUtils.startPhotoZoom(this, srcFile, outPutFile, REQ_ZOOM);
                break;
            case REQ_ALBUM:
                if (data != null) {
                    // 从相册选择的图片
                    Uri sourceUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(sourceUri, proj, null, null, null);
                    String albumPath = null;
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.moveToFirst()) {
                            albumPath = cursor.getString(column_index);
                        }
                        cursor.close();
                    }
                    File imgFile = albumPath == null ? null : new File(albumPath);
                    if (imgFile != null && imgFile.length() != 0) {
                        // 裁剪照片
                        File outputFile = new File(FileUtils.generateImgePath());
                        outputUri = Uri.fromFile(outputFile);
                        FileUtils.startPhotoZoom(this, imgFile, outputFile, REQ_ZOOM);
                    } else {
                        // 异常图片Toast提醒
                        Toast("您选择的图片有误，请重新选择");
                    }
                }
                break;
            case REQ_ZOOM:
                // outputUri is null if no crop was set up, and views is null after recreation with
                // no slot chosen. Either case, or a file that does not decode, shows the error
                // toast.
                Bitmap bm = outputUri == null ? null : ImageTools.decodeUriAsBitmap(outputUri);
                if (bm != null && views != null) {
                    // 删除拍照的原图
                    if (imgPath != null) {
                        File the_file = new File(imgPath);
                        if (the_file.exists()) {
                            the_file.delete();
                        }
                        imgPath = null;
                    }
                    // 记下这个位置裁剪后的图片，显示出来
                    setSlotImage(views, outputUri.getPath(), bm);
                } else {
                    UIUtils.showToast("选择图片发生错误，图片可能已经移位或删除");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 相机或裁剪在前台时本页可能被系统回收重建，记下原图、裁剪输出和正在选择的位置
        outState.putString("imgPath", imgPath);
        outState.putParcelable("outputUri", outputUri);
        // The slot is saved by view id, or NO_ID when none was chosen; findViewById does not match
        // NO_ID, so views comes back null.
        outState.putInt("views", views == null ? View.NO_ID : views.getId());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imgPath = savedInstanceState.getString("imgPath");
        outputUri = savedInstanceState.getParcelable("outputUri");
        // The id finds the matching ImageView in the recreated layout because the three slots have
        // fixed ids.
        views = findViewById(savedInstanceState.getInt("views"));
    }

    /**
     * Maps the view id to its path field. An unknown id returns before anything is stored or
     * drawn.
     */
    private void setSlotImage(View view, String path, Bitmap bm) {
        switch (view.getId()) {
            case R.id.image_face:
                facePath = path;
                break;
            case R.id.image_opposite:
                oppositePath = path;
                break;
            case R.id.image_hold:
                holdPath = path;
                break;
            default:
                return;
        }
        ((ImageView) view).setImageBitmap(bm);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array means the request was interrupted, and then neither
                // callback runs.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        // permissions and grantResults are parallel arrays, so index i names the
                        // permission whose result sits at i.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        permissionListener.onGranted();
                    } else {
                        permissionListener.onDenied(deniedPermissions);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 图片：iamge 本地路径或上传后的key，face 位置("1"正面，"2"反面，"3"手持)
     */
    static class ImageBean {
        String iamge;
        String face;

        public ImageBean(String iamge, String face) {
            this.iamge = iamge;
            this.face = face;
        }

        public String getIamge() {
            return iamge;
        }

        public String getFace() {
            return face;
        }
    }
}
