/*
 * A guide page showing connection step 3 text with the connection_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class ConnectionGuideStep3Fragment extends GuidePageFragment {
    public ConnectionGuideStep3Fragment() {
        super(R.string.connection_step3_text, R.drawable.connection_help);
    }
}
