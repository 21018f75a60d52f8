/*
 * Array adapter that shows each component spec as a row with its image and a count label. The row
 * layout is inflated only for rows that cannot be recycled, and the looked-up views are cached in
 * a tag. Items are cast to ComponentSpec when bound, so the list must hold specs whatever the
 * generic type.
 */
package com.bellarex.shockpad.customization;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bellarex.shockpad.R;

import java.text.MessageFormat;
import java.util.List;

import model.ComponentSpec;

public class ComponentListAdapter<T> extends ArrayAdapter<T> {

    private final Context context;
    private final List<T> items;

    public ComponentListAdapter(Context context, int resourceId, List<T> items) {
        super(context, resourceId, items);
        this.context = context;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle; otherwise the holder stored in its
        // tag is reused, so findViewById runs once per row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.dock_panel_list_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.icon = convertView.findViewById(R.id.componentImage);
            viewHolder.info = convertView.findViewById(R.id.componentInfo);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ComponentSpec spec = (ComponentSpec) items.get(position);

        // A count of 3 shows as "3 x"; turning it into a string first stops MessageFormat from
        // adding grouping separators, so 1000 shows as 1000 rather than 1,000.
        viewHolder.info.setText(MessageFormat.format("{0} x", Integer.toString(spec.getCount())));

        // A missing or failing image resource leaves the icon as it was instead of stopping the
        // row from being drawn.
        try {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), spec.getImageResource(), null);
            if (drawable != null)
                viewHolder.icon.setImageDrawable(drawable);
        } catch (Exception ex) {
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView info;
    }
}
