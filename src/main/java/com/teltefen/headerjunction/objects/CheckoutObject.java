/*
 * A plain holder for one entry of the other-apps grid, built once per entry.
 */
package com.teltefen.headerjunction.objects;

import android.graphics.drawable.Drawable;

/**
 * One of our other apps, as the "our apps" grid shows it.
 */
public class CheckoutObject {
    public String title;
    /**
     * The click handler opens this with Uri.parse as is, so it must be a full link.
     */
    public String url;
    public Drawable icon;
    public String description;

    public CheckoutObject(String title, String url, Drawable icon, String description){
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.description = description;
    }
}
