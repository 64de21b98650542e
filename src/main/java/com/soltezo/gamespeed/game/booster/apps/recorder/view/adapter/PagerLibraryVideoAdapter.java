/*
 * Supplies a three-page pager with library video fragments: position 0 gets a new
 * LibraryAllVideoFragment, 1 a LibraryOriginVideoFragment and 2 a LibraryEditVideoFragment.
 * FragmentStatePagerAdapter asks getItem for a page only when it has no saved fragment for that
 * page, and getCount limits the positions it asks for.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.library_video.LibraryAllVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.library_video.LibraryEditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.library_video.LibraryOriginVideoFragment;

public class PagerLibraryVideoAdapter extends FragmentStatePagerAdapter {
    public PagerLibraryVideoAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Each field holds the fragment most recently made by getItem for its page, and is replaced
     * whenever that page is rebuilt.
     */
    LibraryEditVideoFragment libraryEditVideoFragment;
    LibraryOriginVideoFragment libraryOriginVideoFragment;
    LibraryAllVideoFragment libraryAllVideoFragment;

    @Override
    public Fragment getItem(int position) {
        // Stays null for a position outside 0 to 2, which the count of 3 keeps the pager from
        // requesting.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                libraryAllVideoFragment = new LibraryAllVideoFragment();
                fragment = libraryAllVideoFragment;
                break;
            case 1:
                libraryOriginVideoFragment = new LibraryOriginVideoFragment();
                fragment = libraryOriginVideoFragment;
                break;
            case 2:
                libraryEditVideoFragment = new LibraryEditVideoFragment();
                fragment = libraryEditVideoFragment;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
