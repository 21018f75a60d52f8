/*
 * A guide page showing customize step four text with the customize_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class CustomizeStepFourFragment extends GuidePageFragment {
    public CustomizeStepFourFragment() {
        super(R.string.customize_step_four_text, R.drawable.customize_help);
    }
}
