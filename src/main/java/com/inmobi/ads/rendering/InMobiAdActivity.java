package com.inmobi.ads.rendering;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.inmobi.media.FullScreenAd;

/**
 * The Class InMobiAdActivity. Shows a full-screen ad with a close button.
 */
public final class InMobiAdActivity extends Activity {
    /** The ad shown by this activity. */
    public FullScreenAd ad;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ad = new FullScreenAd(this);
        final Button close = new Button(this);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(new CloseClickListener(this));
        final FrameLayout layout = new FrameLayout(this);
        layout.addView(this.ad.view);
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);
    }

    /**
     * Answers a close request: the activity finishes.
     *
     * @param activity the activity
     */
    static void onCloseRequested(final InMobiAdActivity activity) {
        activity.finish();
    }
}
