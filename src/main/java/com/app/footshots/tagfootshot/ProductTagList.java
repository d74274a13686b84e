package com.app.footshots.tagfootshot;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture with its product tags. It works like InstaTag; removed and dragged tags are
 * reported with the type "product".
 */
public class ProductTagList extends InstaTag {

    public ProductTagList(Context context) {
        super(context);
    }

    public ProductTagList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getTagType() {
        return "product";
    }
}
