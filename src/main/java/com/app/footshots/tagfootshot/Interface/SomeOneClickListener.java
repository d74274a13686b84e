package com.app.footshots.tagfootshot.Interface;

import com.app.footshots.apiModels.SearchuserlistModel;

/**
 * Reports the person tapped in the list of people to tag, with the row position.
 */
public interface SomeOneClickListener {
    void onSomeOneClicked(SearchuserlistModel.Result someOne, int pos);
}
