/*
 * Backs a library list of video files: each row shows the file name, size, duration read from the
 * file, a thumbnail and a selection mark, plus share, edit and delete buttons. Button taps and row
 * taps are forwarded to an OnClickButtonItem listener, except renaming, which the edit button
 * performs here through a dialog and announces with an EventBus event. A long press starts a
 * selection mode held in the adapter-wide isChoose flag and count; while it lasts, plain taps
 * toggle entries, and it ends when count falls back to zero. Selection state is written into the
 * shared ItemVideo objects.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferShowFragmentEdit;
import com.soltezo.gamespeed.game.booster.apps.recorder.service.MyService;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemVideo;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ItemVideoLibraryAdapter extends RecyclerView.Adapter<ItemVideoLibraryAdapter.ItemVideoHolder> {
    private Context context;
    private LayoutInflater inflate;
    private ArrayList<ItemVideo> lstVideo;
    /**
     * True while selection mode is on: a long press sets it, and it clears when count returns to
     * zero. Public, so code outside the adapter can read it.
     */
    public boolean isChoose = false;
    /**
     * Number of entries selected through this adapter's long presses and taps; it is shared by all
     * rows, so toggling any row moves it.
     */
    int count = 0;

    /**
     * Never read here; it is only echoed back as the last argument of every listener callback.
     */
    private int typeListVideoFile;


    public ItemVideoLibraryAdapter(Context context, ArrayList<ItemVideo> lstVideo,int typeListVideoFile) {
        this.context = context;
        inflate = LayoutInflater.from(context);
        this.lstVideo = lstVideo;
        this.typeListVideoFile=typeListVideoFile;
    }

    @Override
    public ItemVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate.inflate(R.layout.item_video_select_library, parent, false);
        return new ItemVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemVideoHolder itemVideoHolder, final int index) {
        // The split pieces are kept for the rename below, which rebuilds the folder from every
        // piece but the last.
        String name[] = lstVideo.get(index).getPathVideo().split("/");
        final String fileName=name[name.length - 1];
        itemVideoHolder.tvVideoName.setText(fileName);
        final File file = new File(lstVideo.get(index).getPathVideo());
        // A missing file has length 0 and shows as 0.0; 1,048,576 bytes shows as 1.0.
        float sizeVideo = file.length() / 1024.0f / 1024.0f;
        // size in MB, truncated to two decimals
        itemVideoHolder.tvVideoSize.setText(context.getString(R.string.size_video, String.valueOf((int) (sizeVideo * 100) / 100.0f)));
        // Duration is read synchronously on each bind. A file the retriever rejects with
        // RuntimeException shows 00:00.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // Stays empty when setDataSource throws, and extractMetadata returns null when
                    // the file has no duration entry; both end up as 00:00 below.
                    String time = "";
                    try {
                        retriever.setDataSource(lstVideo.get(index).getPathVideo());
                        time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } finally {
                        retriever.release();
                    }
                    if (time == null || time.equals("")) {
                        itemVideoHolder.valueTimeVitaul.setText("00:00");
                    } else {
                        // The duration key is in milliseconds, so "125400" becomes 125 seconds
                        // before it is formatted.
                        long timeCount = Long.parseLong(time);
                        timeCount = timeCount / 1000;
                        time = MyService.changeCountTimeToString((int) timeCount);
                        itemVideoHolder.valueTimeVitaul.setText(time);
                    }

        if (lstVideo.get(index).getBitmap() != null) {
            itemVideoHolder.imgThumnail.setImageBitmap(lstVideo.get(index).getBitmap());
        }
        // Visibility is set both ways because the row may be recycled from a chosen entry.
        if(lstVideo.get(index).isChoose()){
            itemVideoHolder.imgIsChoose.setVisibility(View.VISIBLE);
        }else itemVideoHolder.imgIsChoose.setVisibility(View.GONE);
        // [0]: a long click just happened, [1]: skip the next long click
        final boolean isLongClick[]={false,false};

        // shareBA is given a list of paths; here it holds only this row's path, taken at bind
        // time.
        final ArrayList<String> temps=new ArrayList<>();
        temps.add(lstVideo.get(index).getPathVideo());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all three buttons and picks the action from the clicked
                // view's id.
                switch (v.getId()) {
                    case R.id.btnShareItemVideo:
                        // Replaces the VM policy with one that enables no detections before the
                        // share starts; the delete branch does the same before reporting.
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        BaseAction.shareBA(context, 101,temps ,false);
                        break;
                    case R.id.btnEditItemVideo:
                        // Choices come from the edit_choose array; choice 0 renames in place, and
                        // any other posts TranferShowFragmentEdit(true) on the default EventBus.
                        final String namePages[]=context.getResources().getStringArray(R.array.edit_choose);
                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
                        // Passing -1 leaves no choice checked, so the first tap on any item acts
                        // at once and closes this dialog.
                        alertDialog.setSingleChoiceItems(namePages, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("acv", "onClick: "+which);
                                if(which==0){
                                    final Dialog dialogEditName = new Dialog(context);
                                    dialogEditName.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialogEditName.setContentView(R.layout.dialog_change_name_video);
                                    dialogEditName.getWindow().getAttributes().width= ViewGroup.LayoutParams.MATCH_PARENT;
                                    // The rename dialog gets an overlay window type,
                                    // TYPE_APPLICATION_OVERLAY from Android O and
                                    // TYPE_SYSTEM_ALERT before it; both need the
                                    // draw-over-other-apps permission to be shown.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        dialogEditName.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                    } else {
                                        dialogEditName.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    }
                                    final EditText edtName=(EditText)dialogEditName.findViewById(R.id.edtNameVideo);
                                    TextView btnCancel=(TextView)dialogEditName.findViewById(R.id.btnCancelEditName);
                                    final TextView btnApply=(TextView)dialogEditName.findViewById(R.id.btnApplyEditName);

                                    // The current name is only a hint, so the field starts empty
                                    // and an untouched field is rejected as blank.
                                    edtName.setHint(fileName);
                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogEditName.dismiss();
                                        }
                                    });

                                    btnApply.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String newName=edtName.getText().toString().trim();
                                            // Blank and already-existing names keep the dialog
                                            // open so another name can be typed; a failed rename
                                            // or an exception closes it.
                                            if(newName.length()==0){
                                                Toast.makeText(context, context.getString(R.string.ten_hop_le), Toast.LENGTH_LONG).show();
                                            }else if(!newName.equals(fileName)){
                                                String newPath="";
                                                try{
                                                    // "/sdcard/Rec/a.mp4" splits into "", "sdcard",
                                                    // "Rec", "a.mp4"; joining all but the last with "/"
                                                    // gives "/sdcard/Rec/".
                                                    for(int i=0;i<name.length-1;i++){
                                                        newPath+=name[i]+"/";
                                                    }
                                                    // Every dot is removed and .mp4 appended, so
                                                    // "clip.v2" becomes "clipv2.mp4" in the same folder.
                                                    newPath+=newName.replace(".","")+".mp4";
                                                    File newFile=new File(newPath);
                                                    if(newFile.exists()){
                                                        Toast.makeText(context, context.getString(R.string.ten_da_ton_tai), Toast.LENGTH_LONG).show();
                                                    }else if(!file.renameTo(newFile)){
                                                        Toast.makeText(context, context.getString(R.string.doi_ten_loi), Toast.LENGTH_LONG).show();
                                                        dialogEditName.dismiss();
                                                    }else {
                                                        Toast.makeText(context, context.getString(R.string.doi_ten_thanh_cong), Toast.LENGTH_LONG).show();
                                                        // lstVideo is not updated here, so this row still
                                                        // holds the old path until the list itself is
                                                        // changed.
                                                        EventBus.getDefault().post(new TranferReloadFile(true, 1301));
                                                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                        StrictMode.setVmPolicy(builder.build());
                                                        dialogEditName.dismiss();
                                                    }
                                                }catch (Exception ex){
                                                    Toast.makeText(context, context.getString(R.string.doi_ten_loi), Toast.LENGTH_LONG).show();
                                                    dialogEditName.dismiss();
                                                }
                                            }else {
                                                dialogEditName.dismiss();
                                            }
                                        }
                                    });
                                    dialogEditName.show();
                                }else {
                                    EventBus.getDefault().post(new TranferShowFragmentEdit(true));
                                }
                                // The choice dialog closes after either choice; the rename dialog,
                                // if opened, stays up on its own.
                                dialog.dismiss();
                            }
                        });
                        alertDialog.create().show();
                        break;
                    case R.id.btnDeleteItemVideo:
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        // Deleting is left to the listener; the adapter only reports the button
                        // type, position, path and list type.
                        onClickButtonItem.clickButton(OnClickButtonItem.TYPE_BUTTON_DELETE, index,lstVideo.get(index).getPathVideo(),typeListVideoFile);
                        break;
                }
            }
        };
        itemVideoHolder.btnDelete.setOnClickListener(listener);
        itemVideoHolder.btnEdit.setOnClickListener(listener);
        itemVideoHolder.btnShare.setOnClickListener(listener);

        // Returning false leaves the long press unconsumed, so Android also delivers a click when
        // the finger lifts; isLongClick[0] lets that trailing click be dropped.
        itemVideoHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press arriving while [1] is still set is ignored once and clears the
                // flag; any click clears [1] before the next long press.
                if(isLongClick[1]){
                    isLongClick[1]=false;
                    return false;
                }
                // Toggles this entry and adjusts count; the first long press on an unselected
                // entry turns selection mode on.
                if (!lstVideo.get(index).isChoose()) {
                    Log.d("rtrt", "onLongClick: 222");
                    lstVideo.get(index).setChoose(true);
                    itemVideoHolder.imgIsChoose.setVisibility(View.VISIBLE);
                    isChoose = true;
                    count++;
                } else {
                    Log.d("rtrt", "onLongClick: 333");
                    lstVideo.get(index).setChoose(false);
                    itemVideoHolder.imgIsChoose.setVisibility(View.GONE);
                    count--;
                }
                // Unselecting the last chosen entry leaves count at 0 and ends selection mode.
                if (count == 0) {
                    isChoose = false;
                }
                isLongClick[0]=true;
                isLongClick[1]=true;
                // Called after the toggle, so the listener sees the entry's new choose state.
                onClickButtonItem.longClick(index,lstVideo.get(index).getPathVideo(),typeListVideoFile);
                return false;
            }
        });
        itemVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("rtrt", "onLongClick: 000__"+index);
                // Drops the click that follows an unconsumed long press, so one press does not
                // toggle the entry twice.
                if(isLongClick[0]){
                    isLongClick[0]=false;
                    isLongClick[1]=false;
                }else {
                    Log.d("rtrt", "onLongClick: 111");
                    // Outside selection mode a tap changes no state here and is only reported.
                    if (isChoose) {
                        if (!lstVideo.get(index).isChoose()) {
                            Log.d("rtrt", "onLongClick: 2222");
                            lstVideo.get(index).setChoose(true);
                            count++;
                            itemVideoHolder.imgIsChoose.setVisibility(View.VISIBLE);
                        } else {
                            lstVideo.get(index).setChoose(false);
                            Log.d("rtrt", "onLongClick: 3333");
                            itemVideoHolder.imgIsChoose.setVisibility(View.GONE);
                            count--;
                        }
                        if (count == 0) {
                            isChoose = false;
                        }
                    }
                    isLongClick[1]=false;
                    // Reported in both modes, after any toggle, so the listener sees the updated
                    // choose flag.
                    onClickButtonItem.clickItem(index,lstVideo.get(index).getPathVideo(),typeListVideoFile);
                }
            }
        });
    }

    /**
     * Must be set before the first button tap, row tap or long press, since every handler above
     * calls it.
     */
    private OnClickButtonItem onClickButtonItem;

    public void setOnClickButtonItem(OnClickButtonItem onClickButtonItem) {
        this.onClickButtonItem = onClickButtonItem;
    }

    @Override
    public int getItemCount() {
        return lstVideo.size();
    }

    public class ItemVideoHolder extends RecyclerView.ViewHolder {
        ImageView btnEdit, btnShare, imgIsChoose, btnDelete,imgThumnail;
        TextView tvVideoName, tvVideoSize, valueTimeVitaul;

        public ItemVideoHolder(View view) {
            super(view);
            tvVideoName = (TextView) view.findViewById(R.id.videoNameItemVideo);
            tvVideoSize = (TextView) view.findViewById(R.id.videoZiseItemVideo);
            btnShare = (ImageView) view.findViewById(R.id.btnShareItemVideo);
            btnEdit = (ImageView) view.findViewById(R.id.btnEditItemVideo);
            imgIsChoose = (ImageView) view.findViewById(R.id.imgChooseItemVideo);
            btnDelete = (ImageView) view.findViewById(R.id.btnDeleteItemVideo);
            valueTimeVitaul=(TextView)view.findViewById(R.id.tvSumTimeItemVideo);
            imgThumnail=(ImageView)view.findViewById(R.id.imgThumnail);
        }
    }

    /**
     * Callbacks for the rows; each method receives the row position, the file path and the
     * typeListVideoFile given to the constructor, and the TYPE_BUTTON_ constants tag the first
     * argument of clickButton.
     */
    public interface OnClickButtonItem {
        int TYPE_BUTTON_SHARE = 180;
        int TYPE_BUTTON_EDIT = 181;
        int TYPE_BUTTON_DELETE = 182;

        void clickButton(int type, int index, String path,int typeListVideFile);
        void clickView(int index, String path,int typeListVideFile);
        void longClick(int index, String path,int typeListVideFile);
        void clickItem(int index, String path,int typeListVideFile);
    }
}
