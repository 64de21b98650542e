/*
 * Shows the image files of one app folder in a three-column grid with two modes: a tap opens an
 * image in ViewImageActivity, and a long press starts a multi-select mode with a bar to share,
 * delete or clear the selection. init binds the grid to lstImage. A background thread then lists
 * the folder, sorts the items and posts them into lstImage on the main thread, and after that
 * decodes small thumbnails into the same item objects through lstLoaded. typeClick and breakClick
 * carry the mode between the click handlers, and a sticky TranferReloadFile event of type 1300
 * repeats the load.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ads.Idelegate;
import com.soltezo.gamespeed.game.booster.apps.ads.MyAdsController;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.IReloadFileDelete;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.ItemImageClick;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferItemSelect;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.ItemImage;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.activity.ViewImageActivity;
import com.soltezo.gamespeed.game.booster.apps.recorder.view.adapter.ItemImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryImageFragment extends BaseFragment implements ItemImageClick {
    ItemImageAdapter itemImageAdapter;
    GridView gridView;
    View rootView;
    double lastPosition = 0;
    /**
     * Filled in init with the screen width divided by 1 to 5; on a 1080-pixel screen it holds
     * 1080, 540, 360, 270, 216.
     */
    int[] lstSizeItem = new int[5];
    float lastYLocationTouch = -1;
    TextView tvCountChoose, tvEmpty;
    ImageView btnDelete, btnShare, btnRechoose;
    RelativeLayout layoutControl;
    ArrayList<ItemImage> lstImage;
    int countGridView = 3;
    int WIDTH_SCREEN = 0;
    /**
     * Counts long presses since selection mode was last left, and is reset to 0 on clearing or on
     * a reported delete. A value of exactly 1 makes the next tap on a chosen item leave it chosen.
     */
    int breakClick = 0;
    Context context;
    boolean isClickView = false;
    /**
     * Written by the loading thread and read by getThumbnail. It holds the same ItemImage objects
     * that are copied into lstImage, so bitmaps set through it show in the grid.
     */
    volatile ArrayList<ItemImage> lstLoaded = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set only when a container is given, and init and every handler use it, so
        // init needs this call to have had a non-null container.
        if (container != null) {
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_library_image, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRechooseLibraryImage:
                // Clearing every selection also returns to view mode and resets the long-press
                // counter, so the next long press starts a fresh selection.
                for (ItemImage itemImage : lstImage) {
                    itemImage.setStatusChoose(false);
                }
                typeClick = TYPE_VIEW;

                breakClick = 0;
                if (itemImageAdapter != null) {
                    itemImageAdapter.notifyDataSetChanged();
                }
                layoutControl.setVisibility(View.GONE);
                break;
            case R.id.btnShareLibraryImage:
                List<String> lstPath = new ArrayList<>();
                for (ItemImage itemImage : lstImage) {
                    if (itemImage.isStatusChoose()) {
                        lstPath.add(itemImage.getPathImage());
                    }
                }
                // Installing an empty VmPolicy turns off every VM-level StrictMode check for the
                // whole process before the paths are passed on; the delete path does the same.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                BaseAction.shareBA(context, 101, lstPath, false);
                break;
            case R.id.btnDeleteLibraryImage:
                List<String> lstPathDelete = new ArrayList<>();
                for (ItemImage itemImage : lstImage) {
                    if (itemImage.isStatusChoose()) {
                        lstPathDelete.add(itemImage.getPathImage());
                    }
                }
                // Nothing is deleted until the user confirms; cancel leaves the selection and the
                // mode as they were.
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(boolean isDelete, int lstFileSelect, ArrayList<String> lstResult) {
                                // Only a reported delete ends selection mode. The toast and the
                                // list pruning run either way, using the count and the paths the
                                // callback supplies.
                                if (isDelete) {
                                    typeClick = TYPE_VIEW;

                                    breakClick = 0;
                                    layoutControl.setVisibility(View.GONE);
                                }

                                Toast.makeText(context, getString(R.string.xoa_thanh_cong, lstFileSelect), Toast.LENGTH_SHORT).show();
                                // Drops every item whose path is in lstResult. For a list A, B, C
                                // with B deleted, B is removed at index 1, i steps back to 0, and
                                // the loop resumes at C, which is now at index 1.
                                for (int i = 0; i < lstImage.size(); i++) {
                                    for (String itemResult : lstResult) {
                                        if (lstImage.get(i).getPathImage().equals(itemResult)) {
                                            lstImage.remove(i);
                                            // re-check the element that shifted into this index
                                            i--;
                                            break;
                                        }
                                    }
                                }

                                // A fresh adapter is bound to the same pruned list, so the grid
                                // redraws from scratch.
                                itemImageAdapter = new ItemImageAdapter(context, lstImage, LibraryImageFragment.this);
                                gridView.setAdapter(itemImageAdapter);
                            }
                        };
                        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder1.build());
                        BaseAction.deleteBA(context, deleteMediaSuccess, lstPathDelete);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_nhieu_anh, lstPathDelete.size()), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);
                break;
        }
    }

    /**
     * typeClick is TYPE_VIEW while taps open images and TYPE_CHOOSE while taps toggle selection.
     */
    private static final int TYPE_VIEW = 0;
    private static final int TYPE_CHOOSE = 1;
    int typeClick;

    @Override
    protected void init() {
        typeClick = TYPE_VIEW;

        // Measures the display width once; the item widths and the size table below derive from
        // it.
        Point size = new Point();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        d.getSize(size);

        WIDTH_SCREEN = size.x;

        // Entry i-1 is the width for i columns; for example, i = 3 on a 1080-pixel screen gives
        // 360.
        for (int i = 1; i <= 5; i++) {
            int v = (WIDTH_SCREEN / i);
            lstSizeItem[i - 1] = v;

        }

        gridView = rootView.findViewById(R.id.gridViewLibraryImage);
        tvCountChoose = rootView.findViewById(R.id.tvCountChooseLibraryImage);
        btnRechoose = rootView.findViewById(R.id.btnRechooseLibraryImage);
        btnDelete = rootView.findViewById(R.id.btnDeleteLibraryImage);
        btnShare = rootView.findViewById(R.id.btnShareLibraryImage);
        layoutControl = rootView.findViewById(R.id.layoutControlLibraryImage);
        // The action bar and the empty text start hidden, and appear only once a selection exists
        // or a load finds nothing.
        layoutControl.setVisibility(View.GONE);
        tvEmpty = rootView.findViewById(R.id.tvEmptyLibraryImage);
        tvEmpty.setVisibility(View.GONE);

        btnShare.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnRechoose.setOnClickListener(this);

        // The grid starts bound to an empty list. The background thread below builds the items and
        // hands them to that list on the main thread.
        lstImage = new ArrayList<>();
        itemImageAdapter = new ItemImageAdapter(context, lstImage, this);
        gridView.setAdapter(itemImageAdapter);
        gridView.setNumColumns(countGridView);

        // In view mode a tap opens the image; in choose mode it toggles the tapped item and keeps
        // the counter and the action bar in step.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView   , View view, int i, long l) {
                ItemImage itemImage = lstImage.get(i);
                if (typeClick == TYPE_VIEW) {

                    // Passed to the viewer through the sticky TranferItemSelect together with the
                    // tapped index. Calling reload with that index removes the item here, and an
                    // index at or past the end of the list is ignored.
                    IReloadFileDelete iReloadFileDelete = new IReloadFileDelete() {
                        @Override
                        public void reload(int lastPostClick) {
                            if (lstImage != null && lastPostClick < lstImage.size()) {
                                lstImage.remove(lastPostClick);
                                if (itemImageAdapter != null) {
                                    itemImageAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    };

                    EventBus.getDefault().postSticky(new TranferItemSelect(iReloadFileDelete, i));
                    Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The path string is parsed as the intent's data URI, and the viewer also
                    // receives the index through the sticky event posted just before.
                    intent.setData(Uri.parse(itemImage.getPathImage()));
                    startActivity(intent);
                    // The ad request runs after the viewer is started, with a callback that does
                    // nothing.
                    MyAdsController.showAdsFullBeforeDoAction(new Idelegate() {
                        @Override
                        public void callBack(Object state, int type) {}
                    });
                    isClickView = true;
                } else {
                    if (itemImage.isStatusChoose()) {
                        Log.d("asc", "onItemClick: " + breakClick);
                        // Right after the long press that entered choose mode, breakClick is 1, so
                        // the first tap on a chosen item only moves it to 2 instead of unchoosing
                        // it.
                        if (breakClick != 1) {
                            itemImage.setStatusChoose(false);
                            int countLstItemSelect = countSelect();
                            // Unchoosing the last item leaves choose mode and hides the bar, so
                            // the next tap opens an image again.
                            if (countLstItemSelect == 0) {
                                Log.d("asc", "onItemClick: ");
                                layoutControl.setVisibility(View.GONE);
                                typeClick = TYPE_VIEW;
                            } else
                                tvCountChoose.setText(getString(R.string.so_luong_da_chon_anh, countLstItemSelect));
                        } else {
                            breakClick++;
                        }
                    } else {
                        itemImage.setStatusChoose(true);
                        int countLstItemSelect = countSelect();

                        // The first choice shows the bar; later choices only update the count
                        // text.
                        if (countLstItemSelect == 1) {
                            layoutControl.setVisibility(View.VISIBLE);
                            tvCountChoose.setText(getString(R.string.so_luong_da_chon_anh, countLstItemSelect));
                        } else {
                            tvCountChoose.setText(getString(R.string.so_luong_da_chon_anh, countLstItemSelect));
                        }
                    }
                    if (itemImageAdapter != null) {
                        itemImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Counted on every long press, in either mode.
                breakClick++;
                Log.d("asc", "onItemLongClick: ");
                // From view mode, a long press enters choose mode with the pressed item chosen. In
                // choose mode, it opens the image as a tap does in view mode, but without the ad
                // request.
                if (typeClick == TYPE_VIEW) {
                    typeClick = TYPE_CHOOSE;
                    ItemImage itemImage1 = lstImage.get(i);
                    itemImage1.setStatusChoose(true);
                    int countLstItemSelect = countSelect();
                    layoutControl.setVisibility(View.VISIBLE);
                    tvCountChoose.setText(getString(R.string.so_luong_da_chon_anh, countLstItemSelect));
                    if (itemImageAdapter != null) {
                        itemImageAdapter.notifyDataSetChanged();
                    }
                } else {
                    IReloadFileDelete iReloadFileDelete = new IReloadFileDelete() {
                        @Override
                        public void reload(int lastPostClick) {
                            if (lstImage != null && lastPostClick < lstImage.size()) {
                                lstImage.remove(lastPostClick);
                                if (itemImageAdapter != null) {
                                    itemImageAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    };

                    EventBus.getDefault().postSticky(new TranferItemSelect(iReloadFileDelete, i));
                    Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(Uri.parse(lstImage.get(i).getPathImage()));
                    startActivity(intent);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Loading runs off the main thread: getListFile posts its result into lstImage, and
        // getThumbnail then decodes bitmaps for the same items.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (lstImage != null) {
                    lstImage.clear();
                }
                getListFile();
                getThumbnail();
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Works on the items last stored by getListFile. Decoding runs on the calling thread, and only
     * the redraw is posted to the main thread.
     */
    private void getThumbnail() {
        List<ItemImage> items = lstLoaded;
        for (int i = 0; i < items.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decodes at one eighth of each side, then scales to 120 by 120 without keeping the
            // aspect ratio; a 4000x3000 photo is decoded at 500x375 and then squeezed to 120x120.
            options.inSampleSize = 8;

            Bitmap bitmap = BitmapFactory.decodeFile(items.get(i).getPathImage(), options);
            // Files that BitmapFactory cannot decode give null and get no thumbnail.
            if (bitmap != null) {
                Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
                items.get(i).setBitmapValue(bitmap1);
                if (itemImageAdapter != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            itemImageAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }
    }


    /**
     * Sorts in place by the string form of getTimeCreate, largest first. The strings compare
     * character by character, so values with the same number of digits come out in descending
     * numeric order.
     */
    public void sapXepList(List<ItemImage> lstSeletion) {
        Collections.sort(lstSeletion, new Comparator<ItemImage>() {
            @Override
            public int compare(ItemImage o1, ItemImage o2) {
                return String.valueOf(o2.getTimeCreate()).compareTo(String.valueOf(o1.getTimeCreate()));
            }
        });
    }

    private void getListFile() {
        final ArrayList<ItemImage> lstNew = new ArrayList<>();
        // Each file path is built as folder plus file name, so the folder string must end with a
        // separator.
        String folder = FileUntil.getFolder(context, 160);
        File directory = new File(folder);
        File[] files = directory.listFiles();
        // listFiles gives null when the folder is missing or unreadable. That case and an empty
        // folder both clear the grid and show the empty text.
        if (files == null || files.length == 0) {
            lstLoaded = lstNew;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    lstImage.clear();
                    if (itemImageAdapter != null) {
                        itemImageAdapter.notifyDataSetChanged();
                    }
                    tvEmpty.setVisibility(View.VISIBLE);
                    layoutControl.setVisibility(View.GONE);
                }
            });
        } else {
            for (int i = 0; i < (files).length; i++) {
                //to read each file
                String path = folder + files[i].getName();
                long lastModified = files[i].lastModified();
                // Each item starts unchosen, with a width of one grid column, WIDTH_SCREEN /
                // countGridView; for example, 1080 / 3 = 360.
                lstNew.add(new ItemImage(path, false, WIDTH_SCREEN / countGridView, 0L, lastModified));

                // These posts redraw the list already shown; the new items reach lstImage only in
                // the final post below.
                if (itemImageAdapter != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            itemImageAdapter.notifyDataSetChanged();

                        }
                    });
                }

            }

            // Sorted after the loop, before the items are handed to the grid.
            sapXepList(lstNew);
            // Set before the post, so getThumbnail, called next on the same thread, sees the new
            // items even if the grid has not received them yet.
            lstLoaded = lstNew;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Clearing before adding makes each load replace the grid contents instead of
                    // appending to them.
                    lstImage.clear();
                    lstImage.addAll(lstNew);
                    if (itemImageAdapter != null) {
                        itemImageAdapter.notifyDataSetChanged();
                    }
                    // Both branches hide the action bar, because the old items and any selection
                    // on them have just been replaced.
                    if (lstImage.isEmpty()) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        layoutControl.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                        layoutControl.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Counts chosen items by walking the whole list. Each toggle uses the count to update the
     * counter text and to detect when the last item is unchosen.
     */
    private int countSelect() {
        int countLstItemSelect = 0;
        for (ItemImage itemImage : lstImage) {
            if (itemImage.isStatusChoose()) {
                countLstItemSelect++;
            }
        }
        return countLstItemSelect;
    }

    @Override
    public void onItemImageClick(ItemImage itemImage) {

    }

    @Override
    public void onItemImageLongClick(ItemImage itemImage) {

    }


    /**
     * Runs on the main thread and, being sticky, also receives an event that was posted before the
     * subscription.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkReloadFile(TranferReloadFile tranferReloadFile) {
        if (tranferReloadFile != null) {
            Log.d("gágasg", "checkReloadFile: ");
            if (tranferReloadFile.isReload()) {
                // Only media type 1300 triggers a reload; other reload events are consumed without
                // action.
                if (tranferReloadFile.getTypeMedia() == 1300) {
                    // getListFile replaces the list contents on the main thread, so the reload
                    // replaces the items rather than adding to them.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getListFile();
                            getThumbnail();
                        }
                    }.start();

                }
            }
            // Removing the sticky event after handling it stops EventBus delivering it again to a
            // later subscriber, whatever its type or flag.
            EventBus.getDefault().removeStickyEvent(tranferReloadFile);
        }


    }

}
