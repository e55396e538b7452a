package com.inmobi.ads.rendering;

import android.view.View;

import com.inmobi.media.Logger;

/**
 * The Class CloseClickListener. Listens for close button clicks.
 */
final class CloseClickListener implements View.OnClickListener {
    final InMobiAdActivity activity;

    /**
     * Instantiates a new CloseClickListener.
     *
     * @param activity the activity
     */
    CloseClickListener(final InMobiAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Runs outside the try, so its exceptions are not caught here.
        InMobiAdActivity.onCloseRequested(this.activity);
        try {
            // Exceptions from this call are only logged and never leave onClick.
            this.activity.ad.close();
        } catch (final Exception e) {
            Logger.log((byte) 2, "InMobi", "SDK encountered unexpected error in processing close request");
        }
    }
}
