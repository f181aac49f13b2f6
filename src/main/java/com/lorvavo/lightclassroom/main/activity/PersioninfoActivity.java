/*
 * Shows the signed-in user's profile from stored login info and lets the user change the avatar,
 * gender and area here, or hand off to other screens for nickname, signature and region selection.
 * An avatar change runs as a chain: camera or gallery, then ClipActivity crop, then compression,
 * then a background request for a Qiniu token, then a Qiniu upload, then modify. Every profile
 * change ends in modify, which saves the returned User and redraws the screen through buildUI. The
 * flows resume in onActivityResult and onRequestPermissionsResult, keyed by request code, and they
 * share state through the action and mTmpFile fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.lorvavo.commonui.gallery.ImagePagerActivity;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.componentlibrary.view.RoundImageView;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The BaseActivity overrides supply the layout, status-bar and top-bar settings, and the remaining
 * methods drive the editing flows.
 */
public class PersioninfoActivity extends BaseActivity {
    @BindView(R.id.iv_header)
    RoundImageView ivHeader;
    @BindView(R.id.ll_nick)
    LinearLayout llNick;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ll_ewm)
    LinearLayout llEwm;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_sign_title)
    TextView tvSignTitle;
    @BindView(R.id.tv_title_area)
    TextView tvTitleArea;
    @BindView(R.id.tv_title_gender)
    TextView tvTitleGender;
    @BindView(R.id.tv_title_header)
    TextView tvTitleHeader;
    @BindView(R.id.tv_title_mobile)
    TextView tvTitleMobile;
    @BindView(R.id.tv_title_nick)
    TextView tvTitleNick;
    /**
     * The request codes 2, 100, 102, 110, 111 and 112 and the permission codes 127 and 128 must
     * stay distinct, because onActivityResult and onRequestPermissionsResult choose a branch by
     * code alone.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Holds the paths returned by the image selector; only the first entry is ever used.
     */
    private ArrayList<String> mSelectPath;
    Unbinder unbinder;

    /**
     * Avatar options: center-cropped, with the default header icon shown both while loading and on
     * failure, so an unreachable URL still leaves a picture in place.
     */
    public RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_header_default)
            .error(R.mipmap.icon_header_default)
            .priority(Priority.HIGH);


    private static final int MODIFY_CODE = 104;

    private static final int REQUEST_CAMERA = 100;
    private static final int CROP_PHOTO = 102;

    /**
     * Camera output file, set in showCameraAction before the capture starts and read again in
     * onActivityResult to crop the photo, so it has to survive between those two calls.
     */
    File mTmpFile;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_persioninfo;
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
        return "个人资料";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * The back arrow closes the screen without setting a result.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    /**
     * isHasRightButton returns false, so this listener is never given any work.
     */
    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Binding must happen before buildUI, because buildUI writes into the bound views.
        unbinder = ButterKnife.bind(this);

        //初始化布局
        AutoUtils.auto(PersioninfoActivity.this);
        //初始化UI数据
        buildUI();
    }


    /**
     * Reads the stored login User and fills every row, writing "" for empty fields so that a rerun
     * after an edit clears stale text. It is the single refresh point: initViews calls it, the
     * nick and sign results call it, and every successful modify calls it.
     */
    private void buildUI() {
        User user = UserUtils.getLoginInfo(mContext);
        if(!TextUtils.isEmpty(user.getUsername())){
            tvNick.setText(user.getUsername());
        }else {
            tvNick.setText("");
        }
        if(!TextUtils.isEmpty(user.getGender())){
            tvGender.setText(user.getGender());
        }else {
            tvGender.setText("");
        }
        if(!TextUtils.isEmpty(user.getMobile())){
            tvMobile.setText(user.getMobile());
        }else {
            tvMobile.setText("");
        }

        if(!TextUtils.isEmpty(user.getIntroduce())){
            tvSign.setText(user.getIntroduce());
        }else {
            tvSign.setText("");
        }
        // The area is the province and the city with one space added only before a non-empty city:
        // province A with city B gives "A B", a city alone gives " B", and neither gives "".
        StringBuilder buffer = new StringBuilder();
        if(!TextUtils.isEmpty(user.getProvince_cn())){
            buffer.append(user.getProvince_cn());
        }
        if(!TextUtils.isEmpty(user.getCity_cn())){
            buffer.append(" ");
            buffer.append(user.getCity_cn());
        }
        if(buffer.length()> 0){
            tvArea.setText(buffer.toString());
        }else {
            tvArea.setText("");
        }


        // With no image URL the default icon is set directly rather than going through Glide.
        if(!TextUtils.isEmpty(user.getProfile_image_url())){
            Glide.with(mContext)
                    .asBitmap()
                    .apply(options)
                    .load(user.getProfile_image_url())
                    .into(ivHeader);
        }else {
            ivHeader.setImageResource(R.mipmap.icon_header_default);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }




    @OnClick({R.id.iv_header, R.id.ll_nick, R.id.ll_gender, R.id.ll_area, R.id.ll_ewm, R.id.ll_sign, R.id.ll_mobile})
    public void onViewClicked(View view) {
        // The nick and sign rows open TextModifyActivity with the row title as "type" and the
        // current text as "value", and each comes back under its own request code.
        switch (view.getId()) {
            case R.id.iv_header:
                //点击头像

                showHeaderMenu();

                break;
            case R.id.ll_nick:
                //昵称
                Intent intent = new Intent(mContext, TextModifyActivity.class);
                intent.putExtra("type", "昵称");
                intent.putExtra("value", tvNick.getText().toString());
                startActivityForResult(intent,code_request_modifynick);

                break;
            case R.id.ll_gender:
                //性别
                showGenderMenu();

                break;
            case R.id.ll_area:
                //地区


                Intent intent1 = new Intent(mContext, ProvinceListActivty.class);
                // The chosen province and city return in onActivityResult under code_request_city
                // and are saved from there.
                startActivityForResult(intent1,code_request_city);


                break;
            case R.id.ll_ewm:
                //二维码
                User user = UserUtils.getLoginInfo(mContext);
                String url = user.getQr_code();
                if(!TextUtils.isEmpty(url)){
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(url);
                    Intent imageIntent = new Intent(mContext, ImagePagerActivity.class);
                    imageIntent.putExtra("media_files", list);
                    imageIntent.putExtra("media_index", 0);
                    startActivity(imageIntent);
                }
                break;
            case R.id.ll_sign:
                Intent intent2 = new Intent(mContext, TextModifyActivity.class);
                intent2.putExtra("type", "签名");
                intent2.putExtra("value", tvSign.getText().toString());
                startActivityForResult(intent2,code_request_modifysign);

                break;
        }
    }

    /**
     * The option name itself ("男" or "女"), not its id, is sent as the gender. modify leaves out
     * the image and area because they are passed as empty strings.
     */
    private void showGenderMenu() {
        List<BottomMenu.Option> list = new ArrayList<BottomMenu.Option>();
        BottomMenu.Option option = new BottomMenu.Option("男", 1);
        list.add(option);
        option = new BottomMenu.Option("女", 2);
        list.add(option);
        BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                modify("",operation.getOptName(),"","");
                bottomMenu.dismiss();
            }
        });
    }

    /**
     * action records the choice so onRequestPermissionsResult can resume the same flow after the
     * permission dialog closes: 1 means camera and 2 means album.
     */
    private void showHeaderMenu() {
        List<BottomMenu.Option> list = new ArrayList<BottomMenu.Option>();
        BottomMenu.Option option = new BottomMenu.Option("拍照", 1);
        list.add(option);
        option = new BottomMenu.Option("相册", 2);
        list.add(option);
        BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                if(operation.getId() == 1){
                    //拍照

                    action = 1;

                    // From API 23 onward, camera and storage are runtime permissions, so the
                    // camera path first goes through getCameraPersimmions; older versions grant
                    // them at install time.
                    if(Build.VERSION.SDK_INT >=23){
                        getCameraPersimmions();
                    }else {

                        showCameraAction();
                    }

                }else if(operation.getId() == 2){
                    //相册
                    action = 2;
                    // The album path starts the selector directly, with no permission request.
                    pickImage();


                }
                bottomMenu.dismiss();

            }
        });
    }





    /**
     * Opens the selector in single-pick mode, without its camera tile and with no preselected
     * paths. The result arrives under REQUEST_IMAGE as the "select_result" string list.
     */
    private void pickImage() {
        boolean showCamera = false;
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        selector.showCamera(showCamera);
        selector.single();
        selector.origin(null);
        selector.start(mContext, REQUEST_IMAGE);
    }


    /**
     * Checks that a camera app exists, creates the temp file and starts the capture under
     * REQUEST_CAMERA with EXTRA_OUTPUT pointing at that file. A missing camera app or a missing
     * file only shows a toast.
     */
    private void showCameraAction() {

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // Create the File where the photo should go

            try {
                // If creation throws, the exception is only printed, and the null-and-exists check
                // below decides whether to continue.
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                Log.e("currentapiVersion","currentapiVersion====>"+currentapiVersion);
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    Uri uri = Uri.fromFile(mTmpFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(captureIntent, REQUEST_CAMERA);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(captureIntent, REQUEST_CAMERA);
                }
            } else {
                Toast.makeText(mContext, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Collects whichever of storage and camera is not yet granted. If none is missing the camera
     * opens at once; otherwise the flow waits for onRequestPermissionsResult under
     * SDK_PERMISSION_REQUEST.
     */
    @TargetApi(23)
    private void getCameraPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),SDK_PERMISSION_REQUEST);
            }else {
                showCameraAction();
            }
        }else {
            showCameraAction();
        }
    }

    /**
     * Asks only for storage before picking. Below API 23 it does nothing at all, unlike
     * getCameraPersimmions, which falls through to the camera.
     */
    @TargetApi(16)
    private void getPickerPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),SDK_PERMISSION_REQUEST);
            }else {
                pickImage();
            }
        }
    }

    /**
     * Stays 0 until the header menu sets it. Any value other than 1 or 2 makes a granted
     * permission result start nothing.
     */
    int action ;
    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Every permission not yet granted ends up in the list exactly once. When a rationale should
     * be shown it returns true and the caller adds the permission; otherwise it adds the
     * permission itself and returns false. A granted permission returns false and is never added.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果没有授予该权限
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

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A location result always opens the province list, whether or not the permission was
        // granted. Every other code is treated as the camera and storage request.
        if(Location_PERMISSION_REQUEST == requestCode){
            Intent intent1 = new Intent(mContext, ProvinceListActivty.class);
            startActivityForResult(intent1,code_request_city);
        }else {
            // isAllowed starts true and only a denied entry clears it, so a null or empty
            // grantResults counts as allowed and resumes the flow chosen by action.
            boolean isAllowed = true;
            if (grantResults != null) {
                for (Integer result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED)
                        isAllowed = false;
                }
            }
            if (isAllowed) {
                if (action == 1) {
                    showCameraAction();
                } else if (action == 2) {
                    pickImage();
                }
            }
        }
    }

    /**
     * Public request codes for the area picker and the two text editors, matched in
     * onActivityResult.
     */
    public static final int code_request_city = 110;
    public static final int code_request_modifynick = 111;
    public static final int code_request_modifysign = 112;
    /**
     * The last province and city chosen, or null when the picker's result lacks that key.
     */
    CityBean province ;
    CityBean city;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both editor results only reload the screen from stored login info, whatever the result
        // code.
        if(requestCode == code_request_modifynick){
            buildUI();
        }else if(requestCode == code_request_modifysign){
            buildUI();
        }else if(requestCode == code_request_city) {
            // RESULT_OK assumes data and its extras are present. Region ids, not names, go to
            // modify; a missing province sends "", which makes modify leave out both province and
            // city.
            if (resultCode == RESULT_OK) {
                //返回成功
                StringBuffer buffer = new StringBuffer();
                if (data.getExtras().containsKey("province")) {
                    this.province = (CityBean) data.getExtras().getSerializable("province");
                    buffer.append(this.province.getRegion_name());
                } else {
                    this.province = null;
                }
                buffer.append(" ");
                if (data.getExtras().containsKey("city")) {
                    this.city = (CityBean) data.getExtras().getSerializable("city");
                    buffer.append(this.city.getRegion_name());
                } else {
                    this.city = null;
                }
                modify("","", this.province == null ? "" : this.province.getRegion_id(), this.city == null ? "" : this.city.getRegion_id());
            }

        }else if (requestCode == REQUEST_CAMERA) {
            if (resultCode != RESULT_OK) {
                // A cancelled capture deletes the temp file once. After a successful delete
                // mTmpFile is set to null, so a later result cannot crop a stale file.
                if (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            } else {
                // On success the crop reads the file path held in mTmpFile, not the MediaStore
                // Uri, so both API branches of showCameraAction meet here.
                if (mTmpFile != null) {
                    starCropPhoto(Uri.fromFile(mTmpFile));
                }
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Only the first path is cropped; the selector was started in single mode.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    String url = mSelectPath.get(0);
                    starCropPhoto(Uri.fromFile(new File(url)));
                }
            }

        } else if (requestCode == CROP_PHOTO) {
            // ClipActivity returns the cropped image's Uri. Its path is used as a local file path
            // and uploaded as a one-item list.
            if (resultCode == RESULT_OK && data != null) {
                //裁剪后返回图片
                Uri disPlayUri = data.getData();
                String localUrl = disPlayUri.getPath();
                List<String> list = new ArrayList<String>();
                list.add(localUrl);
                upload(list);
            }
        }
    }




    /**
     * 截取照片
     *
     * @param uri
     */
    public void starCropPhoto(Uri uri) {
        // A null Uri is ignored. Otherwise ClipActivity receives the image as its data and a
        // side_length of 200, and its result returns under CROP_PHOTO.
        if (uri != null) {
            Intent mintent = new Intent();
            mintent.setClass(mContext, ClipActivity.class);
            mintent.setData(uri);
            mintent.putExtra("side_length", 200);
            startActivityForResult(mintent, CROP_PHOTO);
        }
    }

    private void upload(List<String> list) {
        // Opens the progress dialog that the later failure, success or error callbacks of the
        // chain close. Only the list callback continues to the token request; the single-string
        // callback does nothing.
        dialog.show("上传中...");
        //压缩图片
        FileCompressUitls.getCompressFile(mContext, list, new FileCompressUitls.CompressCallback() {
            @Override
            public void onFailed() {
                dialog.onDealFailed("上传失败");
            }

            @Override
            public void onSuccessed(String list) {

            }

            @Override
            public void onSuccessed(List<String> destlist) {
                getQiniuTokenInfo(destlist);
            }
        });
    }



    protected void getQiniuTokenInfo(final List<String> list){
        // Delegates directly; the token always comes from the HttpClient request below.
        sendRequestWithHttpClient(list);
    }



    private void sendRequestWithHttpClient(final List<String> list) {
        // A Handler built with no Looper binds to the calling thread's looper. The parsed token,
        // the dialog updates and the upload start therefore run there, not on the worker thread.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 0){
                    // Gson turns untyped JSON objects into LinkedTreeMap, so the first element is
                    // read as a map. Its "token_0" and "key_0" strings give the upload token and
                    // object key, and only the first compressed file is uploaded.
                    List qiniuTokenBeanList = (List) msg.obj;
                    LinkedTreeMap map = (LinkedTreeMap) qiniuTokenBeanList.get(0);
                    submit(list.get(0),(String) map.get("token_0"), (String) map.get("key_0"));
                }else {
                    dialog.onDealFailed(uploadFailed);
                }
            }
        };
        // The request runs on a new thread because blocking network I/O on the main thread raises
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpCient =  new DefaultHttpClient();
                // The base URL comes from the "lightclassroom.server" system property, falling
                // back to the built-in host. The endpoint is appended without a separator, so the
                // property value must end with a slash.
                HttpPost httpGet = new HttpPost(System.getProperty("lightclassroom.server", "https://api.classroom-host.example/") + "upload/getQnToken");
                try {
                    HttpResponse httpResponse = httpCient.execute(httpGet);
                    // Any status other than 200, and any exception in the request or in parsing,
                    // sends what = -1 so that the handler shows the failure text.
                    if(httpResponse.getStatusLine().getStatusCode() == 200){
                        HttpEntity entity = httpResponse.getEntity();
                        String response = EntityUtils.toString(entity,"utf-8");
                        GsonBuilder gsonb = new GsonBuilder();
                        Gson gson = gsonb.create();
                        ArrayList qiniuTokenBeanList = gson.fromJson(response, ArrayList.class);
                        Message message = new Message();
                        message.what = 0;
                        message.obj = qiniuTokenBeanList;
                        handler.sendMessage(message);
                    }else {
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
                    // Runs on every path, releasing the client's connections after both success
                    // and failure.
                    httpCient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }


    public void submit(String path , String token , String key){
        String server = System.getProperty("lightclassroom.server");
        Configuration config = new Configuration.Builder().chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)      // 启用分片上传阀值
                .connectTimeout(10)
                .useHttps(server == null)
                .responseTimeout(60) // 服务器响应超时
                .zone(server == null ? FixedZone.zone0 : new FixedZone(new String[]{java.net.URI.create(server).getAuthority()}))
                .build();


        //链接到七牛云盘
        UploadManager uploadManager = new UploadManager(config);

        File file = new File(path);
        //上传文件
        uploadManager.put(file, key , token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {

                // On success the Qiniu key, not a full URL, is sent to modify as the image value,
                // and modify's callbacks then close the dialog.
                if(info.isOK()){
                    //上传成功
                    modify(key,"","","");
                }else {
                    dialog.onDealFailed(uploadFailed);
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, new UploadOptions(null, null, false,new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("qiniu", key + ": " + percent);
            }
        }, null));


    }

    /**
     * Failure text shared by the token handler and the upload callback.
     */
    String uploadFailed = "上传失败";



    /**
     * Sends one update request. uid is "" when no one is logged in, and each field is added only
     * if non-empty, so a call changes only what it names. city is sent only alongside a non-empty
     * province id, even when city itself is empty.
     */
    private void modify(String headerurl,String gender,String provinceid,String cityid){
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if(UserUtils.isLogined(mContext)){
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid",uid);
            if(!TextUtils.isEmpty(headerurl)){
                jsonObject.put("image",headerurl);
            }
            if(!TextUtils.isEmpty(gender)){
                jsonObject.put("gender",gender);
            }
            if(!TextUtils.isEmpty(provinceid)) {
                jsonObject.put("province", provinceid);
                jsonObject.put("city", cityid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<User>> observable = retrofitService.modify(getParmas(jsonObject));
        // The request goes through the base class's compose with this activity's lifecycle
        // binding.
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<User>(this){
                    /**
                     * 处理请求成功
                     *
                     * @param res
                     */
                    @Override
                    protected void onHandleSuccess(User res) {
                        // The User returned by the server replaces the stored login info, so
                        // buildUI and any screen handling ModifyEvent read the new values.
                        UserUtils.saveLoginInfo(mContext,new Gson().toJson(res));
                        EventBus.getDefault().post(new ModifyEvent());
                        dialog.onSuccessed("保存成功");

                        buildUI();
                    }

                    /**
                     * 处理请求失败
                     *
                     * @param code
                     * @param msg
                     */
                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        dialog.dismiss();
                        showToast(msg);
                    }

                    /**
                     * 处理请求错误
                     *
                     * @param e
                     */
                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }
                });
    }







    /**
     * Requests fine and coarse location under Location_PERMISSION_REQUEST. When both are already
     * granted it starts nothing; after any answer, the result handler opens the province list.
     */
    @TargetApi(23)
    private void getLocationPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),Location_PERMISSION_REQUEST);
            }
        }
    }
    /**
     * Read by onRequestPermissionsResult to send location results to the province list rather than
     * the camera flow.
     */
    private final int Location_PERMISSION_REQUEST = 128;
}
