/*
 * A guide page showing installation step two text with the installation_help image.
 */
package installation;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class InstallStepTwoFragment extends GuidePageFragment {
    public InstallStepTwoFragment() {
        super(R.string.install_step_two_text, R.drawable.installation_help);
    }
}
