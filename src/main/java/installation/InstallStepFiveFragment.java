/*
 * A guide page showing installation step five text with the installation_help image.
 */
package installation;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class InstallStepFiveFragment extends GuidePageFragment {
    public InstallStepFiveFragment() {
        super(R.string.install_step_five_text, R.drawable.installation_help);
    }
}
