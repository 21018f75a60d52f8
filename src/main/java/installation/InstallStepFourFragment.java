/*
 * A guide page showing installation step four text with the installation_help image.
 */
package installation;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class InstallStepFourFragment extends GuidePageFragment {
    public InstallStepFourFragment() {
        super(R.string.install_step_four_text, R.drawable.installation_help);
    }
}
