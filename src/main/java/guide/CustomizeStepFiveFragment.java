/*
 * A guide page showing customize step five text with the customize_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class CustomizeStepFiveFragment extends GuidePageFragment {
    public CustomizeStepFiveFragment() {
        super(R.string.customize_step_five_text, R.drawable.customize_help);
    }
}
