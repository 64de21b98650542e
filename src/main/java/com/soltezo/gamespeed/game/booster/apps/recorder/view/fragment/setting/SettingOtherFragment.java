/*
 * Shows the 'other' settings page with three rows: an about dialog, a store rating link and a
 * share action. init looks up the rows, sends their clicks to onClick and builds linkApp from a
 * formatted string resource and the package name. onClick reads linkApp for both the rate and
 * share rows, so init must have run before any click. The about dialog is built fresh on each
 * click and closes after any of its three controls is tapped.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment.setting;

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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.FileUntil;

import java.util.ArrayList;
import java.util.List;

public class SettingOtherFragment extends BaseFragment {

    private static final String TAG = "SettingOtherFragment";

    View rootView;
    Context context;
    RelativeLayout lnRate, lnAboutUs, lnShare;
    /**
     * Store address for this app, formatted in init; null until init runs.
     */
    String linkApp;

    TextView tvLanguage;
    String language = "";

    FileUntil fileUntil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_pager_setting_other, container, false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnChooseAboutSettingOther:
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about_app);
                // Widens the window's layout attributes before show(), so the dialog spans the
                // screen width.
                dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

                // One listener serves all three dialog controls: the two text links each open
                // their string resource as a URI with ACTION_VIEW, and the OK button matches no
                // case.
                View.OnClickListener onDialogAbout = new View.OnClickListener() {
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
                                String url2 = getString(R.string.chinh_sach_bao_mat_value);
                                Intent i2 = new Intent(Intent.ACTION_VIEW);
                                i2.setData(Uri.parse(url2));
                                startActivity(i2);
                                break;
                        }

                        // Runs for every control, so the dialog closes whether or not a link was
                        // opened.
                        dialog.dismiss();
                    }
                };

                TextView tvAuthorValue = (TextView) dialog.findViewById(R.id.tvAuthorValue);
                TextView tvChinhSachBaoMat = (TextView) dialog.findViewById(R.id.tvChinhSachBaoMat);
                Button btnOk = (Button) dialog.findViewById(R.id.btnOkDialogAbout);


                tvAuthorValue.setOnClickListener(onDialogAbout);
                tvChinhSachBaoMat.setOnClickListener(onDialogAbout);
                btnOk.setOnClickListener(onDialogAbout);

                dialog.show();

                break;
            case R.id.lnChooseRateSettingOther:
                // Hands linkApp to whichever app handles ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(linkApp)));
                break;
            case R.id.lnChooseShareSettingOther:
                List<String> noiDung = new ArrayList<>();
                noiDung.add(linkApp);

                // An empty builder yields a VM policy that detects nothing; setting it replaces
                // whatever VM policy was in place before the share starts.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                BaseAction.shareBA(context, 100, noiDung, false);
                break;
        }
    }

    @Override
    protected void init() {
        lnRate = (RelativeLayout) rootView.findViewById(R.id.lnChooseRateSettingOther);
        lnAboutUs = (RelativeLayout) rootView.findViewById(R.id.lnChooseAboutSettingOther);
        lnShare = (RelativeLayout) rootView.findViewById(R.id.lnChooseShareSettingOther);


        lnRate.setOnClickListener(this);
        lnAboutUs.setOnClickListener(this);
        lnShare.setOnClickListener(this);


        // The resource is a format string whose placeholder takes the package name, so the link
        // follows the installed application ID.
        linkApp = getString(R.string.duong_dan_store, context.getPackageName());

        fileUntil = new FileUntil(context);
    }
}
