/*
 * Shows the video files found under one folder on external storage as a three-column grid, newest
 * first, and acts on them. onCreateView scans the folder, sorts the result and attaches a
 * GalleryAdapter; onResume calls refresh, which repeats the scan and installs a new adapter. A tap
 * passes the file to openFile, and a long press opens the galMyDialog popup, whose rename and
 * delete actions go through FileUtils and then call refresh. The files field is shared by the
 * touch listener and refresh, so a tapped position always indexes the list that refresh or
 * onCreateView built last.
 */
package com.soltezo.gamespeed.game.booster.apps.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.ScreenRecorder.MimeTypes;
import com.soltezo.gamespeed.game.booster.apps.frag.builderpacl.FileUtils;
import com.soltezo.gamespeed.game.booster.apps.frag.gall.GalleryAdapter;
import com.soltezo.gamespeed.game.booster.apps.frag.gall.PathAddress;
import com.soltezo.gamespeed.game.booster.apps.frag.gall.RecyclerItemClickListener;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoGalFragment extends Fragment {
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    /**
     * Same list instance that is handed to the adapter, so a grid position and an index into this
     * list name the same file; replaced, never edited, by refresh.
     */
    private List<File> files;
    /**
     * Root folder that is scanned, rebuilt from external storage and a string resource on every
     * scan.
     */
    File newFile;
    /**
     * Path of the folder returned by PathAddress.pathofdownload, set in onCreateView.
     */
    String saveFile="";

    View rootView;
    GridLayoutManager gridLayoutManager;
    private LinearLayout adLayout;
    private AdView adview;
    private AdView mAdView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    TinyDB tinyDB;
    /**
     * Builds the grid the first time: inflate, three-span grid layout, scan, sort, adapter, touch
     * listener. No null check is needed before sorting because getListFilesmp4 returns an empty
     * list for a missing folder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_saved_files, container, false);
        tinyDB = new TinyDB(getActivity());
        saveFile= PathAddress.pathofdownload(getActivity()).getPath();

        recyclerView = rootView.findViewById(R.id.recyclerViewMedia);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView.setLayoutManager(gridLayoutManager);

        // Folder path is the external storage root plus a separator plus the resource name; with
        // root "/storage/emulated/0" and name "X" the scan starts at "/storage/emulated/0/X".
        newFile=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getActivity().getResources().getString(R.string.dow_name));
        files = getListFilesmp4(newFile);

        // Maps the long difference of modification times to -1, 0 or 1 instead of casting it,
        // because a cast to int can flip the sign: a difference of 3,000,000,000 ms cast to int is
        // -1,294,967,296, which would order the pair backwards.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long result = o1.lastModified() - o2.lastModified();
                if (result > 0) {
                    return 1;
                } else if (result == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // Sorting is ascending by time, so reversing puts the newest first: times 100, 300, 200
        // sort to 100, 200, 300 and end as 300, 200, 100.
        Collections.reverse(files);
        adapter = new GalleryAdapter(getActivity(), files);
        recyclerView.setAdapter(adapter);

        // Positions reported here index the files field; a tap opens the file, and a long press
        // opens the popup menu for its absolute path.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        openFile(files.get(position));
                    }

                    @Override public void onLongItemClick(View view, int position) {
                        File file=files.get(position);
                        galMyDialog(file.getAbsolutePath());
                    }
                })
        );


        return rootView;
    }


    /**
     * Rescans on every resume so files added, renamed or removed while the fragment was hidden
     * show up; on first display this runs right after the scan in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Shows a plain list dialog of four actions for one file; which is the index into names, so
     * the case numbers below must follow the array order.
     */
    public void getOperations(final String filepath) {

        String[] names = new String[]{"open", "rename", "delete", "share"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, android.R.id.text1, names);
        final File file = new File(filepath);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(file.getName().toString());
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openFile(file);
                        break;
                    case 1:
                        // Rename dialog: an empty name sets an error and keeps the dialog open;
                        // otherwise the file is renamed, the grid rescanned, and only then the
                        // dialog closed.
                        final Dialog dialog1 = new Dialog(getActivity());
                        dialog1.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                        dialog1.setTitle("Rename");
                        dialog1.setContentView(R.layout.rename_dialog);
                        dialog1.setCancelable(true);
                        ((TextView) dialog1.findViewById(R.id.rename_file_text)).setText(file.getName());
                        ((TextView) dialog1.findViewById(R.id.rename_button)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TextView tv = dialog1.findViewById(R.id.rename_file_text);

                                if (tv.getText().length() == 0) {
                                    tv.setError("enter valid name");

                                } else {
                                    FileUtils.renameTarget(filepath, tv.getText().toString());
                                    refresh();
                                    dialog1.dismiss();
                                }
                            }
                        });
                        ((TextView) dialog1.findViewById(R.id.cancel_dialog)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }

                        });
                        dialog1.show();
                        break;
                    case 2:
                        // Asks before deleting; only the positive button calls
                        // FileUtils.deleteTarget and rescans, the negative one just closes.
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                        b.setTitle("Delete File");
                        b.setMessage("Are you sure you want to delete " + file.getName() + " ? ");
                        b.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FileUtils.deleteTarget(filepath);
                                refresh();
                            }
                        });
                        b.setNegativeButton("no", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        b.show();
                        break;
                    case 3:

                        // Shares through a content URI from FileProvider with authority package
                        // name plus ".provider"; the read grant flag lets the receiving app open
                        // that URI.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file));

                        startActivity(Intent.createChooser(sendIntent, "Share via :"));
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Rescans the folder and sorts newest first exactly as onCreateView does, then installs a new
     * adapter rather than updating the old one, so the touch listener, which reads the files
     * field, sees the same list the grid shows.
     */
    private void refresh() {
        newFile=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getActivity().getResources().getString(R.string.dow_name));
        files = getListFilesmp4(newFile);
        if (files != null) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    long result = o1.lastModified() - o2.lastModified();
                    if (result > 0) {
                        return 1;
                    } else if (result == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            Collections.reverse(files);
            adapter = new GalleryAdapter(getActivity(), files);
            recyclerView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks a viewer by extension: audio types, image types, and everything else as video. The
     * extension comes from getExtension and is tested with contains, so ".mp3" and ".MP3"-free
     * names behave differently only by case. The audio and image branches pass the bare path
     * parsed as a Uri, while the video branch builds a file or content URI.
     */
    public void openFile(File file) {
        Intent open_file = new Intent(android.content.Intent.ACTION_VIEW);
        // Text from the last dot of the full path, dot included; "/x/clip.mp4" gives ".mp4", and a
        // name without a dot under a folder like "/a.b/clip" gives ".b/clip".
        String extension = getExtension(file.getAbsoluteFile().toString());
        String path = file.getAbsolutePath();
        Uri uri = Uri.parse(path);

        // Type guessed from the name by MimeTypes; used only by the fallback in the outer catch.
        String mimeType = MimeTypes.getMimeType(file.getName());
        open_file.setDataAndType(uri, mimeType);
        // If the first start throws, a second attempt is made with the same path and type, and
        // only when that also throws is the toast shown.
        if (extension.contains("mp3") || extension.contains("wav")) {
            try {
                Intent i = new Intent();
                i.setAction(android.content.Intent.ACTION_VIEW);
                i.setDataAndType(uri, "audio/*");
                startActivity(i);
            } catch (Exception e) {
                try {
                    Uri uri1 = Uri.parse(path);
                    Intent i = new Intent();
                    i.setAction(android.content.Intent.ACTION_VIEW);
                    i.setDataAndType(uri1, "audio/*");
                    startActivity(i);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(getActivity(), "No application to open file", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (extension.contains("png") == true || extension.contains("jpg") == true || extension.contains("jpeg") == true) {
            Intent i = new Intent();
            i.setAction(android.content.Intent.ACTION_VIEW);
            i.setDataAndType(uri, "image/*");
            startActivity(Intent.createChooser(i, "Open file"));
        } else {
            try {
                // On API 24 and above, a content URI is built from the file's own path.
                // getUriForFile throws
                // IllegalArgumentException when that path is outside the provider's configured
                // roots, which falls through to the outer catch.
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                        FileProvider.getUriForFile(
                                                getActivity(),
                                                getActivity().getPackageName() + ".provider",
                                                file
                                        )
                                        :
                                        Uri.fromFile(file),

                                "video/*"
                        );

                // Without this grant the chosen app could not read a content URI produced by
                // FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Inner catch covers only starting the chooser; an exception from building the URI
                // skips it and reaches the outer catch instead.
                try {
                    startActivity(Intent.createChooser(intent, "Open file"));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No application to open file", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // Fallback reuses open_file, which already carries the MimeTypes type, with the
                // path parsed as a Uri.
                try {
                    Uri videoURI = Uri.parse(path);
                    open_file.setDataAndType(videoURI, mimeType);
                    startActivity(Intent.createChooser(open_file, "Open file"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(getActivity(), "No application to open file", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Walks parentDir recursively. A missing or unreadable folder makes listFiles return null, so
     * the result is an empty list, never null. A file is kept when its lower-cased name ends with
     * a dot followed by one of the listed tags.
     */
    private List<File> getListFilesmp4(File parentDir) {
        List<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();

        // A null array, from a missing folder, a plain file or no read access, adds nothing.
        if (files != null) {
            for (File file : files) {
                // Recursion depth follows folder depth, and files from subfolders are appended
                // after being collected.
                if (file.isDirectory()) {
                    inFiles.addAll(getListFilesmp4(file));
                } else {
                    // Name is lower-cased before the suffix tests, so "CLIP.MP4" passes as
                    // "clip.mp4" and "notes.txt" is dropped.
                    if (file.getName().toLowerCase().endsWith(".mkv") ||
                            file.getName().toLowerCase().contains("MKV") ||
                            file.getName().toLowerCase().endsWith(".webm") ||
                            file.getName().toLowerCase().endsWith(".mp4") ||
                            file.getName().toLowerCase().endsWith(".avi") ||
                            file.getName().toLowerCase().endsWith(".3gp") ||
                            file.getName().toLowerCase().endsWith(".mov") ||
                            file.getName().toLowerCase().endsWith(".flv") ||
                            file.getName().toLowerCase().contains("MP4")) {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }

    /**
     * Same recursive walk as getListFilesmp4, but the test is a case-sensitive substring anywhere
     * in the name: "mp3list.txt" is kept and "SONG.MP3" is not.
     */
    private List<File> getListFilesmp3(File parentDir) {
        List<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFilesmp3(file));
                } else {
                    if (file.getName().contains("mp3") ||
                            file.getName().contains("wav") ) {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }

    /**
     * Same walk with a case-sensitive substring test for the three image tags, so "photo.png" is
     * kept and "photo.PNG" is not.
     */
    private List<File> getListFilesimages(File parentDir) {
        List<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFilesimages(file));
                } else {
                    if (file.getName().contains("png") ||
                            file.getName().contains("jpg") ||
                            file.getName().contains("jpeg")) {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }

    /**
     * Returns the text from the last dot to the end, dot included: "a.tar.gz" gives ".gz", a
     * string with no dot gives "", and null gives null.
     */
    public static String getExtension(String uri) {
        if (uri == null) {
            return null;
        }
        int dot = uri.lastIndexOf(".");
        if (dot >= 0) {
            return uri.substring(dot);
        } else {
            return "";
        }
    }

    /**
     * Full-screen custom popup for one file, with play, rename, delete, share and close controls;
     * it is built on a wrapper of the activity themed with AppTheme.
     */
    public void galMyDialog(String filepath) {
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        final Dialog contactSendDialog = new Dialog(contextThemeWrapper);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        contactSendDialog.requestWindowFeature(1);
        try {
            contactSendDialog.setContentView(R.layout.gal_pop_up_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the window background so only the layout's own drawing shows; the second call
        // sets the transparent color resource over the first.
        contactSendDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        contactSendDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView imgCross = contactSendDialog.findViewById(R.id.img_cross);
        TextView txtTitle =  contactSendDialog.findViewById(R.id.txt_title);
        TextView txtPlay =  contactSendDialog.findViewById(R.id.txt_play);
        TextView txtRename =  contactSendDialog.findViewById(R.id.txt_rename);
        TextView txtDelete =  contactSendDialog.findViewById(R.id.txt_delete);
        TextView txtShare =  contactSendDialog.findViewById(R.id.txt_share);
        File file = new File(filepath);
        txtTitle.setText(file.getName().toString());
        // Fresh layout params with both dimensions set to match parent make the popup fill the
        // screen; they replace the window's attributes before it is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        contactSendDialog.getWindow().setAttributes(lp);
        contactSendDialog.show();
        // Listeners are attached after show, which is fine because clicks are handled later on the
        // same main thread.
        txtPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFile(file);
                contactSendDialog.dismiss();
            }
        });

        // Opens the delete confirmation for this file, then closes this popup; the confirmation is
        // a separate dialog.
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletemydialog(file,filepath);
                contactSendDialog.dismiss();
            }
        });
        // Opens the rename dialog for this file, then closes this popup.
        txtRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renamedialog(file,filepath);
                contactSendDialog.dismiss();
            }
        });
        // Share starts a chooser through the themed wrapper and leaves this popup open.
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(contextThemeWrapper, contextThemeWrapper.getPackageName() + ".provider", file));
                contextThemeWrapper.startActivity(Intent.createChooser(sendIntent, "Share via :"));
            }
        });
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactSendDialog.dismiss();
            }
        });
    }

    /**
     * Full-screen rename dialog that cannot be cancelled by back or outside touch, so only its two
     * buttons close it; the field starts with the current name.
     */
    public void renamedialog(File file,String filepath){
        final Dialog dialog1 = new Dialog(getActivity());
        dialog1.setContentView(R.layout.rename_dialog);
        dialog1.setCancelable(false);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final File finalFile = file;
        ((TextView) dialog1.findViewById(R.id.rename_file_text)).setText(finalFile.getName());
        ((TextView) dialog1.findViewById(R.id.rename_button)).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                TextView tv = dialog1.findViewById(R.id.rename_file_text);

                if (tv.getText().length() == 0) {
                    tv.setError("enter valid name");

                } else {
                    // Receives the old full path and the new name text as typed; the rescan
                    // afterwards shows the file under its new name and at its place by time.
                    FileUtils.renameTarget(filepath, tv.getText().toString());
                    refresh();
                    dialog1.dismiss();
                }
            }
        });

        ((TextView) dialog1.findViewById(R.id.cancel_dialog)).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog1.getWindow().setAttributes(lp);
        dialog1.show();
    }

    /**
     * Full-screen delete confirmation showing the file name; it is not cancelable, so it closes
     * only through its buttons.
     */
    public void deletemydialog(File file,String filepath){
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.delete_dialog);
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final File finalFile = file;
        ((TextView) dialog.findViewById(R.id.txt_file_text)).setText(finalFile.getName());
        ((TextView) dialog.findViewById(R.id.del_button)).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Delete, rescan, then dismiss; the rescan drops the deleted file from the grid.
                FileUtils.deleteTarget(filepath);
                refresh();
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.cancel_dialog)).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * True only when there is an active network that is connected or in the middle of connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // null when there is no active network
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Converts density-independent units to pixels by multiplying by the display density and
     * rounding: 16 at density 2.75 gives 44, and 3 at density 1.5 gives 4.5, rounded to 5.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }
}
