/*
 * Base for the guide pages. Each subclass passes a string resource id and a drawable resource id
 * to the constructor, and onCreateView inflates guide_page and puts them into its text and image
 * views.
 */
package guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellarex.shockpad.R;

/**
 * One page of a help guide: an image over a short text, in the shared guide_page layout.
 */
public abstract class GuidePageFragment extends Fragment {
    private final int textResource;
    private final int imageResource;

    /**
     * Subclasses need a public no-argument constructor that calls this one, because the system
     * re-creates fragments by class without arguments.
     */
    protected GuidePageFragment(int textResource, int imageResource) {
        this.textResource = textResource;
        this.imageResource = imageResource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.guide_page, container, false);
        ((TextView) page.findViewById(R.id.guidePageText)).setText(textResource);
        ((ImageView) page.findViewById(R.id.guidePageImage)).setImageResource(imageResource);
        return page;
    }
}
