/*
 * A guide page showing connection step 4 text with the connection_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class ConnectionGuideStep4Fragment extends GuidePageFragment {
    public ConnectionGuideStep4Fragment() {
        super(R.string.connection_step4_text, R.drawable.connection_help);
    }
}
