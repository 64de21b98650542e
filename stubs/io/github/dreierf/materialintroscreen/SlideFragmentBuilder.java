// Stand-in for the intro-screen library's slide builder. Not the real library.
package io.github.dreierf.materialintroscreen;

import android.os.Bundle;

/** Collects a slide's content and builds its fragment. Colours and image are resource ids. */
public class SlideFragmentBuilder {
    private int backgroundColor;
    private int buttonsColor;
    private int image;
    private String title;
    private String description;
    private String[] possiblePermissions;
    private String[] neededPermissions;

    public SlideFragmentBuilder backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int buttonsColor) {
        this.buttonsColor = buttonsColor;
        return this;
    }

    public SlideFragmentBuilder image(int image) {
        this.image = image;
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        this.title = title;
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        this.description = description;
        return this;
    }

    public SlideFragmentBuilder possiblePermissions(String[] possiblePermissions) {
        this.possiblePermissions = possiblePermissions;
        return this;
    }

    public SlideFragmentBuilder neededPermissions(String[] neededPermissions) {
        this.neededPermissions = neededPermissions;
        return this;
    }

    public SlideFragment build() {
        Bundle args = new Bundle();
        args.putInt(SlideFragment.BACKGROUND_COLOR, backgroundColor);
        args.putInt(SlideFragment.BUTTONS_COLOR, buttonsColor);
        args.putInt(SlideFragment.IMAGE, image);
        args.putString(SlideFragment.TITLE, title);
        args.putString(SlideFragment.DESCRIPTION, description);
        args.putStringArray(SlideFragment.POSSIBLE_PERMISSIONS, possiblePermissions);
        args.putStringArray(SlideFragment.NEEDED_PERMISSIONS, neededPermissions);
        SlideFragment slide = new SlideFragment();
        slide.setArguments(args);
        return slide;
    }
}
