// Stand-in for the intro-screen library's slide fragment. Not the real library: the view is
// built in code (image, title and description over the background colour).
package io.github.dreierf.materialintroscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** One intro slide. Its content comes from the arguments set by SlideFragmentBuilder. */
public class SlideFragment extends Fragment {
    static final String BACKGROUND_COLOR = "background_color";
    static final String BUTTONS_COLOR = "buttons_color";
    static final String IMAGE = "image";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";
    static final String POSSIBLE_PERMISSIONS = "possible_permissions";
    static final String NEEDED_PERMISSIONS = "needed_permissions";

    private static final int DEFAULT_BACKGROUND = Color.DKGRAY;
    private static final int DEFAULT_BUTTONS = Color.GRAY;

    public SlideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = requireArguments();
        int padding = dp(context, 24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(backgroundColor(context));

        int image = args.getInt(IMAGE);
        if (image != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(image);
            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f);
            params.bottomMargin = padding;
            root.addView(imageView, params);
        }

        TextView title = new TextView(context);
        title.setText(args.getString(TITLE));
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView description = new TextView(context);
        description.setText(args.getString(DESCRIPTION));
        description.setTextColor(Color.WHITE);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        description.setGravity(Gravity.CENTER);
        description.setPadding(0, padding / 2, 0, 0);
        root.addView(description);
        return root;
    }

    int backgroundColor(Context context) {
        return color(context, requireArguments().getInt(BACKGROUND_COLOR), DEFAULT_BACKGROUND);
    }

    int buttonsColor(Context context) {
        return color(context, requireArguments().getInt(BUTTONS_COLOR), DEFAULT_BUTTONS);
    }

    /** True when every needed permission is granted. */
    boolean neededPermissionsGranted(Context context) {
        return missing(context, requireArguments().getStringArray(NEEDED_PERMISSIONS), new ArrayList<String>()).isEmpty();
    }

    /** The needed permissions not yet granted, plus the possible ones if withPossible. */
    String[] permissionsToAsk(Context context, boolean withPossible) {
        List<String> ask = missing(context, requireArguments().getStringArray(NEEDED_PERMISSIONS), new ArrayList<String>());
        if (withPossible) {
            missing(context, requireArguments().getStringArray(POSSIBLE_PERMISSIONS), ask);
        }
        return ask.toArray(new String[0]);
    }

    private static List<String> missing(Context context, String[] permissions, List<String> into) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!into.contains(permission) && ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    into.add(permission);
                }
            }
        }
        return into;
    }

    private static int color(Context context, int colorRes, int fallback) {
        return colorRes == 0 ? fallback : ContextCompat.getColor(context, colorRes);
    }

    static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
