/*
 * Binds recorded videos to library rows that show file name, size, duration, thumbnail and a
 * selection mark, and wires each row's share, edit and delete buttons plus tap and long press.
 * Delete and taps are handed to the OnClickButtonItem listener together with the list type given
 * to the constructor. Share goes to BaseAction.shareBA, and edit opens a choice dialog that either
 * renames the file in place or posts an event asking for the edit screen. A multi-select mode is
 * kept in the adapter-wide isChoose and count fields: a long press starts or toggles selection,
 * later taps toggle rows while isChoose holds, and endChoose resets both fields. The listener must
 * be set with setOnClickButtonItem before any row is touched.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferShowFragmentEdit;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemVideo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ItemVideoLibraryAdapter extends RecyclerView.Adapter<ItemVideoLibraryAdapter.ItemVideoHolder> {
    private Context context;
    private LayoutInflater inflate;
    private ArrayList<ItemVideo> lstVideo;
    private OnClickButtonItem onClickButtonItem;
    /**
     * Passed back unchanged as the last argument of every listener call, so one listener can tell
     * which list a row came from.
     */
    private int typeListVideoFile;
    /**
     * True while at least one row is selected; while true, a tap toggles the row as well as
     * reporting it.
     */
    public boolean isChoose = false;
    /**
     * Number of rows marked as chosen since the last endChoose; reaching 0 turns isChoose off.
     * Example: long press A gives 1, tap B gives 2, tap B again gives 1, long press A gives 0 and
     * ends selection.
     */
    int count = 0;


    public ItemVideoLibraryAdapter(Context context, ArrayList<ItemVideo> lst, int typeList) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        this.lstVideo = lst;
        this.typeListVideoFile = typeList;
    }

    /** Ends the choice, so the next tap plays again. */
    public void endChoose() {
        // Only these two adapter fields are reset; the choose flags inside the ItemVideo objects
        // keep their values.
        isChoose = false;
        count = 0;
    }

    @NonNull
    @Override
    public ItemVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflate.inflate(R.layout.item_video_select_library, parent, false);
        return new ItemVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVideoHolder holder, int position) {
        // The parts are reused by the rename dialog, where all but the last rebuild the folder
        // path; "/sdcard/Rec/a.mp4" splits into "", "sdcard", "Rec" and "a.mp4".
        String[] arrCharSlash = lstVideo.get(position).getPathVideo().split("/");
        String nameFile = arrCharSlash[arrCharSlash.length - 1];
        holder.tvVideoName.setText(nameFile);

        File file = new File(lstVideo.get(position).getPathVideo());
        // Same math as the edit list: 3,000,000 bytes gives 2.861 MB, shown as 2.86, and a missing
        // file has length 0 and shows 0.0.
        float fileSizeInKB = file.length() / 1024.0F;
        float fileSizeInMB = fileSizeInKB / 1024;
        // Size in MB truncated to two decimals
        float sizeVideo = ((int) (fileSizeInMB * 100)) / 100.0F;
        holder.tvVideoSize.setText(context.getString(R.string.size_video, sizeVideo + ""));

        //    Time Actual
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Stays empty if setDataSource throws, and extractMetadata may return null; both cases end
        // in "00:00" below.
        String time = "";
        // setDataSource throws a RuntimeException for an unusable path or file. The duration then
        // stays empty and the row shows "00:00".
        try {
            retriever.setDataSource(lstVideo.get(position).getPathVideo());
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        // release is declared to throw IOException, so it needs its own try; it runs even when
        // reading the metadata failed.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (time != null) {
            if (!time.equals("")) {
                // The duration is in milliseconds and is cut to whole seconds, e.g. "125400"
                // becomes 125 before MyService.changeCountTimeToString formats it.
                long durantion = Long.parseLong(time);
                String durationString = MyService.changeCountTimeToString((int) (durantion / 1000));
                holder.valueTimeVitaul.setText(durationString);
            } else {
                holder.valueTimeVitaul.setText("00:00");
            }
        } else {
            holder.valueTimeVitaul.setText("00:00");
        }
        if (lstVideo.get(position).getBitmap() != null)
            holder.imgThumnail.setImageBitmap(lstVideo.get(position).getBitmap());
        if (lstVideo.get(position).isChoose()) {
            holder.imgIsChoose.setVisibility(View.VISIBLE);
        } else {
            holder.imgIsChoose.setVisibility(View.GONE);
        }
        // Per-row flags shared by the long-press and click listeners below: index 0 tells the
        // click that ends a long press to do nothing, and index 1 marks that the long press has
        // already acted.
        final boolean[] isLongClick = {false, false};

        // One-element path list handed to BaseAction.shareBA by the share button.
        ArrayList<String> temps = new ArrayList<>();
        temps.add(lstVideo.get(position).getPathVideo());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnDeleteItemVideo:
                        // An empty VmPolicy builder installs a policy with no checks enabled,
                        // replacing any earlier VM policy for the whole process, before the delete
                        // goes to the listener.
                        StrictMode.VmPolicy.Builder builderDeletePage = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builderDeletePage.build());
                        onClickButtonItem.clickButton(OnClickButtonItem.TYPE_BUTTON_DELETE, position, lstVideo.get(position).getPathVideo(), typeListVideoFile);
                        break;
                    case R.id.btnEditItemVideo:
                        // Options come from R.array.edit_choose; index 0 opens the rename dialog,
                        // any other index posts TranferShowFragmentEdit, and the choice list is
                        // dismissed in both cases.
                        String[] arraySelects = context.getResources().getStringArray(R.array.edit_choose);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setSingleChoiceItems(arraySelects, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("acv", "onClick: " + which);
                                if (which == 0) {
                                    Dialog dialogChangeName = new Dialog(context);
                                    dialogChangeName.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialogChangeName.setContentView(R.layout.dialog_change_name_video);
                                    dialogChangeName.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                                    // The rename dialog gets an overlay window type so it can
                                    // appear over other apps; Android O and later require
                                    // TYPE_APPLICATION_OVERLAY in place of TYPE_SYSTEM_ALERT for
                                    // that.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        dialogChangeName.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                    } else {
                                        dialogChangeName.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    }
                                    EditText edtNameVideo = dialogChangeName.findViewById(R.id.edtNameVideo);
                                    TextView btnCancel = dialogChangeName.findViewById(R.id.btnCancelEditName);
                                    TextView btnApply = dialogChangeName.findViewById(R.id.btnApplyEditName);
                                    // The current file name appears only as a hint, so the field
                                    // starts empty.
                                    edtNameVideo.setHint(nameFile);
                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogChangeName.dismiss();
                                        }
                                    });
                                    btnApply.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String newName = edtNameVideo.getText().toString().trim();
                                            // Input is trimmed first, so spaces alone count as
                                            // empty; the dialog stays open after this toast.
                                            if (newName.length() == 0) {
                                                Toast.makeText(context, context.getString(R.string.ten_hop_le), Toast.LENGTH_LONG).show();
                                            } else {
                                                // The input is compared with the full current name
                                                // including its extension; typing "a" for "a.mp4"
                                                // does not match here and goes on to the exists
                                                // check below.
                                                if (newName.equals(nameFile)) {
                                                    dialogChangeName.dismiss();
                                                } else {
                                                    String pathOld = "";
                                                    try {
                                                        for (int i = 0; i < arrCharSlash.length - 1; i++) {
                                                            pathOld = pathOld + arrCharSlash[i];
                                                            pathOld += "/";
                                                        }
                                                        // Every dot is removed from the new name and ".mp4"
                                                        // is appended: for "/sdcard/Rec/a.mp4" and input
                                                        // "my.clip" the target is "/sdcard/Rec/myclip.mp4".
                                                        pathOld = pathOld + newName.replace(".", "") + ".mp4";
                                                        File fileRename = new File(pathOld);
                                                        // An existing target only shows a toast and leaves
                                                        // the dialog open so another name can be entered.
                                                        if (fileRename.exists()) {
                                                            Toast.makeText(context, context.getString(R.string.ten_da_ton_tai), Toast.LENGTH_LONG).show();
                                                        } else {
                                                            // A false result from renameTo becomes an
                                                            // IOException, so it gets the same error toast and
                                                            // dismissal as any other exception in this block.
                                                            if (!file.renameTo(fileRename)) {
                                                                throw new IOException();
                                                            }
                                                            Toast.makeText(context, context.getString(R.string.doi_ten_thanh_cong), Toast.LENGTH_LONG).show();
                                                            // The reload event with TYPE_VIDEO lets subscribers
                                                            // rebuild the video list, since this adapter neither
                                                            // updates lstVideo nor notifies itself after the
                                                            // rename.
                                                            EventBus.getDefault().post(new TranferReloadFile(true, TranferReloadFile.TYPE_VIDEO));
                                                            StrictMode.VmPolicy.Builder builderRule = new StrictMode.VmPolicy.Builder();
                                                            StrictMode.setVmPolicy(builderRule.build());
                                                            dialogChangeName.dismiss();
                                                        }
                                                    } catch (Exception ex) {
                                                        Toast.makeText(context, context.getString(R.string.doi_ten_loi), Toast.LENGTH_LONG).show();
                                                        dialogChangeName.dismiss();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    dialogChangeName.show();
                                } else {
                                    EventBus.getDefault().post(new TranferShowFragmentEdit(true));
                                }
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        break;
                    case R.id.btnShareItemVideo:
                        StrictMode.VmPolicy.Builder builderShartPage = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builderShartPage.build());
                        // Shares the single path in temps after the same VM policy reset as
                        // delete.
                        BaseAction.shareBA(context, BaseAction.TYPE_MEDIA, temps, false);
                        break;
                }
            }
        };
        holder.btnDelete.setOnClickListener(onClickListener);
        holder.btnEdit.setOnClickListener(onClickListener);
        holder.btnShare.setOnClickListener(onClickListener);
        // A long press toggles this row's choice, adjusts count, starts selection mode and calls
        // longClick. It returns false, so Android still delivers the click when the press ends;
        // isLongClick[0] makes that click do nothing, and the click then clears both flags.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isLongClick[1]) {
                    if (!lstVideo.get(position).isChoose()) {
                        Log.d("rtrt", "onLongClick: 222");
                        lstVideo.get(position).setChoose(true);
                        holder.imgIsChoose.setVisibility(View.VISIBLE);
                        isChoose = true;
                        count++;
                    } else {
                        Log.d("rtrt", "onLongClick: 333");
                        lstVideo.get(position).setChoose(false);
                        holder.imgIsChoose.setVisibility(View.GONE);
                        count--;
                    }
                    if (count == 0) {
                        isChoose = false;
                    }
                    isLongClick[0] = true;
                    isLongClick[1] = true;
                    onClickButtonItem.longClick(position, lstVideo.get(position).getPathVideo(), typeListVideoFile);
                } else {
                    // Reached only when a second long press arrives with no click in between; it
                    // just clears the flag, so the next long press toggles again.
                    isLongClick[1] = false;
                }
                return false;
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View SubV) {
                Log.d("rtrt", "onLongClick: 000__" + position);
                // A plain tap toggles the row only while isChoose is true, and clickItem is called
                // either way; only the click that ends a long press skips both.
                if (!isLongClick[0]) {
                    Log.d("rtrt", "onLongClick: 111");
                    if (isChoose) {
                        if (!lstVideo.get(position).isChoose()) {
                            Log.d("rtrt", "onLongClick: 2222");
                            lstVideo.get(position).setChoose(true);
                            count++;
                            holder.imgIsChoose.setVisibility(View.VISIBLE);

                        } else {
                            lstVideo.get(position).setChoose(false);
                            Log.d("rtrt", "onLongClick: 3333");
                            holder.imgIsChoose.setVisibility(View.GONE);
                            count--;
                        }
                        if (count == 0) {
                            isChoose = false;
                        }
                    }
                    onClickButtonItem.clickItem(position, lstVideo.get(position).getPathVideo(), typeListVideoFile);
                }
                // Both flags are cleared after every click, so the next long press on this row
                // acts again.
                isLongClick[0] = false;
                isLongClick[1] = false;
            }
        });
    }

    public void setOnClickButtonItem(OnClickButtonItem onClickButtonItem) {
        this.onClickButtonItem = onClickButtonItem;
    }

    @Override
    public int getItemCount() {
        return lstVideo.size();
    }

    /**
     * Caches the row's views from item_video_select_library.
     */
    public class ItemVideoHolder extends RecyclerView.ViewHolder {
        ImageView btnShare, btnDelete, btnEdit, imgThumnail, imgIsChoose;
        TextView tvVideoName, tvVideoSize;
        TextView valueTimeVitaul;

        public ItemVideoHolder(@NonNull View itemView) {
            super(itemView);
            tvVideoName = itemView.findViewById(R.id.videoNameItemVideo);
            tvVideoSize = itemView.findViewById(R.id.videoZiseItemVideo);
            btnShare = itemView.findViewById(R.id.btnShareItemVideo);
            btnEdit = itemView.findViewById(R.id.btnEditItemVideo);
            imgIsChoose = itemView.findViewById(R.id.imgChooseItemVideo);
            btnDelete = itemView.findViewById(R.id.btnDeleteItemVideo);
            valueTimeVitaul = itemView.findViewById(R.id.tvSumTimeItemVideo);
            imgThumnail = itemView.findViewById(R.id.imgThumnail);
        }
    }

    /**
     * Callbacks for row actions; every method receives the row position, the video path and the
     * list type given to the adapter constructor, and the TYPE_BUTTON constants are the typeButton
     * values for clickButton.
     */
    public interface OnClickButtonItem {
        int TYPE_BUTTON_SHARE = 180;
        int TYPE_BUTTON_EDIT = 181;
        int TYPE_BUTTON_DELETE = 182;

        void clickButton(int typeButton, int potisition, String pathFile, int type);

        void clickItem(int position, String pathFile, int type);

        void clickView(int position, String pathFile, int type);

        void longClick(int position, String pathFile, int type);
    }


}
