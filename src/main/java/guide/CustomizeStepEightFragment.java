/*
 * A guide page showing customize step eight text with the customize_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class CustomizeStepEightFragment extends GuidePageFragment {
    public CustomizeStepEightFragment() {
        super(R.string.customize_step_eight_text, R.drawable.customize_help);
    }
}
