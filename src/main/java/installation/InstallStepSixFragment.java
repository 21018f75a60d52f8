/*
 * A guide page showing installation step six text with the installation_help image.
 */
package installation;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class InstallStepSixFragment extends GuidePageFragment {
    public InstallStepSixFragment() {
        super(R.string.install_step_six_text, R.drawable.installation_help);
    }
}
