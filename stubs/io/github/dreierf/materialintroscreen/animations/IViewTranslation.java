// Stand-in for the intro-screen library's view translation callback. Not the real library.
package io.github.dreierf.materialintroscreen.animations;

import android.view.View;

/** Moves or fades a view; percentage runs from 0 (not entered) to 1 (fully entered). */
public interface IViewTranslation {
    void translate(View view, float percentage);
}
