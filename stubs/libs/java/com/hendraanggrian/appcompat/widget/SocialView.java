// Stand-in for com.hendraanggrian.appcompat.widget.SocialView (socialview library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.hendraanggrian.appcompat.widget;

/**
 * A text view that knows #hashtags and @mentions. Listeners get the tag text without its symbol.
 */
public interface SocialView {

    /** A hashtag or mention was clicked; {@code text} is the tag without '#' or '@'. */
    interface OnClickListener {
        void onClick(SocialView view, CharSequence text);
    }

    /** The mention being typed changed; {@code text} is the mention without '@' (may be empty). */
    interface OnChangedListener {
        void onChanged(SocialView view, CharSequence text);
    }
}
