/*
 * A guide page showing connection step 7 text with the connection_help image.
 */
package guide;

import com.bellarex.shockpad.R;

public class ConnectionGuideStep7Fragment extends GuidePageFragment {
    public ConnectionGuideStep7Fragment() {
        super(R.string.connection_step7_text, R.drawable.connection_help);
    }
}
