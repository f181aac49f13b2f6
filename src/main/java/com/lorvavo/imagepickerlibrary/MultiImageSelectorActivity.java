/*
 * Lists every image path in the media store, shows them as square thumbnails and returns the
 * tapped one. onCreate wires the grid, then either loads at once or waits for the permission
 * answer. loadImages fills the shared path list and only then sets the adapter, and both the
 * adapter and the click handler read that list by grid position.
 */
package com.lorvavo.imagepickerlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker screen: the device's images, newest first, in a grid of three columns. A tap returns
 * that image's path. It asks for the storage permission first where needed, and closes without a
 * result when that is refused.
 */
public class MultiImageSelectorActivity extends Activity {

    /**
     * The only permission request this screen makes, so the answer is not checked against it.
     */
    private static final int REQUEST_STORAGE = 1;

    private final ArrayList<String> paths = new ArrayList<>();
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        grid = (GridView) findViewById(R.id.grid);
        grid.setEmptyView(findViewById(R.id.tv_empty));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Wrapped in a list because the result extra is a string list.
                ArrayList<String> result = new ArrayList<>();
                result.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, result));
                finish();
            }
        });
        // Below Android 6.0 the storage permission is granted at install, so images load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as a refusal; finishing then
        // leaves the caller with RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            finish();
        }
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid shows its empty view.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only one asked for: the file path.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        grid.setAdapter(new ImageAdapter());
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** Square cells, as wide as a column. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell already has its scale type; only new cells get it.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(MultiImageSelectorActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Height equals the column width on every call, making each cell square.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, grid.getColumnWidth()));
            Glide.with(MultiImageSelectorActivity.this).load(new File(paths.get(position))).into(view);
            return view;
        }
    }
}
