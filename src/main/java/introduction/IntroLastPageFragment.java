/*
 * A guide page showing the introduction's last page text with the introduction_help image.
 */
package introduction;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class IntroLastPageFragment extends GuidePageFragment {
    public IntroLastPageFragment() {
        super(R.string.intro_last_page_text, R.drawable.introduction_help);
    }
}
