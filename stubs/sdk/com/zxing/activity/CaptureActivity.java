/*
 * Stand-in for the QR scan module's screen (com.zxing.activity), which no registry serves; there is no
 * camera here. It reads the image file named by the intent extra "image_path", or else by the system
 * property lightclassroom.scan.image, decodes the QR code in it with zxing core, and returns RESULT_OK
 * with the ScanResultInfo parsed from the code's JSON text under the extra "result". With no image, or
 * no readable code in it, it returns RESULT_CANCELED. Declared in the manifest.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class CaptureActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String SCAN_IMAGE_PROPERTY = "lightclassroom.scan.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = System.getProperty(SCAN_IMAGE_PROPERTY);
        }
        ScanResultInfo result = TextUtils.isEmpty(imagePath) ? null : scan(imagePath);
        if (result == null) {
            if (!TextUtils.isEmpty(imagePath)) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", result));
        }
        finish();
    }

    /** The code in the image, or null when there is none to read. */
    private ScanResultInfo scan(String imagePath) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(imagePath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            String text = new QRCodeReader().decode(image,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            return new Gson().fromJson(text, ScanResultInfo.class);
        } catch (ReaderException | JsonSyntaxException e) {
            return null;
        }
    }
}
