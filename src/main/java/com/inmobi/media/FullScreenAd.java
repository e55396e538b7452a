package com.inmobi.media;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ad that a full-screen activity shows. Its content is a plain placeholder, one solid colour:
 * no ad is fetched.
 */
public final class FullScreenAd {
    /** The ad's content. */
    public final View view;

    /**
     * Instantiates a new ad.
     *
     * @param context the context
     */
    public FullScreenAd(final Context context) {
        this.view = new View(context);
        this.view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    /**
     * Closes the ad on its side: its content leaves the screen.
     */
    public final void close() {
        ((ViewGroup) this.view.getParent()).removeView(this.view);
    }
}
