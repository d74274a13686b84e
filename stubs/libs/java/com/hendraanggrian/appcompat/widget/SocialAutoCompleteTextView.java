// Stand-in for com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView (socialview library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

/**
 * An edit box that completes @mentions: the word after an '@' is the token the adapter (for
 * instance a {@link SocialArrayAdapter}) is filtered with, and a picked suggestion replaces that
 * word. While the edit point is inside a mention, the mention listener gets the mention text
 * without the '@' (empty right after typing '@').
 */
public class SocialAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView implements SocialView {

    private OnChangedListener mentionTextChangedListener;

    public SocialAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public SocialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new MentionTokenizer());
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mentionTextChangedListener == null) {
                    return;
                }
                int end = start + count;
                int tokenStart = MentionTokenizer.mentionStart(s, end);
                if (tokenStart >= 0) {
                    int tokenEnd = MentionTokenizer.wordEnd(s, end);
                    mentionTextChangedListener.onChanged(SocialAutoCompleteTextView.this, s.subSequence(tokenStart, tokenEnd));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setMentionTextChangedListener(OnChangedListener listener) {
        mentionTextChangedListener = listener;
    }

    /** Tokens are the words that follow an '@'; a picked item replaces the word as it is. */
    static final class MentionTokenizer implements Tokenizer {

        static boolean isMentionChar(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '.';
        }

        /** Index just after the '@' of the mention that reaches {@code cursor}, or -1. */
        static int mentionStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && isMentionChar(text.charAt(i - 1))) {
                i--;
            }
            return i > 0 && text.charAt(i - 1) == '@' ? i : -1;
        }

        static int wordEnd(CharSequence text, int cursor) {
            int i = cursor;
            while (i < text.length() && isMentionChar(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int start = mentionStart(text, cursor);
            return start >= 0 ? start : cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            return wordEnd(text, cursor);
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            return text;
        }
    }
}
