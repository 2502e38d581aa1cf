/*
 * Adapter for the texture picker. getView inflates swatch_item as an ImageView and shows the
 * drawable resource id at that position. getItem returns the id itself and getItemId the position.
 */
package music.missyouphotoframe.com.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import music.missyouphotoframe.com.R;

/** The texture picker's items: each pattern drawable. */
public class PatternAdapter extends BaseAdapter {
    Context context;
    int[] patternIds;

    public PatternAdapter(Context context, int[] patternIds) {
        this.context = context;
        this.patternIds = patternIds;
    }

    @Override
    public int getCount() {
        return patternIds.length;
    }

    @Override
    public Object getItem(int position) {
        return patternIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView pattern = (ImageView) LayoutInflater.from(context).inflate(R.layout.swatch_item, parent, false);
        // The pattern is set as the image content, whereas TextColorAdapter paints the same swatch
        // layout's background.
        pattern.setImageResource(patternIds[position]);
        return pattern;
    }
}
