/*
 * Shows a swipeable full-screen gallery of the media strings passed in the launching Intent, with
 * one ImageDetailFragment per page and a "current/total" counter above the pages. Settings flow
 * from the Intent, and from saved state for the page and the isAddNote flag, into fields that the
 * BaseActivity overrides read to style the title bar and status bar. Tapping the download row
 * draws the visible page's view into a Bitmap. SaveObservable then writes that Bitmap as a JPEG on
 * an io thread, and SaveSubscriber shows the result toast on the main thread.
 */
package com.lorvavo.commonui.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.commonui.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {

    public static final String MEDIA_TYPE_VIDEO = "VIDEO";
    public static final String GALLERY_TYPE_IMAGE = "IMAGE";
    public static final String GALLERY_MODE = "MODE";
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_MEDIA_INDEX = "media_index";
    public static final String EXTRA_MEDIA_FILES = "media_files";

    /**
     * Set from the "isHideDel" extra; when true, the right-hand title text is hidden.
     */
    public boolean isHideDel = false;

    public static boolean isMoreClickable = false;

    HackyViewPager mPager;
    ImagePagerAdapter mAdapter;

    TextView indicator;
    TextView tv_right;
    View view_line;
    LinearLayout ll_download;
    /**
     * Read from saved state or from the "isAddNote" extra. It decides whether the top bar and the
     * right button show, and whether the status bar is light on white or dark on black.
     */
    boolean isAddNote;
    private int pagerPosition;
    List<String> mediaList;
    /**
     * Image mode is only the default, since initViews overwrites this with the GALLERY_MODE extra,
     * which is null when that extra is absent.
     */
    String MODE = GALLERY_TYPE_IMAGE;
    double lat, lng;

    @Override
    public String getRightString() {
        return "删除";
    }

    @Override
    public String getLeftString() {
        return " ";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public String getTitleString() {
        return " ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasRightButton() {
        return isAddNote;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerActivity.this.finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        // The delete label has no click handler, so tapping it does nothing here.
        return null;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return isAddNote;
    }

    @Override
    public int getSystemStatusColor() {
        // Paired with isSysytemStatusLight: with the note bar the status bar is white with a light
        // style, otherwise it is black.
        return isAddNote ? R.color.white : R.color.black;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.image_detail_pager;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // With no saved state, as on a first launch, the Intent extras are read instead, so the
        // same keys serve both a fresh start and a restore.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            isAddNote = savedInstanceState.getBoolean("isAddNote", false);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        ButterKnife.bind(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ll_download = (LinearLayout) findViewById(R.id.ll_download);
        view_line = findViewById(R.id.view_line);

        MODE = getIntent().getStringExtra(GALLERY_MODE);
        // The start page comes from EXTRA_MEDIA_INDEX and defaults to 0; this replaces any
        // position read in initConfigs.
        pagerPosition = getIntent().getIntExtra(EXTRA_MEDIA_INDEX, 0);

        // Unchecked cast: the extra must be a Serializable List of strings, because the adapter
        // and the counter read it directly.
        mediaList = (List) getIntent().getSerializableExtra(EXTRA_MEDIA_FILES);
        isHideDel = getIntent().getBooleanExtra("isHideDel", false);
        if (isHideDel) {
            tv_right.setVisibility(View.GONE);
        }

        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mediaList);
        mPager.setAdapter(mAdapter);
        // The counter starts on the first page, e.g. "1/5" for five items, and onPageSelected
        // updates it when another page is selected.
        String display = "1/" + mediaList.size();
        indicator.setText(display);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five pages (position 2) shows "3/5".
                CharSequence text = (position + 1) + "/" + mPager.getAdapter().getCount();
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is attached before this jump, so a nonzero start index also updates the
        // counter.
        mPager.setCurrentItem(pagerPosition);
        // Keeps one page on each side of the current one alive, so a neighbouring fragment is
        // already built when the user swipes.
        mPager.setOffscreenPageLimit(1);
        if (isAddNote) {
            findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_top).setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the current position, instantiateItem returns the fragment the pager already
                // holds, so the page on screen is the one captured. If that fragment has no view
                // yet, the save ends in the failure toast.
                saveImageView(getViewBitmap(((Fragment) mAdapter.instantiateItem(mPager, mPager.getCurrentItem())).getView()));
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page being viewed and the note flag under the keys that initConfigs reads
        // back.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        outState.putBoolean("isAddNote", isAddNote);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The same list the activity passed in; getCount treats a null list as empty.
         */
        public List<String> meidiaList;

        public ImagePagerAdapter(FragmentManager fm, List<String> meidiaList) {
            super(fm);
            this.meidiaList = meidiaList;
        }

        @Override
        public int getCount() {
            return meidiaList == null ? 0 : meidiaList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String mediaBean = meidiaList.get(position);
            // Each page gets a new fragment built from its media string, and
            // FragmentStatePagerAdapter keeps only the saved state of pages that leave the
            // offscreen window.
            return ImageDetailFragment.newInstance(mediaBean);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("destroyItem", "" + position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    public void saveImageView(Bitmap drawingCache) {
        Observable<String> observable = new SaveObservable(drawingCache);
        // The file work runs on the io scheduler, while the callbacks, which show toasts, run on
        // the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveSubscriber());
    }

    /**
     * Carries out one save for each subscription, on whatever thread subscribeOn picks.
     */
    private class SaveObservable extends Observable<String> {
        private Bitmap drawingCache = null;

        public SaveObservable(Bitmap drawingCache) {
            this.drawingCache = drawingCache;
        }

        @Override
        protected void subscribeActual(Observer<? super String> observer) {
            // A null bitmap, which comes from a page with no view, ends the stream with an error
            // and so with the failure toast.
            if (drawingCache == null) {
                observer.onError(new NullPointerException("imageview的bitmap获取为null,请确认imageview显示图片了"));
            } else {
                try {
                    FileUtils fileUtils = new FileUtils();
                    // Images go into a folder named after the app_name string at the external
                    // storage root, and createSDDir is called with that path before the file is
                    // opened.
                    String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/";
                    fileUtils.createSDDir(path);
                    // The current time in milliseconds names the file, e.g. 1234567890123.jpg, so
                    // saves made in different milliseconds get different names.
                    File file = new File(path, System.currentTimeMillis() + ".jpg");
                    FileOutputStream outStream;
                    outStream = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting, and the alpha channel of the ARGB
                    // bitmap is lost because JPEG stores none.
                    drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    observer.onNext(Environment.getExternalStorageDirectory().getPath());
                    outStream.flush();
                    outStream.close();

                    // let the media scanner pick up the saved image
                    Intent scannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri uri = Uri.fromFile(file);
                    scannerIntent.setData(uri);
                    mContext.sendBroadcast(scannerIntent);

                    observer.onComplete();
                } catch (IOException e) {
                    // An IOException from opening, writing or closing the file goes to onError
                    // instead of being thrown on the io thread.
                    observer.onError(e);
                }
            }
        }

    }

    private class SaveSubscriber implements Observer<String> {

        /**
         * The Disposable is not kept, so a save that has started runs to its end even if the
         * activity is closed.
         */
        @Override
        public void onSubscribe(Disposable d) {

        }

        /**
         * The emitted path is ignored; the user sees only the outcome toasts.
         */
        @Override
        public void onNext(String s) {
        }

        @Override
        public void onError(Throwable t) {
            Log.i(getClass().getSimpleName(), t.toString());
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取指定view的Bitmap
     */
    public Bitmap getViewBitmap(View view) {
        // A null view gives a null bitmap, which SaveObservable turns into an error.
        if (view == null) {
            return null;
        }
        // The view must already be laid out with a nonzero size, since createBitmap rejects a zero
        // width or height. At 4 bytes per pixel, a 1080x1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
