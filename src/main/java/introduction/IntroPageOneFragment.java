/*
 * A guide page showing introduction page one text with the introduction_help image.
 */
package introduction;

import com.bellarex.shockpad.R;

import guide.GuidePageFragment;

public class IntroPageOneFragment extends GuidePageFragment {
    public IntroPageOneFragment() {
        super(R.string.intro_page_one_text, R.drawable.introduction_help);
    }
}
