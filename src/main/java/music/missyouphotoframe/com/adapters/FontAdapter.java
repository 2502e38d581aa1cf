/*
 * Adapter for the font picker. getView inflates font_item as a TextView and sets a typeface loaded
 * from the asset path at that position. getItem returns the path and getItemId the position.
 */
package music.missyouphotoframe.com.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import music.missyouphotoframe.com.R;

/** The font picker's items: a sample in each font, given by its path in assets. */
public class FontAdapter extends BaseAdapter {
    Context context;
    String[] fontPaths;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new view and loads the font from
        // assets again.
        TextView sample = (TextView) LayoutInflater.from(context).inflate(R.layout.font_item, parent, false);
        // Paths are relative to the assets root, so each one needs its folder prefix.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        return sample;
    }
}
