/*
 * Runs an applicant-information screen. On start it fetches form data from the server and fills
 * the name and ID fields and two option spinners from it. The send button checks the inputs and
 * posts them as a type 1 submission; on success it opens IDCertificationActivity and closes
 * itself. A second flow picks a photo from the camera or album behind runtime permission checks,
 * crops it and shows it in the view that was tapped, while sendImage uploads queued images and
 * posts their keys as a type 2 submission. All network replies come back through one Handler keyed
 * by message codes 1 to 4, and the photo steps share the imgPath, outputUri and views fields
 * across activity results.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.BaseData2;
import com.example.xjyzyb.MyApplication;
import com.example.xjyzyb.R;
import com.example.xjyzyb.listener.PermissionListener;
import com.example.xjyzyb.main.registered.adapter.SinnerAdapter2;
import com.example.xjyzyb.main.registered.bean.UserIDImageBean;
import com.example.xjyzyb.main.registered.bean.UserInfoBean;
import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.net.CallUrlsNew;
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

@ContentView(R.layout.activity_certi_fication)
public class PersonalInformationActivity extends BaseActivity{
    /**
     * Used only as the log tag in openCamera.
     */
    private static final String TAG = IDCertificationActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult: camera
     * capture, album pick, then crop.
     */
    private static final int REQ_TAKE_PHOTO = 100;// 拍照
    private static final int REQ_ALBUM = 101;// 图库相片返回
    private static final int REQ_ZOOM = 102;// 系统裁剪编辑返回
    /**
     * Authority for FileProvider.getUriForFile on Android 7.0 and later; it has to match a
     * provider declared for this package, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY = UIUtils.getPackageName() + ".fileprovider";
    @ViewInject(R.id.user_id)
    private EditText user_id;
    @ViewInject(R.id.user_name)
    private EditText user_name;
    @ViewInject(R.id.spinner_dkyt)
    private Spinner spinner_dkyt;
    @ViewInject(R.id.spinner_zylb)
    private Spinner spinner_zylb;
    @ViewInject(R.id.send)
    private TextView send;
    /**
     * Path of the full-size camera image, written by openCamera, read when the capture returns and
     * deleted after cropping.
     */
    private String imgPath;
    /**
     * Destination of the crop, set just before startPhotoZoom and decoded when REQ_ZOOM returns;
     * it stays null until a photo has been taken or picked.
     */
    private Uri outputUri;
    /**
     * Becomes true once setUserInfo has run, and switches sendImage from waiting for three uploads
     * to submitting after every upload.
     */
    private boolean isImage=false;
    /**
     * Upload keys sorted by face code in sendImage: "1" goes here, "2" to noface, any other code
     * to hands.
     */
    private String isface="";
    private String noface="";
    private String hands="";
    private String name="";
    private String idcard="";
    /**
     * First option names of the loan-use and job lists, left as "" when a list is null or empty;
     * the send button reads the spinners' shown text instead.
     */
    private String dk="";
    private String zy="";
    /**
     * Every Http call in this class passes this handler and a code, and the reply arrives in
     * handleMessage under that code.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Holds the listener of the latest permission request so onRequestPermissionsResult can answer
     * it; a new request replaces any pending one.
     */
    private PermissionListener permissionListener;
    /**
     * Overwritten on every send click with the job text shown by the spinner, or "" if nothing is
     * shown.
     */
    private String jobClassValue="上班";
    /**
     * Collects uploaded keys with their face codes; entries pile up across completions and are not
     * removed here.
     */
    final List<IDCertificationActivity.ImageBean> list = new ArrayList<>();
    /**
     * The view chosen in initDialog, which receives the cropped bitmap; it is cast to ImageView
     * when the crop returns.
     */
    private View views=null;
    /**
     * Static, and keeps the activity only through a WeakReference, so queued replies do not keep a
     * closed activity alive; when it has been collected, replies are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;
        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonalInformationActivity mainActivity = (PersonalInformationActivity) weakReference.get();
            if (mainActivity == null) {
                return;
            }
            UserInfoBean baseData;
            BaseData2 data;
            UserIDImageBean bean;
            switch (msg.what) {
                // Form data from requstDataa2; here ret is compared as the string "200".
                case 1:
                    if (msg != null) {
                        if (msg.obj != null) {
                            baseData = (UserInfoBean) msg.obj;
                            if (baseData.getRet().equals("200")){
                                mainActivity.setUserInfo(baseData);
                            }
                        }
                    }
                    break;
                // Reply to the type 1 submission: the server message is always shown, and only ret
                // 200 on a live activity moves on to IDCertificationActivity.
                case 2:
                    if (msg != null) {
                        if (msg.obj != null) {
                            data = (BaseData2) msg.obj;
                            mainActivity.Toast(data.getMsg());
                            if (data.getRet()==200){
                                if (mainActivity != null && !mainActivity.isDestroyed() && !mainActivity.isFinishing()) {
                                    Intent intent = new Intent(mainActivity, IDCertificationActivity.class);
                                    mainActivity.startActivity(intent);
                                    mainActivity.finish();
                                }
                            }
                        }
                    }
                    break;
                // Reply to the no-argument requstData; the result is only cast.
                case 3:
                    if (msg != null) {
                        if (msg.obj != null) {
                            bean = (UserIDImageBean) msg.obj;
                        }
                    }
                    break;
                // Reply to the image submission from requstData2; ret 200 closes the screen.
                case 4:
                    if (msg != null) {
                        if (msg.obj != null) {
                            BaseData2 baseData2 = (BaseData2) msg.obj;
                            mainActivity.Toast(baseData2.getMsg());
                            if (baseData2.getRet()==200){
                                if (mainActivity != null && !mainActivity.isDestroyed() && !mainActivity.isFinishing()) {
                                    mainActivity.finish();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Reads the data list by position: index 0 is the name, 1 the ID number, 2 the loan-use
     * options and 3 the job options. A list shorter than four entries throws
     * IndexOutOfBoundsException. For example, with option lists [A, B] and [C], dk becomes "A" and
     * zy becomes "C".
     */
    private void setUserInfo(UserInfoBean baseData){
        isImage=true;
        name=baseData.getData().get(0).getValue();
        idcard=baseData.getData().get(1).getValue();
        user_name.setText(name);
        user_id.setText(idcard);
        SinnerAdapter2 dkytAdapter = new SinnerAdapter2(this, baseData.getData().get(2).getValue1());
        spinner_dkyt.setAdapter(dkytAdapter);
        SinnerAdapter2 zylbAdapter = new SinnerAdapter2(this, baseData.getData().get(3).getValue1());
        spinner_zylb.setAdapter(zylbAdapter);
        // Null or empty option lists leave dk at its previous value, "" on the first call.
        if (baseData.getData().get(2).getValue1()!=null&&baseData.getData().get(2).getValue1().size()!=0){
            dk=baseData.getData().get(2).getValue1().get(0).getName();
        }
        if (baseData.getData().get(3).getValue1()!=null&&baseData.getData().get(3).getValue1().size()!=0){
            zy=baseData.getData().get(3).getValue1().get(0).getName();
        }
    }
    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requstDataa2();
    }

    @Override
    protected void initListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String useriId = user_id.getText().toString().trim();
                String userName = user_name.getText().toString().trim();
                // Reads the text of the row the spinner shows, through its R.id.text child;
                // getSelectedView is null when the spinner has no rows, which gives "".
                View dkytView = spinner_dkyt.getSelectedView();
                String spinnerDkyt = dkytView == null ? "" : ((TextView) dkytView.findViewById(R.id.text)).getText().toString().trim();
                View zylbView = spinner_zylb.getSelectedView();
                jobClassValue = zylbView == null ? "" : ((TextView) zylbView.findViewById(R.id.text)).getText().toString().trim();
                // Checks run in order name, ID number, loan use, job class; the first empty value
                // shows its toast and nothing is sent.
                if (TextUtils.isEmpty(userName)) {
                    Toast("请填写姓名");
                } else if (TextUtils.isEmpty(useriId)) {
                    Toast("请填写身份证号");
                }  else if (TextUtils.isEmpty(spinnerDkyt) ) {
                    Toast("请选择贷款用途");
                } else if (TextUtils.isEmpty(jobClassValue) ) {
                    Toast("请选择职业类别");
                } else {
                    requstData( userName, useriId, spinnerDkyt, jobClassValue);
                }
            }
        });
    }
    /**
     * Starts one upload per imageList entry. Uploads finish in any order, so each key is stored
     * with the face code of its own image. If isImage is true, every completion submits whatever
     * keys exist so far, so three images produce three submissions and the first one has two empty
     * fields. Otherwise it submits once the list holds exactly three keys.
     */
    private void sendImage(){
        for (final IDCertificationActivity.ImageBean image:imageList) {
            QiNiuUpImageUtil.uploadImage(this, image.getIamge(), new QiNiuUpImageUtil.OnFileCompleted() {
                @Override
                public void onComplete(String key) {
                    Log.e("imageKey", key);
                    list.add(new IDCertificationActivity.ImageBean(key,image.getFace()));
                    if (isImage){
                        if (list.size() >= 1) {
                            for (IDCertificationActivity.ImageBean ims : list) {
                                // Face code "1" becomes pic_face, "2" becomes pic_opposite, and
                                // any other code becomes pic_hold.
                                if (ims.getFace().equals("1")) {
                                    isface = ims.getIamge();
                                } else if (ims.getFace().equals("2")) {
                                    noface = ims.getIamge();
                                } else {
                                    hands = ims.getIamge();
                                }
                            }
                            requstData2(isface,noface,hands);
                        }
                    }else {
                        if (list.size() == 3){
                            for (IDCertificationActivity.ImageBean ims : list) {
                                if (ims.getFace().equals("1")) {
                                    isface = ims.getIamge();
                                } else if (ims.getFace().equals("2")) {
                                    noface = ims.getIamge();
                                } else {
                                    hands = ims.getIamge();
                                }
                            }
                            requstData2(isface,noface,hands);
                        }
                    }
                }
                @Override
                public void onError() {
                    // A failed upload adds no key, so in the three-image path the list never
                    // reaches three and nothing is submitted.
                    Toast("图片上次失败");
                }
            });
        }
    }
    /**
     * Builds a full-width bottom sheet with camera, album and cancel rows. It stores the tapped
     * view in views before starting either flow, so the crop result knows where to go.
     */
    private void initDialog(final View view){
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_gender, null);
        final TextView camera = (TextView) inflate.findViewById(R.id.men);
        TextView album = (TextView) inflate.findViewById(R.id.women);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        camera.setText("相机");
        album.setText("相册");
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                views=view;
                takePhoto(view);
                dialog.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                views=view;
                takeOpenAlbum(view);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    /**
     * Posts only the member id; the reply comes back under code 3.
     */
    private void requstData() {
        Map<String, Object> map = new HashMap();
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        Http.nPost(this, CallUrlsNew.APPLYIMG, map, handler, UserIDImageBean.class, 3);
    }
    /**
     * Wraps the three upload keys in a JSON datajson and posts them as type "2"; the reply comes
     * back under code 4.
     */
    private void requstData2( String picFace,String picOpposite, String picHold) {
        Log.e("ImageName", picFace + ":" +picOpposite);
        String json = "";
        Map<String, Object> map2 = new HashMap();
        map2.put("pic_face", picFace);
        map2.put("pic_opposite", picOpposite);
        map2.put("pic_hold", picHold);
        Gson gson = new Gson();
        if (map2 != null) {
            json = gson.toJson(map2);
        }
        Map<String, Object> map = new HashMap();
        // The signature is the MD5 of member_id, the user id, the service name, "type2" and the
        // key concatenated in this order; a different order or value gives a different signature.
        // A missing user id falls back to "0".
        map.put("sign", Http.md5_encrypt("member_id" + SystemParams.getInstance().getString("userID", "0") + Http.getServce2("Apply.sub_info") + "type2" + Http.getKey()));
        map.put("type", "2");
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        map.put("datajson", json);
        Http.post(this, CallUrls.SUB_INFO, map, handler, BaseData2.class, 4);
    }
    /**
     * Same request shape as requstData2, but with type "1" and a signature that ends in "type1",
     * carrying the four form values; the reply comes back under code 2.
     */
    private void requstData( String realName, String idCard, String loanUse, String jobClass) {
        String json = "";
        Map<String, Object> map2 = new HashMap();
        map2.put("real_name", realName);
        map2.put("idcard", idCard);
        map2.put("loan_use", loanUse);
        map2.put("job_class", jobClass);
        Gson gson = new Gson();
        if (map2 != null) {
            json = gson.toJson(map2);
        }
        Map<String, Object> map = new HashMap();
        map.put("sign", Http.md5_encrypt("member_id" + SystemParams.getInstance().getString("userID", "0") + Http.getServce2("Apply.sub_info") + "type1" + Http.getKey()));
        map.put("type","1");
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        map.put("datajson", json);
        Log.e("json",json);
        Http.post(this, CallUrls.SUB_INFO, map, handler, BaseData2.class, 2);
    }
    /**
     * Fetches the form for this user and product. Unlike the two submit calls, its signature uses
     * getServce and adds no Http.getKey(). The reply comes back under code 1.
     */
    private void requstDataa2() {
        Map<String, Object> map = new HashMap();
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("sign", Http.md5_encrypt("member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + Http.getServce("Apply.subinfo_form")));
        Http.post(this, CallUrls.SUB_INFO_FORM, map, handler, UserInfoBean.class, 1);
    }
    /**
     * From Android 6.0 on, asks for camera and storage write at run time before opening the
     * camera; on older versions those permissions are granted at install, so it opens the camera
     * directly.
     */
    public void takePhoto(View view) {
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
    /**
     * Same pattern for the album, needing only read access to storage.
     */
    public void takeOpenAlbum(View views) {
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
    /**
     * Each capture gets a fresh file path. From Android 7.0 the path is passed as a FileProvider
     * content URI, because file URIs given to other apps are rejected there.
     */
    private void openCamera() {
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
        // With EXTRA_OUTPUT set, the camera writes the image to that file, which is why the
        // capture result reads imgPath rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);// 指定照片的输出路径
        startActivityForResult(intent, REQ_TAKE_PHOTO);
    }
    /**
     * Asks any gallery app to pick one image from external media; the result arrives under
     * REQ_ALBUM.
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQ_ALBUM);
    }
    /**
     * Keeps only the permissions not yet granted and requests them with code 1. When all are
     * already granted, it calls onGranted at once, inside this call.
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission); 							// 添加还未授予的权限
            }
        }
        // 申请权限
        if (!permissionList.isEmpty()) {																// 有未被授予的权限
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {													// 权限已经都通过了，可以直接访问SD卡了
            permissionListener.onGranted();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK does any work; cancelled or other results leave the photo state
        // untouched.
        switch (resultCode) {
            case Activity.RESULT_OK:switch (requestCode) {
                // Crops the captured file into a new path and records that path as outputUri for
                // the REQ_ZOOM result.
                case REQ_TAKE_PHOTO:
                    //裁剪编辑照片
                    File srcFile = new File(imgPath);
                    File outPutFile = new File(FileUtils.generateImgePath());
                    outputUri = Uri.fromFile(outPutFile);
                    FileUtils.startPhotoZoom(this, srcFile, outPutFile, REQ_ZOOM);
                    break;
                // Turns the picked content URI into a file path through the MediaStore DATA
                // column. If there is no cursor, no column or no row, the path is null, new
                // File("") has length 0, and the user is asked to choose again.
                case REQ_ALBUM:
                    if (data != null) {
                        // 如果是直接从相册获取 回执数据不为null
                        Uri sourceUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(sourceUri, proj, null, null, null);
                        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // This local imgPath hides the field, so the field keeps any earlier
                        // camera path, and the album file is not deleted after cropping.
                        String imgPath = column_index < 0 || !cursor.moveToFirst() ? null : cursor.getString(column_index);
                        // 裁剪照片
                        File imgFile = new File(imgPath == null ? "" : imgPath);
                        File outputFile = new File(FileUtils.generateImgePath());
                        outputUri = Uri.fromFile(outputFile);
                        if (imgFile.length() != 0) {
                            FileUtils.startPhotoZoom(this, imgFile, outputFile, REQ_ZOOM);
                        } else {
                            //异常图片Toast提醒
                            Toast("您选择的图片有误，请重新选择");
                        }
                    }
                    break;
                // Decodes the crop output and deletes the camera source at imgPath. It then saves
                // the bitmap at quality 80 and shows it in the view stored in views. A null intent
                // only shows an error toast.
                case REQ_ZOOM:
                    if (data != null) {
                        if (outputUri != null) {
                            Bitmap bm = ImageTools.decodeUriAsBitmap(outputUri);
                            // 删除原图片
                            if (imgPath != null) {
                                File the_file = new File(imgPath);
                                if (the_file.exists()) {
                                    the_file.delete();
                                }
                            }
                            // 保存裁剪后的图片
                            FileUtils.saveBitmapByQuality(bm, 80);
                            // 显示裁剪后的图片
                            ((ImageView)views).setImageBitmap(bm);
                        }
                    } else {
                        UIUtils.showToast("选择图片发生错误，图片可能已经移位或删除");
                    }
                    break;
            }
                break;

            case Activity.RESULT_CANCELED:break;
            default:break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches requestRuntimePermission. Each denied permission is collected; the stored
        // listener gets onGranted if none were denied, otherwise onDenied. An empty grantResults,
        // as after an interrupted request, calls neither.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permission);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        permissionListener.onGranted();
                    } else {
                        permissionListener.onDenied(deniedPermissions);
                    }
                }
                break;
            default:break;
        }
    }
    /**
     * Pairs an image string with its face code, with an optional hands value set only through its
     * setter.
     */
    static class ImageBean {
        String iamge;
        String hands;
        String face;
        public String getHands() {
            return hands;
        }
        public void setHands(String hands) {
            this.hands = hands;
        }
        public ImageBean(String iamge, String face) {
            this.iamge = iamge;
            this.face = face;
        }
        public String getIamge() {
            return iamge;
        }
        public void setIamge(String iamge) {
            this.iamge = iamge;
        }
        public String getFace() {
            return face;
        }
        public void setFace(String face) {
            this.face = face;
        }
    }
    /**
     * The images sendImage uploads; each entry's image is sent to QiNiuUpImageUtil, and its face
     * code is carried over to the resulting key.
     */
    private List<IDCertificationActivity.ImageBean> imageList = new ArrayList<>();

}
