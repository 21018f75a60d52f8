package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of the profile lists: one text line per item, from the row layout's TextView.
 */
public class ProfileAdapter<T> extends ArrayAdapter<T> {

    public ProfileAdapter(Context context, int rowLayout, List<T> items) {
        super(context, rowLayout, items);
    }

    /** The text the row at this position shows. */
    public String getItemText(int position) {
        return String.valueOf(getItem(position));
    }
}
