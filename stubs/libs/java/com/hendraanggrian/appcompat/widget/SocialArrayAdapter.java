// Stand-in for com.hendraanggrian.appcompat.widget.SocialArrayAdapter (socialview library, not served by any registry here).
// Written from the app's callers, not from the library's code.
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestion adapter for a {@link SocialAutoCompleteTextView}. An item is turned into text by
 * {@link #convertToString}; that text is what a pick inserts, and typing filters the items to
 * those whose text starts with the typed word (ignoring case).
 */
public class SocialArrayAdapter<T> extends ArrayAdapter<T> {

    /** Items passing the last filter, or null while no filter has run. */
    private List<T> filtered;
    private Filter filter;

    public SocialArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    /** The text an item stands for; override for items whose toString is not that text. */
    public CharSequence convertToString(T item) {
        return String.valueOf(item);
    }

    @Override
    public int getCount() {
        return filtered != null ? filtered.size() : super.getCount();
    }

    @Override
    public T getItem(int position) {
        return filtered != null ? filtered.get(position) : super.getItem(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> all = new ArrayList<>();
                    for (int i = 0; i < SocialArrayAdapter.super.getCount(); i++) {
                        all.add(SocialArrayAdapter.super.getItem(i));
                    }
                    List<T> matches = new ArrayList<>();
                    String prefix = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                    for (T item : all) {
                        if (convertToString(item).toString().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                            matches.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filtered = (List<T>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                @SuppressWarnings("unchecked")
                public CharSequence convertResultToString(Object resultValue) {
                    return convertToString((T) resultValue);
                }
            };
        }
        return filter;
    }
}
