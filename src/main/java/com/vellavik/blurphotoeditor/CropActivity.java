/*
 * Decodes the picture named by the pic extra and lets a drag over the shown image select a
 * rectangle in the picture's own pixels. On Done it hands the selected part to
 * FinalImageSaveActivity as a file path. onTouch and onClick share cropRect: every event other
 * than a down rebuilds it, and onClick reads whatever the last touch left there, null meaning the
 * whole bitmap.
 */
package com.vellavik.blurphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.vellavik.blurphotoeditor.helpers.BaseActivity;
import com.vellavik.blurphotoeditor.utils.AppConstants;
import com.vellavik.blurphotoeditor.utils.TempImageWriter;

import java.io.IOException;

/**
 * Crop screen: shows the picture from "pic"; a drag across it marks the part to keep, the whole
 * picture without one, and Done writes that part with TempImageWriter for FinalImageSaveActivity.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    Bitmap bitmap;
    ImageView cropImage;
    Rect cropRect;
    private float startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile gives null for a missing or undecodable file, so such a picture never reaches
        // the layout.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("pic"));
        if (bitmap == null) {
            Toast.makeText(this, "Unable to open the picture", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_crop);
        cropImage = findViewById(R.id.crop_image);
        cropImage.setImageBitmap(bitmap);
        cropImage.setOnTouchListener(this);
        findViewById(R.id.btnDone).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // From the view's coordinates to the picture's, through the scaling the ImageView applies.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        cropImage.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // Only the down event sets the start point. Every other action, moves and the final up
        // included, rebuilds the rectangle from it, so the selection follows the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = point[0];
            startY = point[1];
        } else {
            // Taking min and max lets the drag go in any direction. A down at (120, 60) and an up
            // at (20, 10) give left 20, top 10, right 120, bottom 60, which is a 100 by 50 part.
            cropRect = new Rect(Math.round(Math.min(startX, point[0])), Math.round(Math.min(startY, point[1])),
                    Math.round(Math.max(startX, point[0])), Math.round(Math.max(startY, point[1])));
            // intersect clips the rectangle to the bitmap and returns false when the two share
            // nothing. A tap without movement leaves a zero-size rectangle. Both cases clear the
            // selection, so the whole picture is kept.
            if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || cropRect.isEmpty()) {
                cropRect = null;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Without a selection the decoded bitmap object itself is written.
        Bitmap kept = cropRect == null ? bitmap
                : Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        try {
            Intent intent = new Intent(this, FinalImageSaveActivity.class);
            intent.putExtra(AppConstants.imagePathExtra, TempImageWriter.saveTempImage(kept, this));
            startActivity(intent);
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the picture", Toast.LENGTH_LONG).show();
        }
    }
}
