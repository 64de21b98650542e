package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.library_video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Video surface that takes the size the caller fitted to the video's aspect ratio, centred in its
 * container.
 */
public class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * surfaceWidth/surfaceHeight are the container's size, videoWidth/videoHeight the fitted size
     * of the video inside it. A size of 0 (unreadable video) leaves the surface as laid out.
     */
    public void adjustSize(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = surfaceWidth > 0 ? Math.min(videoWidth, surfaceWidth) : videoWidth;
        lp.height = surfaceHeight > 0 ? Math.min(videoHeight, surfaceHeight) : videoHeight;
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        setLayoutParams(lp);
    }
}
