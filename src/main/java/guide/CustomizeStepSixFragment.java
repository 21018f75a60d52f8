/*
 * A guide page showing customize step six text with the customize_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class CustomizeStepSixFragment extends GuidePageFragment {
    public CustomizeStepSixFragment() {
        super(R.string.customize_step_six_text, R.drawable.customize_help);
    }
}
