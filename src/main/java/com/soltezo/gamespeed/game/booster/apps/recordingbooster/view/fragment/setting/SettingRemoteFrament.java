/*
 * Shows the remote-control settings page, with four on/off switches and a countdown choice, each
 * kept in FileUntil under a fixed key. init finds the views, registers the rows and the switches,
 * then fillDataInFile loads the stored values into them. A switch can change in two ways, by
 * tapping it directly or by tapping its row, and the isClickLayout flag coordinates onClick and
 * onCheckedChanged so each change is written once. The countdown row opens a radio dialog and
 * stores the chosen label text itself, not its index.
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

public class SettingRemoteFrament extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private View rootView;
    private RelativeLayout layoutAnCuaSoGhiLai, layoutLacDienThoai, layoutKhongDongUd, layoutTatDeXuat, layoutDemNguoc;
    private Switch swAnCuaSo, swLacDienThoai, swKhongDongUd, swTatDeXuat;
    private TextView tvDemNguoc;
    FileUntil fileUntil;
    private final int REQUEST_WRITE_SETTING = 1090;
    // set while a layout click toggles a switch, so onCheckedChanged skips the duplicate write
    boolean isClickLayout = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_pager_setting_remote, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Row taps set isClickLayout before flipping the switch. setChecked fires onCheckedChanged
        // right away, which sees the flag, skips its write and clears it, and the row then writes
        // the new value itself. Because the switch is always flipped, its state always changes, so
        // the listener always runs and the flag does not stay set.
        switch (v.getId()) {
            case R.id.lnHideRecordSettingRemote:
                isClickLayout = true;
                if(swAnCuaSo.isChecked()){
                    swAnCuaSo.setChecked(false);
                    fileUntil.writeFileBoolean("setting_an_cua_so", false);
                }else{
                    swAnCuaSo.setChecked(true);
                    fileUntil.writeFileBoolean("setting_an_cua_so", true);
                }
                break;
            case R.id.lnShakePhoneSettingRemote:
                isClickLayout = true;
                    if(swLacDienThoai.isChecked()){
                        swLacDienThoai.setChecked(false);
                        fileUntil.writeFileBoolean("setting_lac_dien_thoai", false);
                    }else{
                        swLacDienThoai.setChecked(true);
                        fileUntil.writeFileBoolean("setting_lac_dien_thoai", true);
                    }
                break;
            case R.id.lnNoCloseSettingRemote:
                isClickLayout = true;
                    if(swKhongDongUd.isChecked()){
                        swKhongDongUd.setChecked(false);
                        fileUntil.writeFileBoolean("setting_khong_dong_ud", false);
                    }else{
                        swKhongDongUd.setChecked(true);
                        fileUntil.writeFileBoolean("setting_khong_dong_ud", true);
                    }
                break;
            case R.id.lnOffPopUpAfterSettingRemote:
                isClickLayout = true;
                    if(swTatDeXuat.isChecked()){
                        swTatDeXuat.setChecked(false);
                        fileUntil.writeFileBoolean("setting_tat_de_xuat", false);
                    }else{
                        swTatDeXuat.setChecked(true);
                        fileUntil.writeFileBoolean("setting_tat_de_xuat", true);
                    }
                break;
            case R.id.lnCountDownSettingRemote:
                // The current choice is found by exact text match of the shown label against the
                // array, and if none matches, item 1 is preselected. For instance, if the label
                // equals listItem[2], the dialog opens on index 2.
                String[] listItem = getResources().getStringArray(R.array.dialog_cai_dat_dem_nguoc);
                int checkedItem = 1;
                for (int i = 0; i < listItem.length; i++) {
                    if (listItem[i].equals(tvDemNguoc.getText().toString())) {
                        checkedItem = i;
                        break;
                    }
                }
                // which is the index of the tapped item in listItem. Its label is both saved under
                // setting_dem_nguoc and shown, and the dialog closes after a single pick.
                final BaseDialogRadiobox dialogRadioButtonLapLai = new BaseDialogRadiobox(context, getString(R.string.dem_nguoc), listItem, checkedItem) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String dNguoc = listItem[which];
                        fileUntil.writeFileString("setting_dem_nguoc", dNguoc);
                        tvDemNguoc.setText(dNguoc);
                        dialog.dismiss();
                    }
                };
                dialogRadioButtonLapLai.show();
                break;
        }
    }

    @Override
    protected void init() {
        layoutAnCuaSoGhiLai = rootView.findViewById(R.id.lnHideRecordSettingRemote);
        swAnCuaSo = rootView.findViewById(R.id.swHideRecordSettingRemote);
        layoutLacDienThoai = rootView.findViewById(R.id.lnShakePhoneSettingRemote);
        swLacDienThoai = rootView.findViewById(R.id.swShakePhoneSettingRemote);
        layoutKhongDongUd = rootView.findViewById(R.id.lnNoCloseSettingRemote);
        swKhongDongUd = rootView.findViewById(R.id.swNoCloseSettingRemote);
        layoutTatDeXuat = rootView.findViewById(R.id.lnOffPopUpAfterSettingRemote);
        swTatDeXuat = rootView.findViewById(R.id.swOffPopUpAfterSettingRemote);
        layoutDemNguoc = rootView.findViewById(R.id.lnCountDownSettingRemote);
        tvDemNguoc = rootView.findViewById(R.id.tvCountDownSettingRemote);
        layoutAnCuaSoGhiLai.setOnClickListener(this);
        layoutLacDienThoai.setOnClickListener(this);
        layoutKhongDongUd.setOnClickListener(this);
        layoutTatDeXuat.setOnClickListener(this);
        layoutDemNguoc.setOnClickListener(this);
        // Switch listeners are attached before fillDataInFile runs. Restoring a value that differs
        // from a switch's current state therefore fires onCheckedChanged with the flag clear,
        // which writes the same value straight back.
        swAnCuaSo.setOnCheckedChangeListener(this);
        swLacDienThoai.setOnCheckedChangeListener(this);
        swKhongDongUd.setOnCheckedChangeListener(this);
        swTatDeXuat.setOnCheckedChangeListener(this);
        fileUntil = new FileUntil(context);
        fillDataInFile();
    }

    /**
     * Reads all five keys first, then applies them to the views in the same order.
     */
    private void fillDataInFile() {
        boolean pAnCuaSo = fileUntil.readFileBoolean("setting_an_cua_so");
        boolean pLacDienThoai = fileUntil.readFileBoolean("setting_lac_dien_thoai");
        boolean pKhongDongUd = fileUntil.readFileBoolean("setting_khong_dong_ud");
        boolean pTatDeXuat = fileUntil.readFileBoolean("setting_tat_de_xuat");
        String pDemNguoc = fileUntil.readFileString("setting_dem_nguoc");
        swAnCuaSo.setChecked(pAnCuaSo);
        swLacDienThoai.setChecked(pLacDienThoai);
        swKhongDongUd.setChecked(pKhongDongUd);
        swTatDeXuat.setChecked(pTatDeXuat);
        // An empty stored countdown is treated as unset, so the dNguoc_3s label is shown and also
        // saved. Later reads then return it, and the dialog's text match can find it in the array.
        if (pDemNguoc.equals("")) {
            tvDemNguoc.setText(getString(R.string.dNguoc_3s));
            fileUntil.writeFileString("setting_dem_nguoc", getString(R.string.dNguoc_3s));
        } else {
            tvDemNguoc.setText(pDemNguoc);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Handles direct taps on a switch, where isClickLayout is false and the new state is saved
        // at once. Each case clears the flag afterward, whether or not it wrote, so the next
        // direct tap is saved again. A switch id not listed here leaves the flag untouched.
        switch (buttonView.getId()) {
            case R.id.swHideRecordSettingRemote:
                if (!isClickLayout) {
                    fileUntil.writeFileBoolean("setting_an_cua_so", isChecked);
                }
                isClickLayout = false;
                break;
            case R.id.swShakePhoneSettingRemote:
                if (!isClickLayout) {
                    fileUntil.writeFileBoolean("setting_lac_dien_thoai", isChecked);
                }
                isClickLayout = false;
                break;
            case R.id.swNoCloseSettingRemote:
                if (!isClickLayout) {
                    fileUntil.writeFileBoolean("setting_khong_dong_ud", isChecked);
                }
                isClickLayout = false;
                break;
            case R.id.swOffPopUpAfterSettingRemote:
                if (!isClickLayout) {
                    fileUntil.writeFileBoolean("setting_tat_de_xuat", isChecked);
                }
                isClickLayout = false;
                break;
        }
    }
}
