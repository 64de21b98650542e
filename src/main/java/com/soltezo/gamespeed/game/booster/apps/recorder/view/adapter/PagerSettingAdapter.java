/*
 * Maps the three pages of a settings pager to new fragment instances: SettingVideoFragment,
 * SettingRemoteFrament and SettingOtherFragment, in that order.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.setting.SettingOtherFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.setting.SettingRemoteFrament;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.setting.SettingVideoFragment;

public class PagerSettingAdapter extends FragmentStatePagerAdapter {
    public PagerSettingAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A new instance is made on each call and no reference is kept here, so the
        // FragmentManager behind the pager owns the returned fragments.
        switch (position) {
            case 0:
                fragment = new SettingVideoFragment();
                break;
            case 1:
                fragment = new SettingRemoteFrament();
                break;
            case 2:
                fragment = new SettingOtherFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem, because any position past 2 would get a null page.
        return 3;
    }
}
