package music.missyouphotoframe.com.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Shows an adapter's item views in one row that scrolls sideways; a tap on an item calls the
 * OnItemClickListener with its position.
 */
public class HorizontalListView extends Gallery {
    /**
     * This constructor takes attributes, so the view can be inflated from layout XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
