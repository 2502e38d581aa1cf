/*
 * Checks the gallery of saved creations. Files are written into the creation folder, the screen is
 * opened, and a five-second clock advance lets its loading dialog close and the list fill. Delete,
 * full view, share and set-as-wallpaper are reached through the first entry's icons, and each
 * alert is answered by button. A replacement WallpaperManager shadow keeps the last bitmap in a
 * static field so the wallpaper step can be checked.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

import music.missyouphotoframe.com.Activities.CropImageActivity;
import music.missyouphotoframe.com.SplashExit.activities.MyCreationActivity;

/** My Creation: the gallery of saved images. */
@Config(shadows = MyCreationTest.WallpaperShadow.class)
public class MyCreationTest extends AppTestSupport {
    /** Robolectric 4.18.1's wallpaper shadow does not load on SDK 35 (it names an SDK 36 class): this one keeps the wallpaper set. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Last bitmap passed to setBitmap; the test sets it to null before setting the wallpaper,
         * so the check sees only this run's bitmap.
         */
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }

        /**
         * Does nothing, so the app's call to it has no effect here.
         */
        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }
    }

    private File folder;

    @Before
    public void makeFolder() {
        // A new creation folder before each test, where the screen looks for saved files.
        folder = creationFolder();
    }

    /** A decodable image over one kilobyte: noise does not compress. */
    private File savedImage(String name) throws Exception {
        // 40 by 40 gives 1600 pixels, each set to a random opaque color (OR with 0xFF000000 forces
        // alpha to full); the fixed seed of 1 gives the same image on every run.
        Bitmap noise = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int i = 0; i < 1600; i++) {
            // Pixel i goes to column i % 40 and row i / 40, so i = 41 lands at column 1, row 1.
            noise.setPixel(i % 40, i / 40, random.nextInt() | 0xFF000000);
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(noise));
        }
        return file;
    }

    private MyCreationActivity open() {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Advances five seconds so the screen's load finishes and its dialog closes before the
        // test goes on.
        after(5000);
        return creations;
    }

    private void tapOnFirst(MyCreationActivity creations, int iconId) {
        RecyclerView rv = creations.findViewById(R.id.rv_mycreation);
        tapEntry((RecyclerView) creations.findViewById(R.id.rv_mycreation), 0, iconId);
    }

    private static void answer(int button) {
        // Clicks the given button of the latest alert dialog, then idles the main looper so the
        // work that button posts runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void listsImagesOverOneKilobyteNewestNameFirstInTwoColumns() throws Exception {
        // The three 2048-byte images should be listed; the 1024-byte image and the text file
        // should not.
        File a = writeFile(folder, "Image_100.jpg", 2048);
        File c = writeFile(folder, "Image_300.png", 2048);
        File b = writeFile(folder, "Image_200.jpeg", 2048);
        writeFile(folder, "Image_400.jpg", 1024);
        writeFile(folder, "notes.txt", 2048);

        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        after(5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Order goes by the number in the name, highest first (300, 200, 100), whatever the
        // extension.
        assertEquals(Arrays.asList(c.getPath(), b.getPath(), a.getPath()), MyCreationActivity.imagePaths);
        RecyclerView list = creations.findViewById(R.id.rv_mycreation);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertFalse(shows(creations, R.id.noimage));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheLastShowsTheEmptyState() throws Exception {
        File image = savedImage("Image_1.jpg");
        MyCreationActivity creations = open();

        tapOnFirst(creations, R.id.ic_delete);
        // Negative keeps the file; only positive deletes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(image.exists());
        tapOnFirst(creations, R.id.ic_delete);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertFalse(image.exists());
        assertTrue(MyCreationActivity.imagePaths.isEmpty());
        assertTrue(shows(creations, R.id.noimage));
        // With the folder itself removed, a newly opened screen still shows the empty state.
        folder.delete();
        assertTrue(shows(open(), R.id.noimage));
    }

    @Test
    public void imageIsShownFullSharedAndSetAsWallpaper() throws Exception {
        File image = savedImage("Image_1.jpg");
        MyCreationActivity creations = open();

        tapOnFirst(creations, R.id.iv_creationimage);
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertNotNull(full.findViewById(R.id.iv_creationzoom));

        tapOnFirst(creations, R.id.ic_share);
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing starts a chooser wrapping a SEND intent whose stream is the file's Uri.
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));

        WallpaperShadow.wallpaper = null;
        tapOnFirst(creations, R.id.ic_set);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The toast appears only after the clock moves on; the shadow then holds a bitmap 40
        // pixels wide, the saved image.
        after(1000);
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertEquals(40, WallpaperShadow.wallpaper.getWidth());
    }

    @Test
    public void createNewPicksAPhotoThenOpensTheCropScreen() {
        MyCreationActivity creations = open();
        creations.findViewById(R.id.txtcreatenew).performClick();
        IntentForResult pick = shadowOf(creations).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A picked image opens the crop screen and finishes this one.
        shadowOf(creations).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/3")));

        assertStarted(CropImageActivity.class, shadowOf(creations).getNextStartedActivity());
        assertTrue(creations.isFinishing());
    }
}
