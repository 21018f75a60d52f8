/*
 * A guide page showing connection step 5 text with the connection_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class ConnectionGuideStep5Fragment extends GuidePageFragment {
    public ConnectionGuideStep5Fragment() {
        super(R.string.connection_step5_text, R.drawable.connection_help);
    }
}
