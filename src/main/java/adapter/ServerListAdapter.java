/*
 * Lists Device servers, one row per server from the given layout, showing the server's name and
 * address. getView reuses recycled rows together with their cached view lookups. getServerCount
 * and getServer are plain aliases for the inherited count and item access.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellarex.shockpad.R;

import java.util.List;

import model.Device;

/**
 * Shows each server with its name and address in one row of the given layout.
 */
public class ServerListAdapter extends ArrayAdapter<Device> {

    /**
     * Kept because getView must inflate the same layout again for each new row.
     */
    private final int resourceId;

    public ServerListAdapter(Context context, int resourceId, List<Device> servers) {
        super(context, resourceId, servers);
        this.resourceId = resourceId;
    }

    public int getServerCount() {
        return getCount();
    }

    public Device getServer(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.serverName);
            viewHolder.address = convertView.findViewById(R.id.serverAddress);
            convertView.setTag(viewHolder);
        } else {
            // The cast holds only if the recycled row came from this method's inflate branch,
            // which stores the ViewHolder in the tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Device server = getItem(position);
        viewHolder.name.setText(server.getName());
        viewHolder.address.setText(server.getAddress());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
    }
}
