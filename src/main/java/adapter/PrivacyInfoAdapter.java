package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of the About screen: one label each, shown in a row layout whose root is a TextView.
 */
public class PrivacyInfoAdapter extends ArrayAdapter<String> {

    public PrivacyInfoAdapter(Context context, int rowLayout, List<String> items) {
        super(context, rowLayout, items);
    }
}
