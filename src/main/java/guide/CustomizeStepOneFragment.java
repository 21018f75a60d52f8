/*
 * A guide page showing customize step one text with the customize_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class CustomizeStepOneFragment extends GuidePageFragment {
    public CustomizeStepOneFragment() {
        super(R.string.customize_step_one_text, R.drawable.customize_help);
    }
}
