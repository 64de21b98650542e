/*
 * Shows the remote-control settings page: four on/off switches and a countdown choice, each
 * persisted through FileUntil under a fixed key. init looks up the views, routes row clicks to
 * onClick and switch changes to onCheckedChanged, then calls fillDataInFile to load stored values
 * into the views. A row click toggles its switch and writes the new value itself, while a direct
 * tap on a switch is written by onCheckedChanged; the isClickLayout flag keeps the two paths from
 * writing one change twice. The countdown row opens a radio dialog whose pick is saved and shown.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.setting;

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

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseDialogRadiobox;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.FileUntil;

public class SettingRemoteFrament extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private View rootView;
    private Context context;

    private RelativeLayout layoutAnCuaSoGhiLai, layoutLacDienThoai, layoutKhongDongUd, layoutTatDeXuat, layoutDemNguoc;
    private TextView tvDemNguoc;

    private Switch swAnCuaSo, swLacDienThoai, swKhongDongUd, swTatDeXuat;

    // set while a row click toggles its switch, so the change listener does not write the value again
    boolean isClickLayout = false;

    FileUntil fileUntil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_pager_setting_remote, container, false);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnHideRecordSettingRemote:
                // Set before setChecked: the call below always flips the state, so
                // onCheckedChanged runs at once, sees the flag, skips its own write and clears the
                // flag.
                isClickLayout = true;
                if (swAnCuaSo.isChecked()) {
                    swAnCuaSo.setChecked(false);
                    fileUntil.writeFileBoolean("setting_an_cua_so", false);
                } else {
                    swAnCuaSo.setChecked(true);
                    fileUntil.writeFileBoolean("setting_an_cua_so", true);
                }

                break;
            case R.id.lnCountDownSettingRemote:
                //choose time
                String[] listItem = getResources().getStringArray(R.array.dialog_cai_dat_dem_nguoc);

                // Fallback selection when the shown label matches no item; the loop replaces it
                // with the matching index, e.g. a label equal to listItem[2] preselects 2.
                int vitriRadiobox = 1;

                for (int i = 0; i < listItem.length; i++) {
                    if (listItem[i].equals(tvDemNguoc.getText().toString())) {
                        vitriRadiobox = i;
                        break;
                    }
                }

                // The anonymous dialog captures listItem and indexes it with the clicked position.
                BaseDialogRadiobox dialog = new BaseDialogRadiobox(context, getString(R.string.dem_nguoc), listItem, vitriRadiobox) {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The label text itself is stored, not the index, so the loop above can
                        // match it against the array on the next open.
                        String lua_chon = listItem[i];

                        //save setting
                        fileUntil.writeFileString("setting_dem_nguoc", lua_chon);

                        //set view
                        tvDemNguoc.setText(lua_chon);

                        dialogInterface.dismiss();

                    }
                };

                dialog.show();
                break;
            case R.id.lnShakePhoneSettingRemote:
                // Same flag-then-toggle pattern as the hide-window row, under its own key.
                isClickLayout = true;
                if (swLacDienThoai.isChecked()) {
                    swLacDienThoai.setChecked(false);
                    fileUntil.writeFileBoolean("setting_lac_dien_thoai", false);
                } else {
                    swLacDienThoai.setChecked(true);
                    fileUntil.writeFileBoolean("setting_lac_dien_thoai", true);
                }
                break;
            case R.id.lnNoCloseSettingRemote:
                // Same pattern again; a new row must set the flag too, or its change would be
                // written twice.
                isClickLayout = true;
                if (swKhongDongUd.isChecked()) {
                    swKhongDongUd.setChecked(false);
                    fileUntil.writeFileBoolean("setting_khong_dong_ud", false);
                } else {
                    swKhongDongUd.setChecked(true);
                    fileUntil.writeFileBoolean("setting_khong_dong_ud", true);
                }

                break;
            case R.id.lnOffPopUpAfterSettingRemote:
                isClickLayout = true;
                if (swTatDeXuat.isChecked()) {
                    swTatDeXuat.setChecked(false);
                    fileUntil.writeFileBoolean("setting_tat_de_xuat", false);
                } else {
                    swTatDeXuat.setChecked(true);
                    fileUntil.writeFileBoolean("setting_tat_de_xuat", true);
                }

                break;
        }
    }

    @Override
    protected void init() {
        layoutAnCuaSoGhiLai = (RelativeLayout) rootView.findViewById(R.id.lnHideRecordSettingRemote);
        swAnCuaSo = (Switch) rootView.findViewById(R.id.swHideRecordSettingRemote);
        layoutLacDienThoai = (RelativeLayout) rootView.findViewById(R.id.lnShakePhoneSettingRemote);
        swLacDienThoai = (Switch) rootView.findViewById(R.id.swShakePhoneSettingRemote);
        layoutKhongDongUd = (RelativeLayout) rootView.findViewById(R.id.lnNoCloseSettingRemote);
        swKhongDongUd = (Switch) rootView.findViewById(R.id.swNoCloseSettingRemote);
        layoutTatDeXuat = (RelativeLayout) rootView.findViewById(R.id.lnOffPopUpAfterSettingRemote);
        swTatDeXuat = (Switch) rootView.findViewById(R.id.swOffPopUpAfterSettingRemote);
        layoutDemNguoc = (RelativeLayout) rootView.findViewById(R.id.lnCountDownSettingRemote);
        tvDemNguoc = (TextView) rootView.findViewById(R.id.tvCountDownSettingRemote);


        layoutAnCuaSoGhiLai.setOnClickListener(this);
        layoutLacDienThoai.setOnClickListener(this);
        layoutKhongDongUd.setOnClickListener(this);
        layoutTatDeXuat.setOnClickListener(this);
        layoutDemNguoc.setOnClickListener(this);
        swAnCuaSo.setOnCheckedChangeListener(this);
        swLacDienThoai.setOnCheckedChangeListener(this);
        swKhongDongUd.setOnCheckedChangeListener(this);
        swTatDeXuat.setOnCheckedChangeListener(this);

        fileUntil = new FileUntil(context);

        // Runs after the change listeners are attached, so each setChecked that differs from the
        // switch's current state fires onCheckedChanged with the flag false, writing the value
        // just read back under the same key.
        fillDataInFile();
    }

    private void fillDataInFile() {
        boolean isHideWindow = fileUntil.readFileBoolean("setting_an_cua_so");
        boolean isCheckSensor = fileUntil.readFileBoolean("setting_lac_dien_thoai");
        boolean isOffDonUd = fileUntil.readFileBoolean("setting_khong_dong_ud");
        boolean isOffNotifi = fileUntil.readFileBoolean("setting_tat_de_xuat");
        String setTv = fileUntil.readFileString("setting_dem_nguoc");

        swAnCuaSo.setChecked(isHideWindow);
        swLacDienThoai.setChecked(isCheckSensor);
        swKhongDongUd.setChecked(isOffDonUd);
        swTatDeXuat.setChecked(isOffNotifi);

        // An empty stored countdown is replaced by the dNguoc_3s label, which is also saved so
        // later loads find a value and the dialog can preselect it.
        if (setTv.equals("")) {
            tvDemNguoc.setText(getString(R.string.dNguoc_3s));
            fileUntil.writeFileString("setting_dem_nguoc", getString(R.string.dNguoc_3s));
        } else {
            tvDemNguoc.setText(setTv);
        }
    }

    private final int REQUEST_WRITE_SETTING = 1090;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Writes b only for a direct tap on a switch; after a row click the write already happened
        // in onClick, and each case clears the flag here so the next change is handled normally.
        switch (compoundButton.getId()) {
            case R.id.swHideRecordSettingRemote:
                if (!isClickLayout)
                    fileUntil.writeFileBoolean("setting_an_cua_so", b);

                isClickLayout = false;
                break;
            case R.id.swShakePhoneSettingRemote:
                if (!isClickLayout)
                    fileUntil.writeFileBoolean("setting_lac_dien_thoai", b);

                isClickLayout = false;
                break;
            case R.id.swNoCloseSettingRemote:

                if (!isClickLayout)
                    fileUntil.writeFileBoolean("setting_khong_dong_ud", b);

                isClickLayout = false;
                break;
            case R.id.swOffPopUpAfterSettingRemote:

                if (!isClickLayout)
                    fileUntil.writeFileBoolean("setting_tat_de_xuat", b);

                isClickLayout = false;
                break;
        }
    }
}
