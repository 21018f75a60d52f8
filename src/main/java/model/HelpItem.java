package model;

/**
 * One entry of the help menu: heading, text and image, and the activity it opens.
 */
public class HelpItem {
    private final String heading;
    private final String text;
    private final int imageResource;
    private final Class<?> activity;

    public HelpItem(String heading, String text, int imageResource, Class<?> activity) {
        this.heading = heading;
        this.text = text;
        this.imageResource = imageResource;
        this.activity = activity;
    }

    public String getHeading() {
        return heading;
    }

    public String getText() {
        return text;
    }

    public int getImageResource() {
        return imageResource;
    }

    public Class<?> getActivity() {
        return activity;
    }
}
