/*
 * Supplies the two pages of the video edit screen to a ViewPager, creating a new EditVideoFragment
 * or MergeVideoFragment for the page indexes defined in HomeEditVideoFragment.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video.EditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video.HomeEditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.edit_video.MergeVideoFragment;

public class PageEditVideoAdapter extends FragmentStatePagerAdapter {
    public PageEditVideoAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
    /**
     * Each holds the fragment most recently created by getItem; a later call for the same page
     * replaces it.
     */
    EditVideoFragment editVideoFragment;
    MergeVideoFragment mergeVideoFragment;
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case HomeEditVideoFragment.INDEX_FRM_EDIT_VIDEO:
                editVideoFragment = new EditVideoFragment();
                return editVideoFragment;
            case HomeEditVideoFragment.INDEX_FRM_MERGE_VIDEO:
                mergeVideoFragment = new MergeVideoFragment();
                return mergeVideoFragment;
        }
        // Positions other than the two index constants get null, so both constants must be
        // positions below the count of 2 returned by getCount.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
