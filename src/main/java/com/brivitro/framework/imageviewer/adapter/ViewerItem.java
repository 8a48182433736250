/*
 * Serializable so a list of items can travel in the viewer dialog's arguments Bundle; type selects
 * the page layout in ImageViewerAdapter.
 */
package com.brivitro.framework.imageviewer.adapter;

import java.io.Serializable;

/**
 * One page of the viewer: a photo, or a video whose url is its cover image and whose title is the
 * video's address.
 */
public class ViewerItem implements Serializable {

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * Key of the page, also the key under which the source view is held in ImageRefs.
     */
    public long id;
    public String url;
    public String title;
    /**
     * A photo unless set otherwise.
     */
    public int type = TYPE_PHOTO;
}
