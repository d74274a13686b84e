// Stand-in for com.volokh.danylo.hashtaghelper.HashTagHelper (hashtag-helper library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.volokh.danylo.hashtaghelper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Colours the #hashtags in a TextView's text and makes them clickable. A hashtag is '#' followed
 * by letters, digits and the additional symbols given; the listener gets it without the '#'.
 */
public final class HashTagHelper {

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static final class Creator {
        private Creator() {
        }

        public static HashTagHelper create(int color, OnHashTagClickListener listener, char[] additionalSymbols) {
            return new HashTagHelper(color, listener, additionalSymbols);
        }
    }

    private final int color;
    private final OnHashTagClickListener listener;
    private final char[] additionalSymbols;

    private HashTagHelper(int color, OnHashTagClickListener listener, char[] additionalSymbols) {
        this.color = color;
        this.listener = listener;
        this.additionalSymbols = additionalSymbols == null ? new char[0] : additionalSymbols;
    }

    /** Marks the hashtags of the text the view shows now. */
    public void handle(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        for (HashTagSpan old : spannable.getSpans(0, spannable.length(), HashTagSpan.class)) {
            spannable.removeSpan(old);
        }
        int i = 0;
        while (i < spannable.length()) {
            if (spannable.charAt(i) == '#') {
                int end = i + 1;
                while (end < spannable.length() && isHashTagChar(spannable.charAt(end))) {
                    end++;
                }
                if (end > i + 1) {
                    String tag = spannable.subSequence(i + 1, end).toString();
                    spannable.setSpan(new HashTagSpan(tag), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i = end;
            } else {
                i++;
            }
        }
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
        if (listener != null && !(textView.getMovementMethod() instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private boolean isHashTagChar(char c) {
        if (Character.isLetterOrDigit(c)) {
            return true;
        }
        for (char symbol : additionalSymbols) {
            if (symbol == c) {
                return true;
            }
        }
        return false;
    }

    private final class HashTagSpan extends ClickableSpan {
        private final String tag;

        HashTagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onHashTagClicked(tag);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
