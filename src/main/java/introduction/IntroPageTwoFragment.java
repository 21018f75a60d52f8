/*
 * A guide page showing introduction page two text with the introduction_help image.
 */
package introduction;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class IntroPageTwoFragment extends GuidePageFragment {
    public IntroPageTwoFragment() {
        super(R.string.intro_page_two_text, R.drawable.introduction_help);
    }
}
