/*
 * Holds one category entry as parsed by HelperNetwork from the server's JSON, with each field set
 * directly from the constructor. Unlike CategoryRow it is not Serializable.
 */
package com.teltefen.headerjunction.objects;

public class ImageRow {
    public String id;
    public String title;
    public String imageUrl;
    public String creatorName;
    public int addCount;
    public String urlName;

    public ImageRow(String id, String title, String imageUrl, String creatorName, int addCount,
                    String urlName){
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.creatorName = creatorName;
        this.addCount = addCount;
        this.urlName = urlName;
    }
}
