// Stand-in for the SmallBang "like" animation view. Not the real library: likeAnimation() only
// plays a short pop-in scale animation of this view and its children.
package xyz.hanks.library.bang;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/** A container that can pop its content in. */
public class SmallBangView extends FrameLayout {
    private static final long DURATION_MILLIS = 500;

    public SmallBangView(Context context) {
        super(context);
    }

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallBangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Scales the view from nothing to full size with a small overshoot. */
    public void likeAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(this, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(this, View.SCALE_Y, 0f, 1f));
        set.setDuration(DURATION_MILLIS);
        set.setInterpolator(new OvershootInterpolator(3f));
        set.start();
    }
}
