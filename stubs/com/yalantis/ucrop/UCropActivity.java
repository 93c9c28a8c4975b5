// Stands for uCrop 2.x's UCropActivity, in its plainest form: it shows the input image cut to the chosen aspect
// ratio (centred; a ratio with x or y 0 keeps the whole image), one button per ratio offered, and on "done" writes
// the cut image as JPEG to the output Uri and returns RESULT_OK with that Uri and the rectangle cut (offset and
// size in the input image's pixels).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravio.navku.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final int RESULT_ERROR = 96;

    private Uri outputUri;
    private Bitmap source;
    private float[] ratioX;
    private float[] ratioY;
    private int selected;
    private ImageView imageView;
    private LinearLayout ratiosLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The image is decoded at full size, where uCrop samples large images down before showing
        // them.
        try (InputStream in = getContentResolver().openInputStream(inputUri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike uCrop, which sends RESULT_ERROR with the Throwable under UCrop.EXTRA_ERROR, this
        // stub returns the code with no data Intent, both here and when saving fails.
        if (source == null || outputUri == null) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        String[] titles = intent.getStringArrayExtra(UCrop.EXTRA_ASPECT_RATIO_TITLES);
        ratioX = intent.getFloatArrayExtra(UCrop.EXTRA_ASPECT_RATIO_X);
        ratioY = intent.getFloatArrayExtra(UCrop.EXTRA_ASPECT_RATIO_Y);
        selected = intent.getIntExtra(UCrop.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0);

        imageView = findViewById(R.id.ucrop_image);
        ratiosLayout = findViewById(R.id.ucrop_ratios);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                final int index = i;
                TextView ratioView = new TextView(this);
                ratioView.setText(titles[i]);
                ratioView.setGravity(Gravity.CENTER);
                ratioView.setPadding(0, 24, 0, 24);
                ratioView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = index;
                        showSelection();
                    }
                });
                ratiosLayout.addView(ratioView, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        findViewById(R.id.ucrop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.ucrop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < ratiosLayout.getChildCount(); i++) {
            TextView ratioView = (TextView) ratiosLayout.getChildAt(i);
            ratioView.setTextColor(i == selected ? Color.BLACK : Color.WHITE);
            ratioView.setBackgroundColor(i == selected ? Color.WHITE : Color.TRANSPARENT);
        }
        Rect rect = cropRect();
        imageView.setImageBitmap(Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height()));
    }

    /** The largest centred rectangle of the selected ratio inside the image. */
    private Rect cropRect() {
        // Unlike uCrop, where the user moves, zooms and rotates the image under the crop frame,
        // the cut here is fixed. For example, a 1000x800 image at 16:9 gives a height of
        // round(1000/1.777…) = 563, so the rect runs from 0,118 to 1000,681.
        int width = source.getWidth();
        int height = source.getHeight();
        float x = ratioX != null && selected < ratioX.length ? ratioX[selected] : 0;
        float y = ratioY != null && selected < ratioY.length ? ratioY[selected] : 0;
        if (x <= 0 || y <= 0) {
            return new Rect(0, 0, width, height);
        }
        float ratio = x / y;
        int cropWidth = width;
        int cropHeight = Math.round(width / ratio);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.min(width, Math.round(height * ratio));
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    private void cropAndSave() {
        Rect rect = cropRect();
        Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
        try (OutputStream out = "file".equals(outputUri.getScheme())
                ? new FileOutputStream(outputUri.getPath()) : getContentResolver().openOutputStream(outputUri)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri);
        result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, rect.width());
        result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, rect.height());
        result.putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, rect.left);
        result.putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, rect.top);
        setResult(RESULT_OK, result);
        finish();
    }
}
