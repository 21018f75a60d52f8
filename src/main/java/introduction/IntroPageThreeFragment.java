/*
 * A guide page showing introduction page three text with the introduction_help image.
 */
package introduction;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class IntroPageThreeFragment extends GuidePageFragment {
    public IntroPageThreeFragment() {
        super(R.string.intro_page_three_text, R.drawable.introduction_help);
    }
}
