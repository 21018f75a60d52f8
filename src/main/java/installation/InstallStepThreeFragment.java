/*
 * A guide page showing installation step three text with the installation_help image.
 */
package installation;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class InstallStepThreeFragment extends GuidePageFragment {
    public InstallStepThreeFragment() {
        super(R.string.install_step_three_text, R.drawable.installation_help);
    }
}
