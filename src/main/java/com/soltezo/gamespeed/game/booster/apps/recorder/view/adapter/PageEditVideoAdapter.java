/*
 * Supplies a two-page pager whose page 0 is an EditVideoFragment and page 1 a MergeVideoFragment.
 * getItem builds a fresh fragment on each call and stores it in the matching field, so each field
 * points to the most recently created page of that kind.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.edit_video.EditVideoFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.edit_video.MergeVideoFragment;

public class PageEditVideoAdapter extends FragmentStatePagerAdapter {
    public PageEditVideoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment=null;
        // Any position other than 0 or 1 would return null; getCount keeps the pager to those two.
        switch (position){
            case 0:
                editVideoFragment=new EditVideoFragment();
                fragment=editVideoFragment;
                break;
            case 1:
                mergeVideoFragment=new MergeVideoFragment();
                fragment=mergeVideoFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    EditVideoFragment editVideoFragment;
    MergeVideoFragment mergeVideoFragment;
}
