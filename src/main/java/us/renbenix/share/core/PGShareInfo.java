/*
 * Holds the text that is shared.
 */
package us.renbenix.share.core;

/**
 * What is shared.
 */
public class PGShareInfo {

    private String mText;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
