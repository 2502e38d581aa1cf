/*
 * Robolectric tests of CropImageActivity opened on a 400 by 300 photo whose left half is red and
 * right half blue, so crop position and rotation show up in pixel colours. They check the progress
 * panel that hides after a delay, and each ratio button against the largest centred frame, with
 * the accent colour on the chosen label. They also check the rotations, the close button, and Done
 * handing the crop to the editor through EditorState.bitmap.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import music.missyouphotoframe.com.Activities.CropImageActivity;
import music.missyouphotoframe.com.Activities.ImageEditingActivity;
import music.missyouphotoframe.com.Utilities.EditorState;

/** The crop screen's ratios, rotations, close and done. */
public class CropTest extends AppTestSupport {
    private CropImageActivity crop;
    private CropImageView cropView;

    @Before
    public void openOnPickedPhoto() {
        // Set before the activity is built, because the crop screen loads the picked photo when it
        // is created.
        EditorState.selectedBitmap = photo(400, 300);
        crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        cropView = crop.findViewById(R.id.cropImageView);
    }

    @Test
    public void doneOpensTheEditorOnTheCrop() {
        assertTrue(shows(crop, R.id.ll_Ad_Progress));
        // The progress panel is gone once 5 seconds of main-looper time have passed.
        after(5000);
        assertFalse(shows(crop, R.id.ll_Ad_Progress));

        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();

        Bitmap cropped = EditorState.bitmap;
        // 1:1 on a 400x300 photo is limited by the height, giving 300x300.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // Centred: the crop runs from x 50 to 350 of the red-then-blue photo.
        assertEquals(Color.RED, cropped.getPixel(149, 150));
        // Crop x 149 is photo x 199, the last red column, and crop x 150 is photo x 200, the first
        // blue one.
        assertEquals(Color.BLUE, cropped.getPixel(150, 150));
        assertStarted(ImageEditingActivity.class, shadowOf(crop).getNextStartedActivity());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void eachRatioCropsTheLargestCentredFrameOfThatRatioAndIsMarked() {
        // Each frame follows the limiting side and is truncated: 16:9 gives 400 x 400*9/16 = 225,
        // 6:4 gives 400*4/6 = 266.67, so 266, and 9:16 gives 300*9/16 = 168.75, so 168; Original
        // and free keep the whole 400x300.
        int[][] ratios = {
                {R.id.lll_16_9, R.id.tv_16_9, 400, 225}, {R.id.lll_1_1, R.id.tv_1_1, 300, 300},
                {R.id.lll_3_4, R.id.tv_3_4, 225, 300}, {R.id.lll_4_3, R.id.tv_4_3, 400, 300},
                {R.id.lll_4_6, R.id.tv_4_6, 200, 300}, {R.id.lll_6_4, R.id.tv_6_4, 400, 266},
                {R.id.lll_9_16, R.id.tv_9_16, 168, 300}, {R.id.lll_Original, R.id.tv_Original, 400, 300},
                {R.id.lll_free, R.id.tv_free, 400, 300}};
        int accent = crop.getResources().getColor(R.color.colorAccent);
        for (int[] ratio : ratios) {
            crop.findViewById(ratio[0]).performClick();
            Bitmap cropped = cropView.getCroppedBitmap();
            assertEquals(ratio[2], cropped.getWidth());
            assertEquals(ratio[3], cropped.getHeight());
            for (int[] other : ratios) {
                // Exactly one label, the tapped one, carries the accent colour.
                assertEquals(other == ratio, ((TextView) crop.findViewById(other[1])).getCurrentTextColor() == accent);
            }
        }
    }

    @Test
    public void rotationsTurnTheImageAndCloseLeaves() {
        crop.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap right = cropView.getCroppedBitmap();
        assertEquals(300, right.getWidth());
        // A right turn swaps the sides to 300x400.
        assertEquals(400, right.getHeight());
        // After a right turn the red left half is at the top, so (150, 10) is red.
        assertEquals(Color.RED, right.getPixel(150, 10));

        crop.findViewById(R.id.buttonRotateLeft).performClick();
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap left = cropView.getCroppedBitmap();
        // Two left turns after the right one leave a net single left turn, which puts red at the
        // bottom.
        assertEquals(Color.RED, left.getPixel(150, 390));
        assertEquals(Color.BLUE, left.getPixel(150, 10));

        crop.findViewById(R.id.buttonclose).performClick();
        assertTrue(crop.isFinishing());
        // Close starts no other screen.
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
