/*
 * Shows images from the capture folder in a grid. In view mode a tap opens the image in
 * ViewImageActivity after the ad controller's callback; a long press enters choose mode, where
 * taps toggle selection for sharing or deleting several files. init wires the views and listeners,
 * then starts a background thread that runs getListFile and then getThumbnail. The first builds a
 * sorted list and posts its swap into lstImage on the main thread; the second decodes small
 * bitmaps into the same ItemImage objects. A sticky TranferReloadFile event received between
 * onStart and onStop repeats that load for images.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.fragment;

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
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseFragment;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.IReloadFileDelete;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.ItemImageClick;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferItemSelect;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferReloadFile;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.DialogUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.ItemImage;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.activity.ViewImageActivity;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.adapter.ItemImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ItemImageClick lets the adapter take this fragment as its callback, but both callbacks are
 * empty; grid clicks are handled by the listeners set in init.
 */
public class LibraryImageFragment extends BaseFragment implements ItemImageClick {
    View rootView;
    Context context;
    GridView gridView;
    TextView tvCountChoose;
    ImageView btnRechoose;
    ImageView btnShare;
    ImageView btnDelete;
    RelativeLayout layoutControl;
    TextView tvEmpty;
    ArrayList<ItemImage> lstImage;
    /**
     * Holds the last list built by getListFile, which getThumbnail reads on the same loader
     * thread; it is volatile so a load started by checkReloadFile sees a list assigned by an
     * earlier loader thread.
     */
    private volatile List<ItemImage> lstLoaded = new ArrayList<>();
    ItemImageAdapter itemImageAdapter;
    double lastPosition = 0.0;
    /**
     * Holds item widths for one to five columns, filled in init; on a 1080-pixel-wide screen they
     * are 1080, 540, 360, 270 and 216.
     */
    int[] lstSizeItem = new int[5];
    float lastYLocationTouch = -1.0f;
    /**
     * Sets the grid's column count and is also the divisor for each item's width in getListFile.
     */
    int countGridView = 3;
    int WIDTH_SCREEN = 0;
    /**
     * Counts long presses since choose mode was last reset; the value 1 marks the click that
     * follows the long press that entered choose mode (see onItemClick).
     */
    int breakClick = 0;
    boolean isClickView = false;

    /**
     * loại
     * view hình ảnh
     */
    private static final int TYPE_VIEW = 0;
    /**
     * loại
     * chọn nhiều file
     */
    private static final int TYPE_CHOOSE = 1;
    /**
     * Holds either TYPE_VIEW or TYPE_CHOOSE and decides whether a grid click opens the image or
     * toggles its selection.
     */
    int typeClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is only set here, and init uses it to reach the window service, so init relies
        // on this having run with a non-null container.
        if (container != null) {
            context = container.getContext();
        }
        rootView = inflater.inflate(R.layout.fragment_library_image, container, false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDeleteLibraryImage:
                // Paths are gathered before the dialog opens, so the confirmation count and the
                // set passed for deletion both match the selection at the moment of the tap.
                final List<String> lstImageDelete = new ArrayList<>();
                for (ItemImage img : lstImage) {
                    if (img.isStatusChoose()) {
                        lstImageDelete.add(img.getPathImage());
                    }
                }
                DialogUntil.OnResultClickDialog onResultClickDialog = new DialogUntil.OnResultClickDialog() {
                    @Override
                    public void onResultOk() {
                        DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                            @Override
                            public void deleteSuccess(final boolean isEmpty, int sizeDelete, ArrayList<String> lstFileDelete) {
                                // When the callback reports nothing left, choose mode is reset and
                                // the share and delete bar is hidden, as after a rechoose.
                                if (isEmpty) {
                                    typeClick = TYPE_VIEW;
                                    breakClick = 0;
                                    layoutControl.setVisibility(View.GONE);
                                }
                                Toast.makeText(context, getString(R.string.xoa_thanh_cong, sizeDelete), Toast.LENGTH_SHORT).show();
                                // Drops entries of lstImage whose path appears in lstFileDelete,
                                // then binds a fresh adapter over the same list and shows the
                                // empty label if the list has emptied.
                                for (int i = 0; i < lstImage.size(); i++) {
                                    for (String file : lstFileDelete) {
                                        if (lstImage.get(i).getPathImage().equals(file)) {
                                            lstImage.remove(i);
                                        }
                                    }
                                }
                                itemImageAdapter = new ItemImageAdapter(context, lstImage, LibraryImageFragment.this);
                                gridView.setAdapter(itemImageAdapter);
                                tvEmpty.setVisibility(lstImage.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        };
                        // Installs a VmPolicy built from a fresh builder with no detections
                        // enabled before BaseAction handles the files; sharing does the same.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        BaseAction.deleteBA(context, deleteMediaSuccess, lstImageDelete);
                    }

                    @Override
                    public void onResultCancel() {

                    }
                };
                // Nothing is deleted until the user confirms; cancel does nothing and keeps the
                // current selection.
                DialogUntil.showDialogConfirm(context, getString(R.string.xoa_nhieu_anh, lstImageDelete.size()), getString(R.string.btn_co), getString(R.string.btn_khong), onResultClickDialog, false);
                break;
            case R.id.btnRechooseLibraryImage:
                // Clears every selection and returns to view mode; breakClick is zeroed so the
                // next long press starts its count again.
                for (ItemImage img : lstImage) {
                    img.setStatusChoose(false);
                }
                typeClick = TYPE_VIEW;
                breakClick = 0;
                if (itemImageAdapter != null) {
                    itemImageAdapter.notifyDataSetChanged();
                }
                layoutControl.setVisibility(View.GONE);
                break;
            case R.id.btnShareLibraryImage:
                List<String> lstPathShared = new ArrayList<>();
                for (ItemImage itemImage : lstImage) {
                    if (itemImage.isStatusChoose()) {

                        lstPathShared.add(itemImage.getPathImage());
                    }
                }
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // Only the chosen paths are shared; with none chosen, the list passed is empty.
                BaseAction.shareBA(context, BaseAction.TYPE_MEDIA, lstPathShared, false);
                break;
        }
    }

    @Override
    protected void init() {
        typeClick = TYPE_VIEW;
        Point size = new Point();
        // The display width is read once here; every item width and the lstSizeItem table derive
        // from it.
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        w.getDefaultDisplay().getSize(size);
        WIDTH_SCREEN = size.x;
        for (int i = 1; i <= 5; i++) {
            int dataWidth = WIDTH_SCREEN / i;
            lstSizeItem[i - 1] = dataWidth;
        }

        gridView = rootView.findViewById(R.id.gridViewLibraryImage);
        tvCountChoose = rootView.findViewById(R.id.tvCountChooseLibraryImage);
        btnRechoose = rootView.findViewById(R.id.btnRechooseLibraryImage);
        btnDelete = rootView.findViewById(R.id.btnDeleteLibraryImage);
        btnShare = rootView.findViewById(R.id.btnShareLibraryImage);
        layoutControl = rootView.findViewById(R.id.layoutControlLibraryImage);
        // The control bar and the empty label both start hidden until the first load decides which
        // to show.
        layoutControl.setVisibility(View.GONE);
        tvEmpty = rootView.findViewById(R.id.tvEmptyLibraryImage);
        tvEmpty.setVisibility(View.GONE);

        btnShare.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnRechoose.setOnClickListener(this);

        // lstImage stays the backing list of the adapter. Loads clear and refill it rather than
        // replacing it, and a delete binds a new adapter to the same list.
        lstImage = new ArrayList<>();
        itemImageAdapter = new ItemImageAdapter(context, lstImage, this);
        gridView.setAdapter(itemImageAdapter);
        gridView.setNumColumns(countGridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes lstImage directly, so the grid must be bound to an adapter over
                // lstImage in the same order.
                final ItemImage itemImage = lstImage.get(position);
                if (typeClick == TYPE_VIEW) {
                    // Handed to the viewer through a sticky event so it can later ask the grid to
                    // drop the entry at a given position; positions past the end are ignored.
                    IReloadFileDelete iDeleteFile = new IReloadFileDelete() {
                        @Override
                        public void reload(int position) {
                            if (lstImage != null && position < lstImage.size()) {
                                lstImage.remove(position);
                                if (itemImageAdapter != null) {
                                    itemImageAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    };
                    EventBus.getDefault().postSticky(new TranferItemSelect(iDeleteFile, position));
                    final Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(Uri.parse(itemImage.getPathImage()));
                    // The activity is started only from the ad controller's callback, so opening
                    // the image waits for whatever showAdsFullBeforeDoAction does first.
                    MyAdsController.showAdsFullBeforeDoAction(new Idelegate() {
                        @Override
                        public void callBack(Object object, int b) {
                            startActivity(intent);
                        }
                    });
                    isClickView = true;
                } else {
                    // In choose mode a click toggles the item. Because the long-press listener
                    // returns false, the press that entered choose mode also arrives here with its
                    // item already selected and breakClick at 1; that case only raises breakClick
                    // to 2 instead of deselecting.
                    if (itemImage.isStatusChoose()) {
                        Log.d("asc", "onItemClick: " + breakClick);
                        if (breakClick != 1) {
                            itemImage.setStatusChoose(false);
                            int nSelect = countSelect();
                            // Deselecting the last chosen item leaves choose mode and hides the
                            // bar.
                            if (nSelect == 0) {
                                Log.d("asc", "onItemClick: ");
                                layoutControl.setVisibility(View.GONE);
                                typeClick = TYPE_VIEW;
                                breakClick = 0;
                            } else {
                                tvCountChoose.setText(getString(R.string.so_luong_da_chon_anh, nSelect));
                            }
                        } else {
                            breakClick++;
                        }
                    } else {
                        itemImage.setStatusChoose(true);
                        int nSelect = countSelect();
                        // Selecting the first item makes the bar visible; both branches write the
                        // same count text.
                        if (nSelect == 1) {
                            layoutControl.setVisibility(View.VISIBLE);
                            tvCountChoose.setText(getString(R.string.so_luong_da_chon_anh, nSelect));
                        } else {
                            tvCountChoose.setText(getString(R.string.so_luong_da_chon_anh, nSelect));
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
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // breakClick is raised before the mode check, so the long press that enters choose
                // mode leaves it at 1.
                breakClick++;
                Log.d("asc", "onItemLongClick: ");
                if (typeClick == TYPE_VIEW) {
                    typeClick = TYPE_CHOOSE;
                    final ItemImage itemImage = lstImage.get(position);
                    itemImage.setStatusChoose(true);
                    int nSelect = countSelect();
                    layoutControl.setVisibility(View.VISIBLE);
                    tvCountChoose.setText(getString(R.string.so_luong_da_chon_anh, nSelect));

                    if (itemImageAdapter != null) {
                        itemImageAdapter.notifyDataSetChanged();
                    }
                } else {
                    // In choose mode a long press opens the image the same way a view-mode click
                    // does, without changing the selection.
                    IReloadFileDelete iDeleteFile = new IReloadFileDelete() {
                        @Override
                        public void reload(int position) {
                            if (lstImage != null && position < lstImage.size()) {
                                lstImage.remove(position);
                                if (itemImageAdapter != null) {
                                    itemImageAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    };
                    EventBus.getDefault().postSticky(new TranferItemSelect(iDeleteFile, position));
                    final Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(Uri.parse(lstImage.get(position).getPathImage()));
                    MyAdsController.showAdsFullBeforeDoAction(new Idelegate() {
                        @Override
                        public void callBack(Object object, int b) {
                            startActivity(intent);
                        }
                    });
                }
                // Returning false leaves the press unconsumed, which is why the item click
                // listener also runs after a long press.
                return false;
            }
        });


        // Clears any items left from an earlier init before the new load; the loader also posts
        // its own clear on the main thread.
        if (lstImage != null) {
            lstImage.clear();
        }
        // getListFile must finish before getThumbnail, since getThumbnail decodes the list that
        // getListFile stores in lstLoaded.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getListFile();
                getThumbnail();
            }
        }.start();
    }

    @Override
    public void onItemImageClick(ItemImage itemImage) {

    }

    @Override
    public void onItemImageLongClick(ItemImage itemImage) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop; a sticky reload event posted while the
        // fragment is stopped is delivered at the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the loader thread. Each image is decoded at one eighth of its width and height, then
     * scaled to 120 by 120; a 4000 by 3000 photo decodes at 500 by 375 before scaling. A file that
     * fails to decode gets no bitmap, and a refresh is posted for each decoded image, so
     * thumbnails appear one at a time.
     */
    private void getThumbnail() {
        List<ItemImage> lstLoad = lstLoaded;
        for (int i = 0; i < lstLoad.size(); i++) {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(lstLoad.get(i).getPathImage(), bmOptions);
            if (bitmap != null) {
                Bitmap bitmapValue = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
                lstLoad.get(i).setBitmapValue(bitmapValue);
                if (itemImageAdapter != null) {
                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    itemImageAdapter.notifyDataSetChanged();
                                }
                            });
                }
            }
        }
    }

    public void sapXepList(List<ItemImage> lst) {
        // Orders items by the decimal text of timeCreate, larger text first, comparing the strings
        // rather than the numbers: 2000 sorts before 1000, and times with the same digit count end
        // up newest first.
        Collections.sort(lst, new Comparator<ItemImage>() {
            @Override
            public int compare(ItemImage itemImage, ItemImage itemImage2) {
                String time1 = String.valueOf(itemImage2.getTimeCreate());
                String time2 = String.valueOf(itemImage.getTimeCreate());
                return time1.compareTo(time2);
            }
        });
    }

    /**
     * Lists the folder into a new sorted list, then swaps it into lstImage and updates the empty
     * label on the main thread.
     */
    private void getListFile() {
        // The new list is built off the main thread and only copied into lstImage inside a posted
        // runnable, so the adapter's list changes only on the main thread.
        final ArrayList<ItemImage> lstNew = new ArrayList<>();
        String folder = FileUntil.getFolder(context, FileUntil.TYPE_FOLDER_CAPTURE);
        File file = new File(folder);
        // listFiles gives null when the folder is missing or cannot be listed; that case and an
        // empty folder both lead to the empty-state branch.
        File[] listFileInFolder = file.listFiles();

        if (listFileInFolder != null && (listFileInFolder.length != 0)) {
            for (int i = 0; i < listFileInFolder.length; i++) {
                // The name is appended to the folder string with no separator added, so the folder
                // string from FileUntil must already end with one.
                String path = folder + listFileInFolder[i].getName();
                long timeCreate = listFileInFolder[i].lastModified();
                // Item width is the screen width divided by the column count, for example 1080 / 3
                // = 360.
                lstNew.add(new ItemImage(path, false, WIDTH_SCREEN / countGridView, 0L, timeCreate));
                if (itemImageAdapter != null) {
                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    itemImageAdapter.notifyDataSetChanged();
                                }
                            }
                    );
                }
            }
            sapXepList(lstNew);
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            lstImage.clear();
                            lstImage.addAll(lstNew);
                            if (itemImageAdapter != null) {
                                itemImageAdapter.notifyDataSetChanged();
                            }
                            // The bar is hidden in both cases because every item is rebuilt
                            // unselected, so any earlier selection is gone.
                            if (lstImage.isEmpty()) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                layoutControl.setVisibility(View.GONE);
                            } else {
                                tvEmpty.setVisibility(View.GONE);
                                layoutControl.setVisibility(View.GONE);
                            }
                        }
                    }
            );
        } else {
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            lstImage.clear();
                            if (itemImageAdapter != null) {
                                itemImageAdapter.notifyDataSetChanged();
                            }
                            tvEmpty.setVisibility(View.VISIBLE);
                            layoutControl.setVisibility(View.GONE);
                        }
                    }
            );
        }
        // Assigned after the swap is posted, so getThumbnail fills bitmaps into the same ItemImage
        // objects that lstImage receives; in the empty branch this is an empty list, and no
        // thumbnails are decoded.
        lstLoaded = lstNew;
    }

    /**
     * Counts chosen items by scanning lstImage; each toggle uses the result to decide whether the
     * bar shows and what count text it carries.
     */
    private int countSelect() {
        int count = 0;
        for (ItemImage img : lstImage) {
            if (img.isStatusChoose()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Delivered on the main thread, including a sticky event that was posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkReloadFile(TranferReloadFile transferReloadFile) {
        if (transferReloadFile != null) {
            Log.d("gágasg", "checkReloadFile: ");

            if (transferReloadFile.isReload()) {
                // Only image reloads are acted on; events for other media types are consumed
                // without reloading.
                if (transferReloadFile.getTypeMedia() == TranferReloadFile.TYPE_IMAGE) {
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
            // Removing the sticky event stops it from being delivered again at the next onStart,
            // which would trigger another reload.
            EventBus.getDefault().removeStickyEvent(transferReloadFile);
        }
    }
}
