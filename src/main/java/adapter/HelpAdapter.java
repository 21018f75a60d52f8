/*
 * Fills a RecyclerView with one help_row per HelpItem, setting its heading, text and image on each
 * bind. A tap on a row passes the row view, its position and the item's activity class to a
 * listener that is set separately. If no listener is set, the tap does nothing.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellarex.shockpad.R;

import java.util.List;

import model.HelpItem;

/**
 * One help_row per HelpItem (heading, text, image). A tap hands the item's activity class to the
 * listener.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {

    /**
     * Receives the tapped row view, the position the row was bound at, and that item's activity
     * class.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Class<?> activityToOpen);
    }

    private final List<HelpItem> items;
    /**
     * Stays null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public HelpAdapter(List<HelpItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_row, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HelpItem item = items.get(position);
        holder.heading.setText(item.getHeading());
        holder.text.setText(item.getText());
        holder.image.setImageResource(item.getImageResource());
        // The listener is read at tap time, so it may be set after the adapter.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position, item.getActivity());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView heading;
        final TextView text;
        final ImageView image;

        /**
         * The three views are looked up once per holder, when the row is inflated, not on every
         * bind.
         */
        ViewHolder(View row) {
            super(row);
            heading = row.findViewById(R.id.helpHeading);
            text = row.findViewById(R.id.helpText);
            image = row.findViewById(R.id.helpImage);
        }
    }
}
