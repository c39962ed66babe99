/*
 * Holds one category's title, image URL, URL name, cover count and featured flag. It is
 * Serializable so InternalStorage can write lists of categories to a file and read them back.
 */
package com.teltefen.headerjunction.objects;

import java.io.Serializable;

public class CategoryRow implements Serializable{
    /**
     * Fixed so that saved category files keep deserializing while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public String title;
    public String imageUrl;
    public String urlName;
    public int coverCount;
    public boolean featured;

    public CategoryRow(String title, String imageUrl, String urlName, int coverCount, boolean featured){
        this.title = title;
        this.imageUrl = imageUrl;
        this.urlName = urlName;
        this.coverCount = coverCount;
        this.featured = featured;
    }
}
