/*
 * Collects a new user's profile (avatar, nickname, gender and region) and saves it to the server.
 * The avatar goes through a chain of activity results: camera or gallery, then ClipActivity
 * cropping, then compression, then a background token request, then a Qiniu upload, and finally
 * modify() with the uploaded key. The confirm button validates the form and calls modify() with
 * the text fields; on success it moves on to HobbyListNewActivity. The fields action, mTmpFile,
 * province and city carry state between the menu callbacks, permission results and activity
 * results.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.FileCompressUitls;
import com.lorvavo.commonui.clip.ClipActivity;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;
import com.lorvavo.imagepickerlibrary.utils.FileUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.http.RetrofitAppService;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 类描述： 完善信息界面
 */

public class PersioninfoFillActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    Unbinder unbinder;

    /**
     * A single request code serves every runtime permission request; onRequestPermissionsResult
     * ignores it and resumes according to action instead.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * These request codes and code_request_city have distinct values, and each one selects exactly
     * one branch in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int CROP_PHOTO = 102;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Filled from the picker's "select_result" extra; only the first path is used because the
     * picker runs in single mode.
     */
    private ArrayList<String> mSelectPath;

    /**
     * province must be set before confirming because its region id is read unconditionally; city
     * may stay null and is then sent as an empty id.
     */
    CityBean province;
    CityBean city;

    public static final int code_request_city = 1110;
    private static final int MODIFY_CODE = 104;

    /**
     * The overrides from here through getRightClickListener configure the base class's top bar:
     * white colours, no left button and a right-hand "跳过" action.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_persioninfo_fill;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
    }

    @Override
    public String getTitleString() {
        return "完善信息";
    }

    @Override
    public String getRightString() {
        return "跳过";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping closes the screen without sending anything, so only an avatar that has
                // already been uploaded persists.
                finish();
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Fills the @BindView fields; initEvents dereferences them, so binding must have happened
        // before listeners are attached.
        unbinder = ButterKnife.bind(this);
        AutoUtils.auto(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ivHeader.setOnClickListener(this);
        llGender.setOnClickListener(this);
        llArea.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header:
                showHeaderMenu();
                break;
            case R.id.ll_gender:
                showGenderMenu();
                break;
            case R.id.ll_area:
                // The chosen region comes back through onActivityResult under code_request_city as
                // Serializable "province" and "city" extras.
                Intent intentProvince = new Intent(mContext, ProvinceListActivty.class);
                startActivityForResult(intentProvince, code_request_city);
                break;
            case R.id.tv_ok:
                if (check()) {
                    // The header URL is passed empty, so this save never touches the avatar; that
                    // is stored separately by the upload path through submit().
                    modify("", etUserName.getText().toString(), tvGender.getText().toString(), String.valueOf(province.getRegion_id()), city == null ? "" : String.valueOf(city.getRegion_id()));
                }

                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast. The avatar
     * check reads the stored login info, which is refreshed only after a successful modify(), so
     * the avatar must already have been uploaded. An empty nickname shows the field's own hint as
     * the message.
     */
    private boolean check() {
        if (TextUtils.isEmpty(UserUtils.getLoginInfo(mContext).getProfile_image_url())) {
            showToast("请选择头像");
            return false;
        }
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            showToast(etUserName.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(tvGender.getText().toString())) {
            showToast("请选择性别");
            return false;
        }
        if (province == null) {
            showToast("请选择所在地");
            return false;
        }
        return true;
    }

    private void showGenderMenu() {
        List<BottomMenu.Option> list = new ArrayList<>();
        // The option ids are not read; the display text itself is written into tvGender and later
        // sent as the gender value.
        BottomMenu.Option option1 = new BottomMenu.Option("男", 1);
        list.add(option1);
        BottomMenu.Option option = new BottomMenu.Option("女", 2);
        list.add(option);
        BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                tvGender.setText(operation.getOptName());
                bottomMenu.dismiss();
            }
        });
    }

    /**
     * Remembers the last header-menu choice (1 = camera, 2 = gallery) so that a permission grant
     * can resume the right action.
     */
    int action;

    private void showHeaderMenu() {
        List<BottomMenu.Option> list = new ArrayList<>();
        BottomMenu.Option option1 = new BottomMenu.Option("拍照", 1);
        list.add(option1);
        BottomMenu.Option option = new BottomMenu.Option("相册", 2);
        list.add(option);
        BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                // The camera goes through a permission check first, while the gallery is opened
                // directly.
                if (operation.getId() == 1) {
                    action = 1;
                    getCameraPersimmions();
                } else if (operation.getId() == 2) {
                    action = 2;
                    pickImage();
                }
                bottomMenu.dismiss();
            }
        });
    }

    /**
     * Opens the picker in single-select mode with no camera tile and no preselection; the result
     * arrives under REQUEST_IMAGE.
     */
    private void pickImage() {
        //启动ImagePicker
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        selector.showCamera(false);
        selector.single();
        selector.origin(null);
        selector.start(mContext, REQUEST_IMAGE);
    }

    File mTmpFile;

    /**
     * Launches the system camera so that it writes into a fresh temp file kept in mTmpFile, which
     * the REQUEST_CAMERA branch later crops. Toasts are shown when no camera app resolves or when
     * the temp file could not be created.
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            try {
                // On IOException mTmpFile keeps its previous value, so the exists() check below is
                // what guards the launch.
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                int currentapiVersion = Build.VERSION.SDK_INT;
                Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                    Uri uri = mContext.getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                }
            } else {
                Toast.makeText(mContext, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(mContext, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @TargetApi(23)
    private void getCameraPersimmions() {
        // Collects the permissions that still need asking for; if none do, or the device is below
        // API 23, the camera opens at once. Otherwise opening is deferred to
        // onRequestPermissionsResult, which checks action == 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // 判断是否需要 向用户解释，为什么要申请该权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }

            // A non-empty list triggers the system dialog.
            if (permissions.size() > 0) {
                String[] str_array = permissions.toArray(new String[permissions.size()]);
                requestPermissions(str_array, SDK_PERMISSION_REQUEST);
            } else {
                showCameraAction();
            }
        } else {
            showCameraAction();
        }
    }

    @TargetApi(16)
    private void getPickerPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // 判断是否需要 向用户解释，为什么要申请该权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.size() > 0) {
                String[] str_array = permissions.toArray(new String[permissions.size()]);
                requestPermissions(str_array, SDK_PERMISSION_REQUEST);
            } else {
                pickImage();
            }
        }
    }

    /**
     * For a permission that is not granted, this either adds it to the list itself and returns
     * false, or returns true when a rationale should be shown so that the caller adds it. Granted
     * permissions add nothing.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission))
                return true;
            else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return false;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and is ANDed with each result, so one denial blocks resuming; an empty or
        // null result array leaves it true.
        boolean finish = true;
        if (grantResults != null) {
            for (int i : grantResults) {
                finish = finish && i == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (finish) {
            if (action == 1) {
                showCameraAction();
            } else if (action == 2) {
                pickImage();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area text is "province city" joined by one space; a missing key nulls the matching
        // field and leaves its half of the text empty.
        if (requestCode == code_request_city) {
            if (resultCode == RESULT_OK) {
                StringBuffer sb = new StringBuffer();
                if (data.getExtras().containsKey("province")) {
                    province = (CityBean) data.getExtras().getSerializable("province");
                    sb.append(province.getRegion_name());
                } else {
                    province = null;
                }
                sb.append(" ");
                if (data.getExtras().containsKey("city")) {
                    city = (CityBean) data.getExtras().getSerializable("city");
                    sb.append(city.getRegion_name());
                } else {
                    city = null;
                }

                tvArea.setText(sb.toString());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode != RESULT_OK) {
                // A cancelled capture leaves the temp file behind; delete is attempted once, and
                // mTmpFile is cleared only after a successful delete.
                if (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
                return;
            }
            // 拍摄的原图
            if (mTmpFile != null) {
                // The crop reads the temp file directly, whichever Uri was given to the camera.
                starCropPhoto(Uri.fromFile(mTmpFile));
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // An empty or null selection simply does nothing.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    String url = mSelectPath.get(0);
                    File file = new File(url);
                    starCropPhoto(Uri.fromFile(file));
                }
            }
        } else if (requestCode == CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                //获取剪切后的图片
                if (data != null) {
                    // The cropped image's path is taken from the returned Uri and wrapped as a
                    // one-element list for upload().
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    upload(list);
                }
            }

        }
    }

    /**
     * 请求裁剪图片的方法
     *
     * @param imageUri 图片的路径
     */
    public void starCropPhoto(Uri imageUri) {
        // ClipActivity receives the source Uri and a "side_length" of 200; its result returns
        // under CROP_PHOTO.
        if (imageUri != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, ClipActivity.class);
            intent.setData(imageUri);
            intent.putExtra("side_length", 200);
            startActivityForResult(intent, CROP_PHOTO);
        }

    }

    /**
     * Shows the progress dialog, compresses the files, and on success continues to the token
     * request. A compression failure ends in the failure dialog.
     */
    private void upload(List<String> list) {
        dialog.show("上传中...");
        FileCompressUitls.getCompressFile(mContext, list, new FileCompressUitls.CompressCallback() {
            @Override
            public void onFailed() {
                dialog.onDealFailed("上传失败");
            }

            // Only the list overload is used; this single-string callback does nothing.
            @Override
            public void onSuccessed(String list) {

            }

            @Override
            public void onSuccessed(List<String> destlist) {
                //获取七牛上传凭证
                getQiniuTokenInfo(destlist);
            }
        });

    }

    /**
     * Avatar loading options: centre-cropped, high priority, with the default header image as both
     * placeholder and error image.
     */
    public RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(R.mipmap.icon_header_default)
            .error(R.mipmap.icon_header_default).priority(Priority.HIGH);

    protected void getQiniuTokenInfo(List<String> list) {
        sendRequestWithHttpClient(list);
    }

    String uploadFailed = "上传失败";

    /**
     * 使用HttpClient
     */
    private void sendRequestWithHttpClient(final List<String> list) {
        //在子线程中执行耗时操作
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A Handler constructed without a Looper binds to the creating thread, here the UI
                // thread, so this code runs there. what == 0 carries the parsed token list: its
                // first element is read as a map, and "token_0" and "key_0" are used to upload the
                // first compressed file.
                if (msg.what == 0) {
                    List<Object> tokenBeanList = (List<Object>) msg.obj;
                    LinkedTreeMap<String, String> map = (LinkedTreeMap) tokenBeanList.get(0);
                    submit(list.get(0), map.get("token_0"), map.get("key_0"));
                } else {
                    dialog.onDealFailed(uploadFailed);
                }

            }
        };
        // The network call runs on a new thread, and the only results reach the UI through handler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpCient = new DefaultHttpClient();
                // The base URL comes from the "lightclassroom.server" system property, with a
                // fixed default, and "upload/getQnToken" is appended.
                HttpPost httpGet = new HttpPost(System.getProperty("lightclassroom.server", "https://api.service.example/") + "upload/getQnToken");

                try {
                    HttpResponse httpResponse = httpCient.execute(httpGet);
                    // A 200 status posts the token list; any other status or thrown exception
                    // posts what = -1, which shows the failure text.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = new Gson();
                        // Gson turns a JSON array into an ArrayList whose object elements become
                        // LinkedTreeMap, which is why handleMessage casts the first element to a
                        // map.
                        ArrayList<Object> tokenBean = gson.fromJson(response, ArrayList.class);
                        Message message = new Message();
                        message.what = 0;
                        message.obj = tokenBean;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = -1;
                        message.obj = uploadFailed;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = -1;
                    message.obj = uploadFailed;
                    handler.sendMessage(message);
                } finally {
                    // The connection manager is shut down on every path, including failures.
                    httpCient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * 提交至七牛
     */
    public void submit(String dir, String token, String key) {
        // A null property selects HTTPS and the library's zone0. A set property disables HTTPS and
        // uses its authority (host plus optional port) as the single upload host.
        String server = System.getProperty("lightclassroom.server");
        // Files larger than 1 MiB upload in 512 KiB chunks, so a 3 MiB file goes as 6 pieces.
        // Timeouts are 10 s to connect and 60 s for the response.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(server == null)     // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(server == null ? FixedZone.zone0 : new FixedZone(new String[]{java.net.URI.create(server).getAuthority()})) // 设置七牛云的上传区域
                .build();
        UploadManager uploadManager = new UploadManager(config);
        File file = new File(dir);

        // Uploads under the server-issued key. On success that key is saved as the avatar via
        // modify() with every other field empty; otherwise the failure dialog is shown. Progress
        // is only logged.
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            //上传header
                            modify(key, "", "", "", "");
                        } else {
                            dialog.onDealFailed(uploadFailed);
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                Log.i("qiniu", key + ": " + percent);
                            }
                        }, null));
    }

    /**
     * Builds the JSON request, posts it through the Retrofit modify endpoint bound to this
     * activity's lifecycle, and branches on headerurl: a non-empty value means an avatar upload,
     * and an empty one means the form save.
     */
    private void modify(String headerurl, String username, String gender, String provinceid, String cityid) {
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            // Without a login the uid is sent as an empty string.
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("username", username);//昵称
            // The image is added only when present, while the other fields are always added, even
            // as empty strings.
            if (!TextUtils.isEmpty(headerurl)) {
                jsonObject.put("image", headerurl);//头像
            }
            jsonObject.put("gender", gender);//性别
            jsonObject.put("province", provinceid);//省份ID
            jsonObject.put("city", cityid);//市区ID
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<User>> observable = retrofitService.modify(getParmas(jsonObject));
        observable.compose(compose(this.bindToLifecycle())).subscribe(new BaseObserver<User>(this) {
            @Override
            protected void onHandleSuccess(User res) {
                // The returned User replaces the stored login info, which is what check() later
                // reads for the avatar URL, and a ModifyEvent notifies subscribers.
                UserUtils.saveLoginInfo(mContext, new Gson().toJson(res));
                //发送修改个人信息事件
                EventBus.getDefault().post(new ModifyEvent());
                if (!TextUtils.isEmpty(headerurl)) {
                    dialog.onSuccessed("上传成功");

                    if (!TextUtils.isEmpty(res.getProfile_image_url())) {
                        // The avatar is shown from the server's returned URL rather than the local
                        // file, or the default image if that URL is empty.
                        Glide.with(mContext).asBitmap().apply(options).load(res.getProfile_image_url()).into(ivHeader);
                    } else {
                        ivHeader.setImageResource(R.mipmap.icon_header_default);
                    }
                } else {
                    dialog.onSuccessed("保存成功");

                    // The 800 ms delay lets the success dialog show before the next screen opens
                    // and this one finishes.
                    tvArea.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, HobbyListNewActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 800);
                }
            }

            // A server-side failure shows the server's message, while a thrown error shows the
            // generic network error string.
            @Override
            protected void onHandleFailed(int code, String msg) {
                dialog.dismiss();
                showToast(msg);
            }

            @Override
            protected void onHandleError(Throwable e) {
                dialog.dismiss();
                showToast(getString(R.string.net_error));
            }
        });

    }
}
