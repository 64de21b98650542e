/*
 * Shows the "other" settings page with three rows: about, rate and share. init wires all three
 * rows to onClick and builds linkApp from a string resource formatted with the app's package name.
 * Rate and share both use that link, so init must run before any row is clicked. The about row
 * opens a full-width, untitled dialog whose links launch a view intent.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;

import java.util.ArrayList;
import java.util.List;

public class SettingOtherFragment extends BaseFragment {
    private final static String TAG = "SettingOtherFragment";
    View rootView;
    RelativeLayout lnRate, lnAboutUs, lnShare;
    TextView tvLanguage;
    String language = "";
    Context context;
    FileUntil fileUntil;
    /**
     * Store link for this app, filled in init; used as the rate target and as the shared text.
     */
    String linkApp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_pager_setting_other, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnChooseAboutSettingOther:
                // A new dialog is built on every click, so its views and listeners never outlive
                // one showing.
                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);        // for removing title bar
                dialog.setContentView(R.layout.dialog_about_app);
                // Only the width is changed on the window's attributes, which stretches the dialog
                // across the screen.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;    // this is set the width
                // Shared by both links and the OK button. The links open their resource URL with
                // ACTION_VIEW, the button matches no case, and every path ends by dismissing the
                // dialog.
                View.OnClickListener listenerAbout = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tvAuthorValue:
                                String url = getString(R.string.website);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                                break;
                            case R.id.tvChinhSachBaoMat:
                                String urlPrivacy = getString(R.string.chinh_sach_bao_mat_value);
                                Intent iPrivacy = new Intent(Intent.ACTION_VIEW);
                                iPrivacy.setData(Uri.parse(urlPrivacy));
                                startActivity(iPrivacy);
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                TextView tvAuthor = dialog.findViewById(R.id.tvAuthorValue);
                TextView tvSecurityPolicy = dialog.findViewById(R.id.tvChinhSachBaoMat);
                Button dialogButton = dialog.findViewById(R.id.btnOkDialogAbout);
                tvAuthor.setOnClickListener(listenerAbout);
                tvSecurityPolicy.setOnClickListener(listenerAbout);
                dialogButton.setOnClickListener(listenerAbout);
                dialog.show();
                break;
            case R.id.lnChooseRateSettingOther:
                // Opens the store link in whatever app handles ACTION_VIEW for that URI.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkApp));
                startActivity(i);
                break;
            case R.id.lnChooseShareSettingOther:
                // The share list holds one entry, the app link, sent as text rather than as a file
                // path.
                final int requestShare = BaseAction.TYPE_STRING;
                List<String> listPathShare = new ArrayList<>();
                listPathShare.add(linkApp);
                // Before sharing, the process-wide VM policy is replaced with one built with no
                // detections, so no VM policy violations are reported from here on.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                BaseAction.shareBA(context, requestShare, listPathShare, false);
                break;
        }
    }

    @Override
    protected void init() {
        lnRate = rootView.findViewById(R.id.lnChooseRateSettingOther);
        lnAboutUs = rootView.findViewById(R.id.lnChooseAboutSettingOther);
        lnShare = rootView.findViewById(R.id.lnChooseShareSettingOther);
        lnRate.setOnClickListener(this);
        lnAboutUs.setOnClickListener(this);
        lnShare.setOnClickListener(this);
        // The package name fills the placeholder in the duong_dan_store resource, so the link
        // follows whatever package the app is installed under.
        linkApp = getString(R.string.duong_dan_store, context.getPackageName());
        fileUntil = new FileUntil(context);
    }
}
