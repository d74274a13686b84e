// Stand-in for com.hendraanggrian.appcompat.widget.SocialTextView (socialview library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView whose #hashtags and @mentions are shown in the link colour and can be clicked. The
 * click listeners get the tag text without its symbol ("#goal" gives "goal", "@sam" gives "sam").
 */
public class SocialTextView extends AppCompatTextView implements SocialView {

    /** '#' not preceded by a word character, then letters, digits or '_'. */
    static final Pattern HASHTAG = Pattern.compile("(?<![\\p{L}\\p{N}_])#([\\p{L}\\p{N}_]+)");
    /** '@' not preceded by a word character, then letters, digits or '_', with inner dots. */
    static final Pattern MENTION = Pattern.compile("(?<![\\p{L}\\p{N}_])@([\\p{L}\\p{N}_]+(?:\\.[\\p{L}\\p{N}_]+)*)");

    private SocialView.OnClickListener hashtagClickListener;
    private SocialView.OnClickListener mentionClickListener;

    public SocialTextView(Context context) {
        super(context);
    }

    public SocialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHashtagClickListener(SocialView.OnClickListener listener) {
        hashtagClickListener = listener;
        enableLinkClicks();
    }

    public void setOnMentionClickListener(SocialView.OnClickListener listener) {
        mentionClickListener = listener;
        enableLinkClicks();
    }

    private void enableLinkClicks() {
        if (!(getMovementMethod() instanceof LinkMovementMethod)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        for (TagSpan old : spannable.getSpans(0, spannable.length(), TagSpan.class)) {
            spannable.removeSpan(old);
        }
        addSpans(spannable, HASHTAG, false);
        addSpans(spannable, MENTION, true);
        super.setText(spannable, BufferType.SPANNABLE);
    }

    private void addSpans(SpannableString spannable, Pattern pattern, boolean mention) {
        Matcher m = pattern.matcher(spannable);
        while (m.find()) {
            spannable.setSpan(new TagSpan(m.group(1), mention), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Colours one tag and reports clicks on it to the listener set at click time. */
    private final class TagSpan extends ClickableSpan {
        private final String tag;
        private final boolean mention;

        TagSpan(String tag, boolean mention) {
            this.tag = tag;
            this.mention = mention;
        }

        @Override
        public void onClick(View widget) {
            SocialView.OnClickListener listener = mention ? mentionClickListener : hashtagClickListener;
            if (listener != null) {
                listener.onClick(SocialTextView.this, tag);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
