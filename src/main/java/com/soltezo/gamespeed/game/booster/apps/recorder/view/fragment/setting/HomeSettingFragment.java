/*
 * Hosts a three-page settings pager with tabs, a title and previous/next arrows, all kept in step
 * by the pager's page-change callback. onCreateView inflates the layout; init then looks up the
 * views, routes arrow clicks to onClick and calls addControl to attach the adapter and listeners.
 * Each page selection stores its index in countPosition, which the arrows read to move one page,
 * and sets the title and arrow visibility for indices 0 to 2.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter.PagerSettingAdapter;
import com.google.android.material.tabs.TabLayout;

public class HomeSettingFragment extends BaseFragment {

    /**
     * Indices matched in onPageSelected; they must follow the page order of PagerSettingAdapter,
     * or the title and arrows will describe a different page than the one shown.
     */
    public static final int INDEX_FRM_SETTING_VIDEO = 0;
    public static final int INDEX_FRM_SETTING_REMOTE = 1;
    public static final int INDEX_FRM_SETTING_OTHER = 2;

    private View rootView;
    private Context context;

    private ViewPager pager;
    private TabLayout tabLayout;
    private ImageView btnNext, btnPrev;
    private TextView tvTitelSetting;
    /**
     * Written only in onPageSelected; starts at 0 to match the first page before any selection
     * event arrives.
     */
    private int countPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Steps from the stored index, e.g. on page 1 Next requests page 2; the arrow is
                // hidden on the last page, so it cannot be clicked there.
                pager.setCurrentItem(countPosition + 1);

                break;
            case R.id.btnPrev:
                pager.setCurrentItem(countPosition - 1);

                break;
        }
    }

    @Override
    protected void init() {
        // Reads rootView, so this must run after onCreateView has inflated the layout.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLout);
        pager = (ViewPager) rootView.findViewById(R.id.pagerSetting);
        btnPrev = (ImageView) rootView.findViewById(R.id.btnPrev);
        btnNext = (ImageView) rootView.findViewById(R.id.btnNext);
        tvTitelSetting = (TextView) rootView.findViewById(R.id.tvTitelSetting);
        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        // Starting state matches page 0 by hand, because the page listener is added later in
        // addControl and gets no event for the page already shown.
        btnPrev.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        addControl();
    }

    private void addControl() {
        // The child manager nests the page fragments inside this one, so they follow this
        // fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        PagerSettingAdapter adapter = new PagerSettingAdapter(fm);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stored before the switch so the arrows step from here, e.g. after page 2 is
                // selected, Prev requests page 1.
                countPosition = i;

                switch (i) {
                    case INDEX_FRM_SETTING_VIDEO:
                        tvTitelSetting.setText(getString(R.string.cd_video));
                        btnPrev.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);
                        break;
                    case INDEX_FRM_SETTING_REMOTE:
                        tvTitelSetting.setText(getString(R.string.cd_dieu_khien));
                        btnNext.setVisibility(View.VISIBLE);
                        btnPrev.setVisibility(View.VISIBLE);
                        break;
                    case INDEX_FRM_SETTING_OTHER:
                        tvTitelSetting.setText(getString(R.string.cd_khac));
                        btnNext.setVisibility(View.GONE);
                        btnPrev.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
