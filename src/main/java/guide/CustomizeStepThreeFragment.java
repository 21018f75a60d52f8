/*
 * A guide page showing customize step three text with the customize_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class CustomizeStepThreeFragment extends GuidePageFragment {
    public CustomizeStepThreeFragment() {
        super(R.string.customize_step_three_text, R.drawable.customize_help);
    }
}
