package com.app.footshots.tagfootshot;

import java.util.ArrayList;

/**
 * The tags of one picture, kept in the order they are drawn, so a tag's index matches the index
 * of the person or product it was built from.
 */
public class TaggedPeolpe {

    private String id;
    private String name;
    private ArrayList<TagToBeTagged> tagToBeTaggeds;

    public TaggedPeolpe(String id, String name, ArrayList<TagToBeTagged> tagToBeTaggeds) {
        this.id = id;
        this.name = name;
        this.tagToBeTaggeds = tagToBeTaggeds;
    }

    public ArrayList<TagToBeTagged> getTagToBeTaggeds() {
        return tagToBeTaggeds;
    }
}
