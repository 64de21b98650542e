/*
 * Hosts a three-page settings pager with a tab strip, a title line and previous/next arrows. After
 * inflation, init looks up the views, wires both arrows to onClick and calls addControl, which
 * attaches a PagerSettingAdapter on the child fragment manager and links the tabs and pager both
 * ways. The page-change listener is the one place that records the current page in countPosition
 * and sets the title and arrow visibility. onClick reads countPosition to step one page either
 * way.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter.PagerSettingAdapter;
import com.google.android.material.tabs.TabLayout;

public class HomeSettingFragment extends BaseFragment {
    /**
     * Page positions as reported by onPageSelected; the switch there relies on these being 0, 1
     * and 2.
     */
    public static final int INDEX_FRM_SETTING_VIDEO = 0;
    public static final int INDEX_FRM_SETTING_REMOTE = 1;
    public static final int INDEX_FRM_SETTING_OTHER = 2;
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager pager;
    private Context context;
    private ImageView btnPrev, btnNext;
    private TextView tvTitelSetting;
    /**
     * Index of the selected page, kept up to date by onPageSelected; it starts at 0 to match the
     * first page, where Prev is hidden.
     */
    private int countPosition = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Steps relative to countPosition rather than asking the pager, so from page 1 Next
        // requests item 2 and Prev requests item 0; the page-change listener then updates
        // countPosition.
        switch (v.getId()){
            case R.id.btnNext:
                pager.setCurrentItem(countPosition+1);
                break;
            case R.id.btnPrev:
                pager.setCurrentItem(countPosition-1);
                break;
        }
    }

    @Override
    protected void init() {
        tabLayout = rootView.findViewById(R.id.tabLout);
        pager = rootView.findViewById(R.id.pagerSetting);
        btnPrev = rootView.findViewById(R.id.btnPrev);
        btnNext = rootView.findViewById(R.id.btnNext);
        tvTitelSetting = rootView.findViewById(R.id.tvTitelSetting);
        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        // The starting state matches page 0, with no Prev arrow and Next shown; later changes come
        // only from onPageSelected.
        btnPrev.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        addControl();
    }

    private void addControl() {
        //adapter cho viewPager
        FragmentManager fragmentManager = getChildFragmentManager();
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        PagerSettingAdapter adapter = new PagerSettingAdapter(fragmentManager);
        //set adapter cho viewPager
        pager.setAdapter(adapter);
        //setup tablayout voi viewPager
        tabLayout.setupWithViewPager(pager);
        //add sukien cho tablayout
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //để xác định vị trí hiện tại
                countPosition = position;
                // Each case sets the title and arrows so that Prev is hidden on the first page and
                // Next on the last, while the middle page shows both.
                switch (position) {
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
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
