/*
 * Robolectric tests of ImageEditingActivity opened on a plain white 200 by 100 image. The first
 * test runs the whole path: it starts AddTextActivity from the editor, types and returns text, and
 * feeds the result back. It then saves and opens MyCreationActivity to check that the new file is
 * listed first at the image's size. The second feeds hand-made text images straight into
 * onActivityResult to check cancel, centring, scaling and opacity.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

import music.missyouphotoframe.com.Activities.AddTextActivity;
import music.missyouphotoframe.com.Activities.ImageEditingActivity;
import music.missyouphotoframe.com.SplashExit.activities.MyCreationActivity;
import music.missyouphotoframe.com.Utilities.EditorState;

/** Edit and save: text laid on the cropped photo, saved into the app's folder, then My Creation. */
public class EditSaveTest extends AppTestSupport {
    private ImageEditingActivity editor;

    @Before
    public void openOnWhitePhoto() {
        Bitmap white = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        EditorState.bitmap = white;
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
    }

    @Test
    public void addedTextShowsOnThePhotoAndSaveListsItFirstInMyCreation() throws Exception {
        // A file already present with an earlier timestamp in its name, so the new save has to be
        // listed before it.
        File older = writeFile(creationFolder(), "Image_1000.jpg", 2048);
        editor.findViewById(R.id.btn_text).performClick();
        IntentForResult toText = shadowOf(editor).getNextStartedActivityForResult();
        // Built from the editor's own intent, as the real launch would be.
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, toText.intent).setup().get();
        ((EditText) addText.findViewById(R.id.edittext)).setText("WWW");
        addText.findViewById(R.id.editDone).performClick();
        // Lets layout run so the text has a size before done captures it.
        idle();
        addText.findViewById(R.id.done).performClick();
        // Hands the text screen's result code back under the editor's request code; the data is
        // null because the result travels through EditorState.
        shadowOf(editor).receiveResult(toText.intent, shadowOf(addText).getResultCode(), null);

        Bitmap edited = EditorState.bitmap;
        // The corner stays white while some pixels turn dark, so text was drawn without covering
        // the whole image.
        assertEquals(Color.WHITE, edited.getPixel(0, 0));
        assertTrue(darkPixels(edited) > 0);

        editor.findViewById(R.id.btn_save).performClick();
        Intent toCreations = shadowOf(editor).getNextStartedActivity();
        assertStarted(MyCreationActivity.class, toCreations);
        Robolectric.buildActivity(MyCreationActivity.class, toCreations).setup();
        // The folder holds the older file and the new save.
        assertEquals(2, MyCreationActivity.imagePaths.size());
        // With two entries, the first not being the older file means the new save comes first.
        assertNotEquals(older.getPath(), MyCreationActivity.imagePaths.get(0));
        Bitmap saved = BitmapFactory.decodeFile(MyCreationActivity.imagePaths.get(0));
        // The saved JPEG keeps the editor bitmap's 200x100 size.
        assertArrayEquals(new int[]{200, 100}, new int[]{saved.getWidth(), saved.getHeight()});
    }

    private static int darkPixels(Bitmap bitmap) {
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Counts pixels whose red channel is below 128; white, and red text, stay above
                // that.
                dark += Color.red(bitmap.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return dark;
    }

    @Test
    public void textIsCentredScaledToFitWithItsOpacityAndCancelKeepsThePhoto() {
        Bitmap photo = EditorState.bitmap;
        editor.findViewById(R.id.btn_text).performClick();
        IntentForResult toText = shadowOf(editor).getNextStartedActivityForResult();
        // Cancel must leave the very same bitmap object, not a copy.
        shadowOf(editor).receiveResult(toText.intent, Activity.RESULT_CANCELED, null);
        assertSame(photo, EditorState.bitmap);

        Bitmap red = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        EditorState.textBitmap = red;
        EditorState.textOpacity = 255;
        shadowOf(editor).receiveResult(toText.intent, Activity.RESULT_OK, null);
        Bitmap edited = EditorState.bitmap;
        // 400 by 100 fits 200 by 100 at half size: 200 by 50, from y 25 to 75.
        assertEquals(Color.RED, edited.getPixel(100, 50));
        // x 0 lies inside because the scaled text spans the full 200 width, and y 30 lies within
        // 25 to 75.
        assertEquals(Color.RED, edited.getPixel(0, 30));
        // y 20 lies above the text band.
        assertEquals(Color.WHITE, edited.getPixel(100, 20));

        // Restores the white photo, so the half-opacity text is drawn on white rather than on the
        // earlier red.
        EditorState.bitmap = photo;
        EditorState.textOpacity = 128;
        shadowOf(editor).receiveResult(toText.intent, Activity.RESULT_OK, null);
        int halfRed = EditorState.bitmap.getPixel(100, 50);
        // Red at 128/255 over white keeps red at 255 and gives green about 255 * (1 - 128/255) =
        // 127, with 2 allowed for rounding.
        assertEquals(255, Color.red(halfRed));
        assertEquals(127, Color.green(halfRed), 2);
    }
}
