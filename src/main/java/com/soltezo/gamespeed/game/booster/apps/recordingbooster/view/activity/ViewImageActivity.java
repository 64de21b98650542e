/*
 * Displays one screenshot file full screen, titled with the last part of its path, with back,
 * share and delete buttons. onCreate takes the path from the launching intent's data and keeps it
 * both as filePath and as the one-entry list that the share and delete helpers take. While the
 * screen is started, it listens on EventBus for a sticky TranferItemSelect. That event hands over
 * the list's reload callback and the image's index, so a successful delete can update the list
 * before the screen closes.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.BaseActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IReloadFileDelete;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferItemSelect;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.DialogUntil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one screenshot, whose path is the intent data (from the screenshot popup with action
 * "view_image", or from the screenshot library), with share and delete.
 */
public class ViewImageActivity extends BaseActivity {
    ImageView imgView;
    ImageView btnBack;
    ImageView btnShare;
    ImageView btnDelete;
    TextView tvName;

    String filePath = "";
    /**
     * The single path wrapped in a list, because BaseAction's share and delete calls take a list.
     */
    ArrayList<String> tempListPath = new ArrayList<>();
    IReloadFileDelete iReloadFileDelete;
    /**
     * Stays -1 unless the library sent a TranferItemSelect; then a delete also drops the entry
     * there.
     */
    int indexImage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        Uri data = getIntent() != null ? getIntent().getData() : null;
        if (data != null && data.getPath() != null) {
            filePath = data.getPath();
        }
        // Added even when the path is empty; init then closes the screen before share or delete
        // can use it.
        tempListPath.add(filePath);
        init();
    }

    @Override
    protected void init() {
        imgView = findViewById(R.id.imgViewImage);
        btnBack = findViewById(R.id.btnBackViewImage);
        btnShare = findViewById(R.id.btnShareViewImage);
        btnDelete = findViewById(R.id.btnDeleteViewImage);
        tvName = findViewById(R.id.tvNameViewImage);
        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // An empty path, or a file BitmapFactory cannot decode, gives null, which shows an error
        // toast and finishes before the name and image are set.
        Bitmap bitmap = filePath.equals("") ? null : decodeImage(filePath);
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.view_image_error), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The name is the text after the last slash, so "/x/y/shot.png" shows "shot.png".
        String[] temp = filePath.split("/");
        tvName.setText(temp[temp.length - 1]);
        imgView.setImageBitmap(bitmap);
    }

    /**
     * Decodes the image at no more than about 2048 px on its longer side.
     */
    private static Bitmap decodeImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample size until the longer side fits: 4000 x 3000 gives 4000 > 2048, then
        // 2000, so sample 2 and about 2000 x 1500 pixels are decoded. An unreadable file leaves
        // the sizes at -1, so sample stays 1 and the second decode returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 2048) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any pending sticky TranferItemSelect to getInterface straight away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBackViewImage:
                onBackPressed();
                break;
            case R.id.btnShareViewImage:
                // Replaces the VM policy with one that detects nothing, so handing a file path to
                // another app is not flagged.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                BaseAction.shareBA(this, BaseAction.TYPE_MEDIA, tempListPath, false);
                break;
            case R.id.btnDeleteViewImage:
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isSuccess, int totalDelete, ArrayList<String> paths) {
                                if (isSuccess) {
                                    Toast.makeText(ViewImageActivity.this, getString(R.string.xoa_thanh_cong, totalDelete), Toast.LENGTH_SHORT).show();
                                    // Only a screen opened from the library has both the index and
                                    // the callback; one opened from the popup deletes and closes
                                    // without a reload.
                                    if (indexImage != -1 && iReloadFileDelete != null) {
                                        iReloadFileDelete.reload(indexImage);
                                    }
                                    onBackPressed();
                                } else {
                                    Toast.makeText(ViewImageActivity.this, getString(R.string.xoa_that_bai, totalDelete), Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        BaseAction.deleteBA(ViewImageActivity.this, deleteMediaSuccess, tempListPath);
                    }

                    @Override
                    public void onResultCancel() {
                    }
                };
                DialogUntil.showDialogConfirm(this, getString(R.string.xoa_mot_anh), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getInterface(TranferItemSelect transfer) {
        if (transfer != null) {
            iReloadFileDelete = transfer.getiReloadFileDelete();
            indexImage = transfer.getIndex();
            // Removing the sticky event keeps it from reaching this or another viewer again on a
            // later register.
            EventBus.getDefault().removeStickyEvent(transfer);
        }
    }
}
