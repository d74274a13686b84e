package com.app.footshots.model;

/**
 * Element type of HomeFragment's media list, which is declared but never filled.
 */
public class MediaObject {
}
