/*
 * A guide page showing customize step two text with the customize_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class CustomizeStepTwoFragment extends GuidePageFragment {
    public CustomizeStepTwoFragment() {
        super(R.string.customize_step_two_text, R.drawable.customize_help);
    }
}
