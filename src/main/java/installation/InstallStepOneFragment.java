/*
 * A guide page showing installation step one text with the installation_help image.
 */
package installation;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class InstallStepOneFragment extends GuidePageFragment {
    public InstallStepOneFragment() {
        super(R.string.install_step_one_text, R.drawable.installation_help);
    }
}
