// Stand-in for the DynamicSeekBar library view. Not the real library: a SeekBar with an info
// text that follows the thumb.
package vn.nms.dynamic_seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** Info text above a SeekBar of 0..100. */
public class DynamicSeekBarView extends LinearLayout {
    private final TextView infoText;
    private final SeekBar seekBar;

    public DynamicSeekBarView(Context context) {
        this(context, null);
    }

    public DynamicSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        infoText = new TextView(context);
        infoText.setGravity(Gravity.CENTER);
        addView(infoText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /** Shows text above the thumb at the given progress. */
    public void setInfoText(String text, int progress) {
        infoText.setText(text);
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        int thumbX = seekBar.getLeft() + seekBar.getPaddingLeft()
                + track * Math.max(0, Math.min(progress, seekBar.getMax())) / Math.max(1, seekBar.getMax());
        float x = Math.max(0, Math.min(thumbX - infoText.getWidth() / 2f, getWidth() - infoText.getWidth()));
        infoText.setTranslationX(x - infoText.getLeft());
    }
}
