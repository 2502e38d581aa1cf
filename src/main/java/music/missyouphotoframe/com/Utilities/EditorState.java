package music.missyouphotoframe.com.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

/**
 * State shared by the editor screens for the process's life: the picked photo, the crop being
 * edited, and the text image that AddTextActivity makes.
 */
public class EditorState {
    /** The photo picked on the home screen or in My Creation; the crop screen opens on it. */
    public static Bitmap selectedBitmap;
    /** The crop, then the edited image that is saved. */
    public static Bitmap bitmap;
    /**
     * The text image AddTextActivity returns. The editor lays it on bitmap at textOpacity.
     */
    public static Bitmap textBitmap;
    /** The text's opacity, 0 to 255. */
    public static int textOpacity = 255;

    /**
     * The editor's typeface is always the app's bold font.
     */
    public static Typeface getTypeface(Context context) {
        return AppUtils.getBoldFont(context);
    }
}
