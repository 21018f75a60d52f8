/*
 * A guide page showing connection step 2 text with the connection_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class ConnectionGuideStep2Fragment extends GuidePageFragment {
    public ConnectionGuideStep2Fragment() {
        super(R.string.connection_step2_text, R.drawable.connection_help);
    }
}
