/*
 * Supplies the pages of the video library pager. getItem builds a new fragment for each index
 * constant from HomeLibraryVideoFragment and records it in the field for that page, and getCount
 * fixes the page count at three.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.HomeLibraryVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.LibraryAllVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.LibraryEditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.library_video.LibraryOriginVideoFragment;

public class PagerLibraryVideoAdapter extends FragmentStatePagerAdapter {
    /**
     * Each of these fields holds the latest instance getItem built for its page, and stays null
     * until that page is first requested.
     */
    LibraryAllVideoFragment libraryAllVideoFragment;
    LibraryOriginVideoFragment libraryOriginVideoFragment;
    LibraryEditVideoFragment libraryEditVideoFragment;

    public PagerLibraryVideoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position matching none of the three constants leaves rs null, so null is returned.
        BaseFragment rs = null;
        switch (position) {
            case HomeLibraryVideoFragment.INDEX_FRM_ALL_VIDEO:
                rs = new LibraryAllVideoFragment();
                libraryAllVideoFragment = (LibraryAllVideoFragment) rs;
                break;
            case HomeLibraryVideoFragment.INDEX_FRM_ORIGIN_VIDEO:
                rs = new LibraryOriginVideoFragment();
                libraryOriginVideoFragment = (LibraryOriginVideoFragment) rs;
                break;
            case HomeLibraryVideoFragment.INDEX_FRM_EDIT_VIDEO:
                rs = new LibraryEditVideoFragment();
                libraryEditVideoFragment = (LibraryEditVideoFragment) rs;
                break;
        }
        return rs;
    }

    @Override
    public int getCount() {
        // This must agree with the number of index cases in getItem, or the pager asks for a
        // position that yields null.
        return 3;
    }
}
