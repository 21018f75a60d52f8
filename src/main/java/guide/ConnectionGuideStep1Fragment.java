/*
 * A guide page showing connection step 1 text with the connection_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class ConnectionGuideStep1Fragment extends GuidePageFragment {
    public ConnectionGuideStep1Fragment() {
        super(R.string.connection_step1_text, R.drawable.connection_help);
    }
}
