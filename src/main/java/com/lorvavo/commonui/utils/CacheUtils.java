/*
 * Measures and clears cache directories listed in paths, each relative to FileUtils' SD root, and
 * shows the size in tv_target. Callers must set tv_target and fill paths before calling
 * setCacheSize or clearCache; dialog is optional. Clearing runs in an AsyncTask and resets the
 * label to "0.0M" when it finishes.
 */
package com.lorvavo.commonui.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.DialogMedical;
import com.lorvavo.baseutilslibrary.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CacheUtils {

    public TextView tv_target;
    ClearCacheTask clearCacheTask;
    public DialogMedical dialog;
    public List<String> paths=new ArrayList<>();

    /**
     * Formats with at most one decimal and US symbols, so the separator is always a dot: 12.34
     * gives "12.3M", while 0.04 formats as "0", parses to 0 and falls back to "0.0M".
     */
    public void setCacheSize() {

        double size = getCacheSize();
        if (size > 0) {
            DecimalFormat fnum = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
            String total = fnum.format(size);
            if (Double.parseDouble(total) > 0) {
                tv_target.setText(fnum.format(size) + "M");
            } else {
                tv_target.setText("0.0M");
            }
        } else {
            tv_target.setText("0.0M");
        }
    }


    /**
     * 获取缓存大小
     * @return
     */
    public double getCacheSize(){

        FileUtils fileUtils = new FileUtils();
        double size=0;
        for(String path:paths){

            if(fileUtils.isFileExist(path)){

                size+=fileUtils.getDirSize(new File(fileUtils.getSDPATH() + path));
            }
        }
        if(size>0){

            return size;
        }else{

            return 0;
        }
        
    }
    
    /**
     * 清除缓存
     */
    public void clearCache(){

        // A previous task not yet cancelled is cancelled first, and cancel(true) may interrupt its
        // worker thread.
        if (clearCacheTask != null && !clearCacheTask.isCancelled()) {

            clearCacheTask.cancel(true);
        }

        clearCacheTask = new ClearCacheTask();
        clearCacheTask.execute();
    }

    class ClearCacheTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(dialog!=null) {

                dialog.show("缓存清理中...");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            FileUtils fileUtils = new FileUtils();

            // Deletes the contents of each listed directory on the background thread.
            for(String path:paths){

                fileUtils.deleteDirFiles(fileUtils.getSDPATH() + path);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The label is set to zero without measuring again.
            tv_target.setText("0.0M");
            if(dialog!=null) {

                dialog.onSuccessed("清理成功!");
            }
        }
    }


}
