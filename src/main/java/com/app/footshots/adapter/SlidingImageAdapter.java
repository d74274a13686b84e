/*
 * Supplies a ViewPager with one page per drawable resource id from the list passed in, inflating a
 * fresh image layout for a position when the pager asks and removing it again when the pager lets
 * it go. Each inflated layout is also the page's key object, which is why isViewFromObject can be
 * a plain equality check.
 */
package com.app.footshots.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.footshots.R;

import java.util.ArrayList;

/**
 * Pages of the help slides: one drawable per page.
 */
public class SlidingImageAdapter extends PagerAdapter {

    /**
     * The caller's list itself, not a copy; getCount reads its size on every call.
     */
    private ArrayList<Integer> images;
    private LayoutInflater inflater;

    public SlidingImageAdapter(Context context, ArrayList<Integer> images) {
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup view, int position) {
        // attachToRoot is false because the layout is added to the container by hand just below;
        // passing the container still gives it matching layout params.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView imageView = imageLayout.findViewById(R.id.image);
        imageView.setImageResource(images.get(position));
        // The returned layout is the object that destroyItem later removes and isViewFromObject
        // compares against.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }
}
