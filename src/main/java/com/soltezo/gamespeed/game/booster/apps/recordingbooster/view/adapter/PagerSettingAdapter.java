/*
 * Supplies the three pages of the settings pager. getItem creates a new video, remote or other
 * settings fragment for the matching HomeSettingFragment index constant, and getCount fixes the
 * page count at three.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting.HomeSettingFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting.SettingOtherFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting.SettingRemoteFrament;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting.SettingVideoFragment;

public class PagerSettingAdapter extends FragmentStatePagerAdapter {
    public PagerSettingAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment and keeps no reference to it; a position matching none
        // of the three constants returns null.
        Fragment rs = null;
        switch (position) {
            case HomeSettingFragment.INDEX_FRM_SETTING_VIDEO:
                rs = new SettingVideoFragment();
                break;
            case HomeSettingFragment.INDEX_FRM_SETTING_REMOTE:
                rs = new SettingRemoteFrament();
                break;
            case HomeSettingFragment.INDEX_FRM_SETTING_OTHER:
                rs = new SettingOtherFragment();
                break;
        }
        return rs;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
