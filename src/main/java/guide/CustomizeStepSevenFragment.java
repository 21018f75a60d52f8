/*
 * A guide page showing customize step seven text with the customize_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class CustomizeStepSevenFragment extends GuidePageFragment {
    public CustomizeStepSevenFragment() {
        super(R.string.customize_step_seven_text, R.drawable.customize_help);
    }
}
