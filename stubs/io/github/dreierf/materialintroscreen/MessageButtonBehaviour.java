// Stand-in for the intro-screen library's message button behaviour. Not the real library.
package io.github.dreierf.materialintroscreen;

import android.view.View;

/** Label and click action of the extra button a slide can show. */
public class MessageButtonBehaviour {
    private final View.OnClickListener clickListener;
    private final String message;

    public MessageButtonBehaviour(View.OnClickListener clickListener, String message) {
        this.clickListener = clickListener;
        this.message = message;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getMessage() {
        return message;
    }
}
