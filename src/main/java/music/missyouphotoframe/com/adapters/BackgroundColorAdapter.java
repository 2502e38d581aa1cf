package music.missyouphotoframe.com.adapters;

import android.content.Context;

/** The text background picker's items: a swatch of each colour, as for the text colour. */
public class BackgroundColorAdapter extends TextColorAdapter {
    /**
     * The colours are ARGB ints, each shown as a swatch background.
     */
    public BackgroundColorAdapter(Context context, int[] colors) {
        super(context, colors);
    }
}
