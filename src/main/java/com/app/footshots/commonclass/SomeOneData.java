package com.app.footshots.commonclass;

import com.app.footshots.tagfootshot.Model.SomeOne;

import java.util.ArrayList;

/**
 * People to tag that are known before any search. The tag screen searches the server for them,
 * so none are known in advance.
 */
public class SomeOneData {

    public static ArrayList<SomeOne> getDummySomeOneList() {
        return new ArrayList<>();
    }
}
