/*
 * A guide page showing connection step 6 text with the connection_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class ConnectionGuideStep6Fragment extends GuidePageFragment {
    public ConnectionGuideStep6Fragment() {
        super(R.string.connection_step6_text, R.drawable.connection_help);
    }
}
