/*
 * Application subclass that, at startup, configures social-share platforms, sets up the global
 * image loader and builds two region lists in the background, either from cached JSON or from the
 * bundled region.json asset. onCreate runs its steps in a fixed order: share API, static context,
 * image loader, then the Gson instance that the region loaders depend on. readCitys fills the
 * static cityList on a worker thread and, once it has a result, starts readAddress on a second
 * thread to fill provinceList. Both lists come from the same asset: getCityInfo yields a flat city
 * list with hot cities first, getAddressInfo a province-city-district tree.
 */
package com.lorvavo.commonui.customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.register.mobile.PinyinUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.commonui.entity.CityListRes;
import com.lorvavo.commonui.utils.CityComparator;
import com.lorvavo.httplibrary.http.UserUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseApplication extends BApplication {
    /**
     * Application context, assigned in onCreate; it is null until that runs.
     */
    public static Context context;
    /**
     * Shared Gson used by both region loaders; it must exist before readCitys starts its thread.
     */
    public Gson gson;
    public static String isAndroidOnline = "no";
    /**
     * Static region lists written from background threads, so code reading them soon after startup
     * may still find null; cityList is flat, provinceList holds provinces with nested children.
     */
    public static List<CityBean> cityList, provinceList;

    {
        // Instance initializer: it runs while the application object is constructed, so the share
        // platforms are configured before onCreate and before UMShareAPI.get is called.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //QQ appid appkey
        Config.DEBUG = false;
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UMShareAPI.get(this);
        BaseApplication.context = this.getApplicationContext();
        initImageLoader();
        // Created before readCitys because the worker threads and the asset parsers all
        // dereference gson.
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        readCitys();

    }


    protected void initImageLoader() {
        // The image cache folder is named after the app_name string resource.
        File cacheDir = StorageUtils
                .getOwnCacheDirectory(this, getString(R.string.app_name) + "/cache/imageloader");
        new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).showImageForEmptyUri(R.mipmap.icon_default)
                .showImageOnFail(R.mipmap.icon_default).showImageOnLoading(R.mipmap.icon_default)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .build();
        // Five download threads at priority NORM_PRIORITY - 2 (5 - 2 = 3); the memory cache is an
        // LRU capped at 5 * 1024 * 1024 = 5,242,880 bytes; LIFO order serves the most recently
        // queued request first; disk file names are MD5 hashes of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024)).memoryCacheSize(5 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(
                        QueueProcessingType.LIFO)
                .discCacheFileCount(200).diskCacheSize(200 * 1024 * 1024)
                .discCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout
                // (5 s),
                // readTimeout
                // (30 s)
                .writeDebugLogs().build();
        // Registers the configuration on the process-wide ImageLoader singleton.
        ImageLoader.getInstance().init(config);
    }

    protected void readCitys() {
        //read cities from cache
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-empty cached JSON string skips the asset parse; an empty or missing one
                // triggers a full parse of region.json.
                String oldStr = UserUtils.getCityInfo(getApplicationContext());
                if (TextUtils.isEmpty(oldStr)) {
                    List<CityBean> cBeanList = getCityInfo();
                    // Null means the asset read or parse failed; returning here also skips
                    // readAddress, so provinceList stays unset.
                    if (cBeanList == null) {
                        return;
                    }
                    // Stored as a JSON array so the next start can read it back with the
                    // List<CityBean> TypeToken below.
                    UserUtils.saveCityInfo(getApplicationContext(), gson.toJson(cBeanList.toArray()));
                    cityList = cBeanList;
                } else {
                    cityList = gson.fromJson(oldStr, new TypeToken<List<CityBean>>() {
                    }.getType());
                }

                // Called only after cityList is set, so address loading starts on its own thread
                // after the city step finishes.
                readAddress();
            }
        }).start();

    }

    /**
     * 读取省、市、区三级地区数据
     */
    protected void readAddress() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Same cache-or-parse pattern as readCitys, using the address cache entry.
                String oldStr = UserUtils.getAddressInfo(getApplicationContext());
                if (TextUtils.isEmpty(oldStr)) {
                    provinceList = getAddressInfo();
                    UserUtils.saveAddressInfo(getApplicationContext(),
                            gson.toJson(provinceList.toArray()).toString());
                } else {
                    provinceList = gson.fromJson(oldStr, new TypeToken<List<CityBean>>() {
                    }.getType());

                }

            }
        }).start();
    }


    /**
     * 读取城市列表，热门城市排在前面
     */
    public List<CityBean> getCityInfo() {
        List<CityBean> cityBeans = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("region.json"),
                    "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufReader.close();
            inputStreamReader.close();
            // Lines are joined without separators, then every space is removed, including any
            // inside string values.
            String oldJson = stringBuilder.toString().replace(" ", "");
            CityListRes cityListRes = gson.fromJson(oldJson, CityListRes.class);
            List<CityBean> cityList = cityListRes.getRECORDS();
            List<CityBean> normalList = new ArrayList<CityBean>();
            List<CityBean> hotList = new ArrayList<CityBean>();
            // Only records with region_type "2" enter the result; records of other levels are
            // ignored here.
            for (CityBean cityBean : cityList) {
                if (cityBean.getRegion_type().equals("2")) {
                    // This name gets a fixed pinyin and first letter in place of the converter's
                    // output.
                    if (cityBean.getRegion_name().equals("重庆")) {
                        cityBean.setPingyin("chongqing");
                        cityBean.setFirstLetter("C");
                    } else {
                        cityBean.setPingyin(
                                PinyinUtils.getInstance(getApplicationContext())
                                        .getPinyin(cityBean.getRegion_name())); // 获取拼音
                        // Upper-cased first character of the pinyin, for example "beijing" gives
                        // "B"; an empty pinyin throws here, and the catch turns the whole result
                        // into null.
                        cityBean.setFirstLetter(cityBean.getPingyin().substring(0, 1)
                                .toUpperCase()); // 获取首字母
                    }
                    // These four names are hot entries: their letter becomes ★ and they stay in
                    // asset order at the head of the list, unsorted.
                    if (cityBean.getRegion_name().equals("北京") || cityBean.getRegion_name().equals("上海")
                            || cityBean.getRegion_name().equals("广州") || cityBean.getRegion_name().equals("海南")) {
                        cityBean.setFirstLetter("★");
                        hotList.add(cityBean);
                    } else {
                        normalList.add(cityBean);
                    }

                }
            }
            // Only the normal list is sorted by CityComparator.
            Collections.sort(normalList, new CityComparator());
            cityBeans = new ArrayList<>();
            cityBeans.addAll(hotList);
            cityBeans.addAll(normalList);
            // On success, a synthetic overseas entry with letter # is appended last; no
            // region_type or id is set on it.
            CityBean other = new CityBean();
            other.setRegion_name("海外");
            other.setFirstLetter("#");
            other.setPingyin("haiwai");
            cityBeans.add(other);

        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O, parse or null-dereference error yields null, which readCitys treats as
            // nothing to cache.
            cityBeans = null;
        }
        return cityBeans;
    }


    /**
     * Builds a province tree from region.json: every record gets a pinyin and first letter, each
     * region_type "1" record gets a child list of type "2" records whose parent_id equals its
     * region_id, and each of those gets its type "3" children the same way. Returns null on any
     * exception.
     */
    public List<CityBean> getAddressInfo() {
        List<CityBean> cityBeans = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("region.json"),
                    "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufReader.close();
            inputStreamReader.close();
            String oldJson = stringBuilder.toString().replace(" ", "");
            CityListRes cityListRes = gson.fromJson(oldJson, CityListRes.class);
            List<CityBean> cityList = cityListRes.getRECORDS();
            //省份list
            cityBeans = new ArrayList<>();
            for (CityBean cityBean : cityList) {
                // These fixed pinyin overrides apply to records of any level, not only provinces.
                if (cityBean.getRegion_name().equals("重庆市")) {
                    cityBean.setPingyin("chongqing");
                    cityBean.setFirstLetter("C");
                } else if (cityBean.getRegion_name().equals("长沙")) {
                    cityBean.setPingyin("changsha");
                    cityBean.setFirstLetter("C");
                } else if (cityBean.getRegion_name().equals("长春")) {
                    cityBean.setPingyin("changchun");
                    cityBean.setFirstLetter("C");
                } else if (cityBean.getRegion_name().equals("长治")) {
                    cityBean.setPingyin("changzhi");
                    cityBean.setFirstLetter("C");
                } else if (cityBean.getRegion_name().equals("厦门")) {
                    cityBean.setPingyin("xiamen");
                    cityBean.setFirstLetter("X");
                } else {
                    cityBean.setPingyin(
                            PinyinUtils.getInstance(getApplicationContext())
                                    .getPinyin(cityBean.getRegion_name())); // 获取拼音
                    cityBean.setFirstLetter(cityBean.getPingyin().substring(0, 1)
                            .toUpperCase()); // 获取首字母
                }
                //类型为1的是省份
                if (cityBean.getRegion_type().equals("1")) {
                    cityBeans.add(cityBean);
                    List<CityBean> secondList = new ArrayList<CityBean>();
                    cityBean.setChildList(secondList);
                    //获得2级List
                    for (CityBean two : cityList) {
                        // Example: a province with region_id "10" collects cities whose parent_id
                        // is "10"; a city with region_id "1001" then collects districts whose
                        // parent_id is "1001". Each province scans the whole list again, and each
                        // matched city scans it once more.
                        if (two.getRegion_type().equals("2") && two.getParent_id().equals(cityBean.getRegion_id())) {
                            secondList.add(two);
                            //获得3级List
                            ArrayList<CityBean> thirdList = new ArrayList<CityBean>();
                            // Children are the same bean objects as in the parsed list, so the
                            // tree shares instances with it.
                            two.setChildList(thirdList);
                            for (CityBean three : cityList) {
                                if (three.getRegion_type().equals("3") && three.getParent_id().equals(two.getRegion_id())) {
                                    thirdList.add(three);
                                }
                            }
                        }
                    }

                }
            }
            // Only provinces are sorted; the city and district lists keep asset order.
            Collections.sort(cityBeans, new CityComparator());

        } catch (Exception e) {
            e.printStackTrace();
            cityBeans = null;
        }
        return cityBeans;

    }


}
