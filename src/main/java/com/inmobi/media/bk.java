package com.inmobi.media;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ad that a full-screen activity shows. Its content is a plain placeholder, one solid colour:
 * no ad is fetched.
 */
public final class bk {
    /** The ad's content. */
    public final View a;

    /**
     * Instantiates a new ad.
     *
     * @param context the context
     */
    public bk(final Context context) {
        this.a = new View(context);
        this.a.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    /**
     * Closes the ad on its side: its content leaves the screen.
     */
    public final void b() {
        ((ViewGroup) this.a.getParent()).removeView(this.a);
    }
}
