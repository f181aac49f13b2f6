package com.lorvavo.commonui.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvavo.commonui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪: crops the largest centred square of the image given as the intent data and scales it
 * to "side_length" pixels (200 if absent). Confirm writes it as a JPEG file and returns RESULT_OK
 * with that file's Uri as the result data, so the caller uploads data.getData().getPath(). Cancel,
 * or an image that cannot be read, returns RESULT_CANCELED.
 */
public class ClipActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_SIDE_LENGTH = "side_length";

    Bitmap clipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        clipBitmap = clip(getIntent().getData(), getIntent().getIntExtra(EXTRA_SIDE_LENGTH, 200));
        if (clipBitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_clip);
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(clipBitmap);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            File file = new File(getCacheDir(), "clip.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                Intent data = new Intent();
                data.setData(Uri.fromFile(file));
                setResult(RESULT_OK, data);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The image is decoded at the largest power-of-two reduction that still keeps sideLength
     * pixels on its short side, so a large photo never comes into memory whole.
     */
    private Bitmap clip(Uri uri, int sideLength) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int shortSide = Math.min(options.outWidth, options.outHeight);
            if (shortSide <= 0) {
                return null;
            }
            options.inSampleSize = 1;
            while (shortSide / (options.inSampleSize * 2) >= sideLength) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap source = decode(uri, options);
            if (source == null) {
                return null;
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            return Bitmap.createScaledBitmap(square, sideLength, sideLength, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
