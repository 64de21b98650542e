/*
 * Shows and edits the recorder's video settings stored through FileUntil. init binds the rows,
 * creates the FileUntil and fills each row from storage, writing a default for any value not yet
 * stored. Tapping the resolution, quality or frame-rate row opens a single-choice dialog over a
 * string array; the pick is written under that row's key and shown. The sound row flips the
 * switch, and the switch's change listener writes the boolean.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseDialogRadiobox;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;

/**
 * Video page of the settings: resolution ("720p"), quality ("8 Mbps" or the auto word), frame rate
 * ("30" or the auto word) and sound, stored under the keys RecorderScreen reads. Each choice is
 * stored as its display text.
 */
public class SettingVideoFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private View rootView;
    private RelativeLayout layoutDoPhanGiai, layoutChatLuong, layoutFps, layoutGhiAm;
    private TextView tvDoPhanGiai, tvChatLuong, tvFps;
    private Switch swGhiAm;
    /**
     * Created in init, and used by chooseValue, fillValue and the switch listener, which are all
     * reached only after init has set up the listeners.
     */
    FileUntil fileUntil;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_pager_setting_video, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnResolutionSettingVideo:
                // Each row passes its list, title, storage key and value label, so one dialog
                // routine serves all three.
                chooseValue(R.array.setting_do_phan_giai_list, R.string.do_phan_giai, FileUntil.FILE_SETTING_DO_PHAN_GIAI, tvDoPhanGiai);
                break;
            case R.id.lnQualitySettingVideo:
                chooseValue(R.array.setting_chat_luong_list, R.string.chat_luong, FileUntil.FILE_SETTING_CHAT_LUONG, tvChatLuong);
                break;
            case R.id.lnFpsSettingVideo:
                chooseValue(R.array.setting_fps_list, R.string.fps, FileUntil.FILE_SETTING_FPS, tvFps);
                break;
            case R.id.lnAudioSettingVideo:
                // the switch's listener stores the new value
                swGhiAm.toggle();
                break;
        }
    }

    /**
     * Single-choice dialog of the array, with the shown value checked (the first entry when none
     * matches); the choice is stored and shown.
     */
    private void chooseValue(int idArray, int idTitle, final String key, final TextView tvValue) {
        final String[] listItem = getResources().getStringArray(idArray);
        // Matches the shown text against the array entries: with entries such as the auto word,
        // "24", "30" and "60", and "30" shown, the dialog opens on index 2.
        int checkedItem = 0;
        for (int i = 0; i < listItem.length; i++) {
            if (listItem[i].equals(tvValue.getText().toString())) {
                checkedItem = i;
                break;
            }
        }
        new BaseDialogRadiobox(context, getString(idTitle), listItem, checkedItem) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The array entry itself is written, which is why matching the shown text above
                // finds the stored choice next time.
                fileUntil.writeFileString(key, listItem[which]);
                tvValue.setText(listItem[which]);
                dialog.dismiss();
            }
        }.show();
    }

    @Override
    protected void init() {
        layoutDoPhanGiai = rootView.findViewById(R.id.lnResolutionSettingVideo);
        layoutChatLuong = rootView.findViewById(R.id.lnQualitySettingVideo);
        layoutFps = rootView.findViewById(R.id.lnFpsSettingVideo);
        layoutGhiAm = rootView.findViewById(R.id.lnAudioSettingVideo);
        tvDoPhanGiai = rootView.findViewById(R.id.tvResolutionSettingVideo);
        tvChatLuong = rootView.findViewById(R.id.tvQualitySettingVideo);
        tvFps = rootView.findViewById(R.id.tvFpsSettingVideo);
        swGhiAm = rootView.findViewById(R.id.swAudioSettingVideo);
        layoutDoPhanGiai.setOnClickListener(this);
        layoutChatLuong.setOnClickListener(this);
        layoutFps.setOnClickListener(this);
        layoutGhiAm.setOnClickListener(this);
        fileUntil = new FileUntil(context);
        // Filled before the switch listener is attached, so setting the stored sound value here
        // does not write it back.
        fillDataInFile();
        swGhiAm.setOnCheckedChangeListener(this);
    }

    /**
     * Shows the stored values; a value never stored shows and stores the default the recorder
     * home writes on first run.
     */
    private void fillDataInFile() {
        fillValue(FileUntil.FILE_SETTING_DO_PHAN_GIAI, getString(R.string.do_phan_giai_720p), tvDoPhanGiai);
        fillValue(FileUntil.FILE_SETTING_CHAT_LUONG, getString(R.string.tu_dong), tvChatLuong);
        fillValue(FileUntil.FILE_SETTING_FPS, getString(R.string.tu_dong), tvFps);
        // Unlike the other three rows, sound gets no default written here.
        swGhiAm.setChecked(fileUntil.readFileBoolean(FileUntil.FILE_SETTING_GHI_AM));
    }

    private void fillValue(String key, String defaultValue, TextView tvValue) {
        String value = fileUntil.readFileString(key);
        // An empty read counts as never stored, and the default is written so storage and screen
        // agree; an unset frame rate, for example, becomes the auto word in both.
        if (value.equals("")) {
            value = defaultValue;
            fileUntil.writeFileString(key, value);
        }
        tvValue.setText(value);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every change, including the toggle made by a click on the sound row.
        if (buttonView.getId() == R.id.swAudioSettingVideo) {
            fileUntil.writeFileBoolean(FileUntil.FILE_SETTING_GHI_AM, isChecked);
        }
    }
}
