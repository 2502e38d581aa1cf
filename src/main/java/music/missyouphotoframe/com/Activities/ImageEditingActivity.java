/*
 * Shows the image held in EditorState.bitmap, replaces it with a text-overlaid copy each time
 * AddTextActivity returns RESULT_OK, and saves the current image as a JPEG into a folder named
 * after the app on external storage before opening MyCreationActivity. EditorState is the only
 * channel between the screens. AddTextActivity leaves its result in textBitmap and textOpacity,
 * and this screen reads them only after a successful return under request code 1. Repeated text
 * additions therefore stack on the same bitmap.
 */
package music.missyouphotoframe.com.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.activities.MyCreationActivity;
import music.missyouphotoframe.com.Utilities.EditorState;

/**
 * The editor: shows the crop in EditorState.bitmap, lays the text from AddTextActivity on it, and
 * saves it as a JPEG into the app's folder, which My Creation lists.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        photoView = findViewById(R.id.iv_photo);
        // Reads the shared bitmap once, at creation; later changes reach the view only through
        // onActivityResult below.
        photoView.setImageBitmap(EditorState.bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text:
                // Request code 1 is what onActivityResult checks to know that the text screen
                // answered.
                startActivityForResult(new Intent(this, AddTextActivity.class), 1);
                break;
            case R.id.btn_save:
                saveImage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled text screen leaves EditorState.bitmap untouched, so the very same photo
        // object stays in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            EditorState.bitmap = layText(EditorState.bitmap, EditorState.textBitmap, EditorState.textOpacity);
            photoView.setImageBitmap(EditorState.bitmap);
        }
    }

    /** Lays the text centred on a copy of the photo, scaled down to fit when it is larger. */
    private static Bitmap layText(Bitmap photo, Bitmap text, int opacity) {
        // Draws on a mutable ARGB_8888 copy, so the passed bitmap is never changed and may itself
        // be immutable.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        // The scale is capped at 1, so text smaller than the photo keeps its size; 400x100 text on
        // a 200x100 photo gives min(1, min(0.5, 1)) = 0.5 and is drawn at 200x50.
        float scale = Math.min(1f, Math.min((float) result.getWidth() / text.getWidth(),
                (float) result.getHeight() / text.getHeight()));
        float width = text.getWidth() * scale;
        float height = text.getHeight() * scale;
        // Centres the scaled rectangle; in that example left = (200 - 200) / 2 = 0 and top = (100
        // - 50) / 2 = 25.
        float left = (result.getWidth() - width) / 2;
        float top = (result.getHeight() - height) / 2;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The opacity, 0 to 255, applies to the whole text image as it is drawn.
        paint.setAlpha(opacity);
        new Canvas(result).drawBitmap(text, null, new RectF(left, top, left + width, top + height), paint);
        return result;
    }

    private void saveImage() {
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/");
        folder.mkdirs();
        // The name carries the current time in milliseconds, so each save makes a new file rather
        // than overwriting an earlier one.
        File file = new File(folder, "Image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 out of 100; the file keeps the bitmap's pixel size.
            EditorState.bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, "The image could not be saved", Toast.LENGTH_LONG).show();
            // On a write failure the screen stays here instead of opening My Creation.
            return;
        }
        startActivity(new Intent(this, MyCreationActivity.class));
    }
}
