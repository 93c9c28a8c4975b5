package com.jyx.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenravio.navku.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture to the asked aspect ratio, centred.
 * In: "image-path" (Uri, or a path/uri String), "aspectX", "aspectY" (0: the whole picture); "scale" is
 * accepted but changes nothing, as no output size is asked for.
 * Out: RESULT_OK with "image-path" = the path of the cropped file.
 */
public class CropImage extends Activity implements View.OnClickListener {

    private static final int MAX_SIDE = 2048;

    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyx_activity_crop_image);
        Intent intent = getIntent();
        Bitmap source = loadBitmap(intent.getExtras() == null ? null : intent.getExtras().get("image-path"));
        if (source == null) {
            Toast.makeText(this, R.string.jyx_crop_load_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        croppedBitmap = cropCenter(source, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));
        ((ImageView) findViewById(R.id.jyx_crop_image)).setImageBitmap(croppedBitmap);
        findViewById(R.id.jyx_crop_save).setOnClickListener(this);
        findViewById(R.id.jyx_crop_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jyx_crop_save) {
            String path = saveBitmap(croppedBitmap);
            if (path == null) {
                Toast.makeText(this, R.string.jyx_crop_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("image-path", path));
            finish();
        } else if (v.getId() == R.id.jyx_crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** The largest centred part of the picture with the ratio aspectX:aspectY. */
    private static Bitmap cropCenter(Bitmap source, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private Bitmap loadBitmap(Object imagePath) {
        if (imagePath == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(imagePath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = open(imagePath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private InputStream open(Object imagePath) throws IOException {
        String path = imagePath.toString();
        if (imagePath instanceof Uri || path.startsWith("content:") || path.startsWith("file:")) {
            return getContentResolver().openInputStream(Uri.parse(path));
        }
        return new FileInputStream(path);
    }

    /** Writes the picture as PNG when it has transparency, else as JPEG; returns the file's path. */
    private String saveBitmap(Bitmap bitmap) {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "crop");
        dir.mkdirs();
        boolean png = bitmap.hasAlpha();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
