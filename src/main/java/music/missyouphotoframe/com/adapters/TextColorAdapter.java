/*
 * Adapter for the colour pickers. getView inflates swatch_item as an ImageView and fills its
 * background with the ARGB int at that position. getItem returns that int boxed and getItemId the
 * position. BackgroundColorAdapter uses it unchanged.
 */
package music.missyouphotoframe.com.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import music.missyouphotoframe.com.R;

/** The text colour picker's items: a swatch of each colour. */
public class TextColorAdapter extends BaseAdapter {
    Context context;
    int[] colors;

    public TextColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView swatch = (ImageView) LayoutInflater.from(context).inflate(R.layout.swatch_item, parent, false);
        // Values are full ARGB ints, so the alpha must be part of the value; 0xFFF44336, for
        // example, is opaque.
        swatch.setBackgroundColor(colors[position]);
        return swatch;
    }
}
