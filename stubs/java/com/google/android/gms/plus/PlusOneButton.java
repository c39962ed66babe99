// Stand-in for the Google+ +1 button, which can't be had here: a plain button that does nothing.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty; the real button binds its URL here.
     */
    public void initialize(String url, int activityRequestCode) {
    }
}
