/*
 * Shows a bottom-sheet dialog for choosing a share target, starts a Umeng ShareAction built from a
 * ShareBean, and after a reported success posts the share to the server for a reward. Callers pass
 * the ShareBean with setShareInfo, and optionally share_type and share_id, before a tile is
 * tapped; share does nothing while shareBean is null. setShareViewVisable can render a poster
 * (background image plus the user's QR code) into the scroll view, snapshot it after 500 ms and
 * store the PNG in the ShareBean, and share then prefers that file over an image URL.
 * umShareListener maps the platform to a display name and a server tag for toasts and the reward
 * request.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.entity.ShareRes;
import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends Dialog implements View.OnClickListener {
    LinearLayout ll_share_weixin;
    LinearLayout ll_share_circle;
    LinearLayout ll_share_qq;
    LinearLayout ll_share_weibo;
    Button btn_cancel;
    ShareTypeSelectedListener listener;
    ShareBean shareBean;
    RxAppCompatActivity mContext;
    private IWXAPI api;
    TextView tv_share_dialog_tilte;
    ImageView iv_ewm;
    ImageView iv_backgroud;
    ScrollView sv_imageview;
    /**
     * Holds the last poster snapshot written by the delayed task in setShareViewVisable; the same
     * File is also handed to shareBean.
     */
    File targetFile;
    /**
     * Sent as share_type in the reward request; when never set, the null value makes
     * JSONObject.put drop the key.
     */
    private String share_type;
    private String share_id;
    /**
     * First holds the scaled background, then is replaced by the scroll view snapshot once the
     * delayed task runs.
     */
    Bitmap bmp;
    View view_space;

    /**
     * The argument is a View visibility constant applied to both the scroll view and the spacer.
     * The QR and background loading and the snapshot run for every value. shareBean must be
     * non-null by the time the delayed task saves the file.
     */
    public void setShareViewVisable(int dismiss) {
        sv_imageview.setVisibility(dismiss);
        view_space.setVisibility(dismiss);
        FileUtils fileUtils = new FileUtils();
        // The QR image is read from a per-uid cached PNG on storage when present; otherwise Glide
        // loads the user's QR URL using options, so the placeholder shows while loading and on
        // error.
        String path = fileUtils.getSDPATH() + "ewm_qxt_user_" + UserUtils.getLoginInfo(mContext).getUid() + ".png";
        File qr = new File(path);
        if (qr.exists()) {
            iv_ewm.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            Glide.with(mContext).asBitmap().apply(options).load(UserUtils.getLoginInfo(mContext).getQr_code()).into(iv_ewm);
        }
        String filepath = AppLocalUtils.getInviterImageFile(mContext);
        // A custom inviter image is used only when its path is non-empty and the file exists;
        // otherwise the bundled background resource is decoded. Either one is scaled with
        // zoomImage to the width AutoUtils derives from 750.
        if (!TextUtils.isEmpty(filepath) && new File(filepath).exists()) {
            bmp = BaseUtils.zoomImage(BitmapFactory.decodeFile(filepath), AutoUtils.getDisplayWidthValue(750));

        } else {
            bmp = BaseUtils.zoomImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.bg_offer_friend), AutoUtils.getDisplayWidthValue(750));

        }
        iv_backgroud.setImageBitmap(bmp);
        // wait for layout, then capture the scroll view into the file to share
        iv_backgroud.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A zero width means layout has not happened within the 500 ms delay;
                // Bitmap.createBitmap rejects a zero width, so no snapshot is taken and share
                // falls back to the image URL or logo.
                if (sv_imageview.getWidth() == 0) {
                    return;
                }
                bmp = shotScrollView(sv_imageview);
                if (bmp != null) {
                    FileUtils fileUtils = new FileUtils();
                    try {
                        // On IOException the task returns without touching shareBean, so a file
                        // from an earlier call, if any, stays in place.
                        targetFile = fileUtils.createSDFile("share.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    BaseUtils.saveImage(targetFile.getAbsolutePath(), bmp);
                    shareBean.setFile(targetFile);
                }

            }
        }, 500);
    }

    /**
     * Captures the whole scroll content, not just the visible viewport, by summing child heights.
     * For one 1080-wide view with a single 2400 px child, the bitmap is 1080×2400. Each child is
     * painted white first because RGB_565 has no alpha, which would leave transparent areas
     * unwhite; the new background stays on the child afterwards.
     */
    public static Bitmap shotScrollView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Kept so a later getShareIntegral call can see the previous request observable.
     */
    Observable<BaseEntity<ShareRes>> observable_share;

    /**
     * Each constructor stores the activity before init, because init passes mContext to the WeChat
     * API factory.
     */
    public ShareDialog(RxAppCompatActivity context) {
        super(context);

        mContext = context;
        init();
    }

    public ShareDialog(RxAppCompatActivity context, int themeResId) {
        super(context, themeResId);

        mContext = context;
        init();
    }

    protected ShareDialog(RxAppCompatActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    public void setDialogTitle(String title) {
        tv_share_dialog_tilte.setText(title);
    }

    /**
     * As a field initializer it is built before any constructor body runs, so it is ready whenever
     * setShareViewVisable loads the QR code.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default_fz)
            .error(R.mipmap.icon_image_default_fz).priority(Priority.HIGH);

    private void init() {
        // The layout must be set before any findViewById call, or the lookups return null.
        this.setContentView(R.layout.dialog_share_bottom);
        AutoUtils.auto(findViewById(R.id.ll_share_root));
        view_space = findViewById(R.id.view_space);
        sv_imageview = (ScrollView) findViewById(R.id.sv_imageview);
        iv_backgroud = (ImageView) findViewById(R.id.iv_backgroud);
        iv_ewm = (ImageView) findViewById(R.id.iv_ewm);

        tv_share_dialog_tilte = (TextView) findViewById(R.id.tv_share_dialog_tilte);
        ll_share_weixin = (LinearLayout) findViewById(R.id.ll_share_weixin);
        ll_share_circle = (LinearLayout) findViewById(R.id.ll_share_circle);
        ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
        ll_share_weibo = (LinearLayout) findViewById(R.id.ll_share_weibo);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        ll_share_weixin.setOnClickListener(this);
        ll_share_circle.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_weibo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // The WeChat API handle is used here only to ask whether the WeChat client is installed.
        api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER");
    }

    public ShareTypeSelectedListener getListener() {
        return listener;
    }

    public void setListener(ShareTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Calls Dialog.show directly, so the full-width bottom placement and animation set in show()
     * are not applied on this path; the listener argument is not stored.
     */
    public void show(ShareStateListener shareStateListener) {
        super.show();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_share_weixin) {
            if (api != null && !api.isWXAppInstalled()
                    ) {
                Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT)
                        .show();
            } else {
                share(SHARE_MEDIA.WEIXIN);
                if (listener != null) {
                    listener.onShareWeixin();
                }
            }
        } else if (id == R.id.ll_share_circle) {
            if (api != null && !api.isWXAppInstalled()
                    ) {
                Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT)
                        .show();
            } else {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                if (listener != null) {
                    listener.onShareCircle();
                }
            }
        } else if (id == R.id.ll_share_qq) {
            if (api != null && !isQQClientAvailable(mContext)
                    ) {
                Toast.makeText(mContext, "您还没有安装QQ", Toast.LENGTH_SHORT)
                        .show();
            } else {
                share(SHARE_MEDIA.QQ);
                if (listener != null) {
                    listener.onShareQQ();
                }
            }
        } else if (id == R.id.ll_share_weibo) {
            share(SHARE_MEDIA.SINA);
            if (listener != null) {
                listener.onShareWeibo();
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * Receives which tile was chosen, after the share has been started.
     */
    public interface ShareTypeSelectedListener {
        void onShareWeixin();

        void onShareCircle();

        void onShareQQ();

        void onShareWeibo();
    }

    public interface ShareStateListener {
        void onShareSuccess(SHARE_MEDIA platform);

        void onShareFailed(SHARE_MEDIA platform);

        void onShareCancel(SHARE_MEDIA platform);
    }

    /**
     * Scans every installed package and matches either QQ package name, ignoring case; each
     * package name is also logged. A null package list gives false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                LogUtils.e("pn = " + pn);
                if (pn.equalsIgnoreCase("com.tencent.qqlite")
                        || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lower-casing with Locale.ENGLISH keeps the comparison independent of the device locale. A
     * null PackageManager gives false before any scan.
     */
    public static boolean isWeiboInstalled(@NonNull final Context context) {
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null) {
            return false;
        }

        final List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (PackageInfo info : packages) {
            final String name = info.packageName.toLowerCase(Locale.ENGLISH);
            if (("com.sina.weibo").equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns this so callers can chain it with setShare_type and setShare_id before show.
     */
    public ShareDialog setShareInfo(ShareBean shareBean) {
        this.shareBean = shareBean;
        return this;
    }

    @Override
    public void show() {
        // Gravity 80 is Gravity.BOTTOM. Width and gravity are written into the window attributes
        // before super.show, so the window appears full width at the screen bottom.
        getWindow().getAttributes().width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = 80;
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }

    /**
     * With no ShareBean nothing happens and the dialog stays open. Title, text and URL are added
     * only when non-empty. Media priority is the poster file, then the image URL, then the bundled
     * logo. The dialog closes right after the share starts; the outcome arrives later in
     * umShareListener.
     */
    private void share(SHARE_MEDIA share_media) {
        if (shareBean != null) {
            //不可少的分享行为的发起
            ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
            if (!TextUtils.isEmpty(shareBean.getTitle()))
                shareAction.withTitle(shareBean.getTitle());
            if (!TextUtils.isEmpty(shareBean.getDescription()))
                shareAction.withText(shareBean.getDescription());
            if (!TextUtils.isEmpty(shareBean.getUrl()))
                shareAction.withTargetUrl(shareBean.getUrl());
            if (shareBean.getFile() != null) {
                UMImage umImage = new UMImage(mContext, shareBean.getFile());
                shareAction.withMedia(umImage);
            } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                UMImage umImage = new UMImage(mContext, shareBean.getImage());
                shareAction.withMedia(umImage);
            } else {
                UMImage umImage = new UMImage(mContext, R.mipmap.share_logo);
                shareAction.withMedia(umImage);
            }
            shareAction.setCallback(umShareListener);
            shareAction.share();
            dismiss();
        }
    }

    //自定义分享的回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            String platname = "";
            String platformtag = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
                platformtag = "wx";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
                platformtag = "wxzone";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
                platformtag = "qq";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
                platformtag = "weibo";
            }
            getShareIntegral(platname, platformtag);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    public String getShare_type() {
        return share_type;
    }

    public ShareDialog setShare_type(String share_type) {
        this.share_type = share_type;
        return this;
    }

    public ShareDialog setShare_id(String share_id) {
        this.share_id = share_id;
        return this;
    }


    /**
     * Runs only for a logged-in user. The body carries uid, share_type and share_to, plus share_id
     * only when the tag is non-empty; a JSONException only prints, and the request is still sent
     * with whatever was put.
     */
    protected void getShareIntegral(final String platform, final String platformtag) {
        if (observable_share != null) {
            observable_share.unsubscribeOn(Schedulers.io());
        }
        if (UserUtils.isLogined(mContext)) {
            HttpBaseInfo httpBaseInfo = new HttpBaseInfo(mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                String uid = UserUtils.getLoginInfo(mContext).getUid();
                jsonObject.put("uid", uid);
                jsonObject.put("share_type", share_type);
                jsonObject.put("share_to", platformtag);
                if (!TextUtils.isEmpty(platformtag)) {

                    jsonObject.put("share_id", share_id);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
            // The parameters are wrapped by HttpBaseInfo.getParmas, and the stream is bound to the
            // activity lifecycle so the subscription ends with the activity.
            observable_share = retrofitService.share(httpBaseInfo.getParmas(jsonObject));
            observable_share.compose(httpBaseInfo.compose(mContext.<ShareRes>bindToLifecycle()))
                    .subscribe(new BaseObserver<ShareRes>(mContext) {
                        @Override
                        protected void onHandleSuccess(ShareRes res) {
                            // A positive reward shows the amount; for example gift_integral 5
                            // gives "分享成功，奖励5汇宝儿". A null result or a reward of zero shows the
                            // generic success toast with the platform name. Failures and errors
                            // show nothing.
                            if (res != null && res.getGift_integral() > 0) {
                                Toast.makeText(mContext, "分享成功，奖励" + res.getGift_integral() + "汇宝儿", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, platform + "分享成功啦", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        protected void onHandleFailed(int code, String msg) {
                        }

                        @Override
                        protected void onHandleError(Throwable e) {
                        }
                    });
        }
    }
}
