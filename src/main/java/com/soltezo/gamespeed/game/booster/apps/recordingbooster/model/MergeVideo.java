/*
 * Joins several MP4 files end to end into one file in the background, while a blocking progress
 * dialog is shown. The constructor builds the dialog and picks the output path from FileUntil by
 * transfer type. onPreExecute shows the dialog. doInBackground parses each input with mp4parser,
 * concatenates all audio tracks and all video tracks, and writes the result to that path.
 * onPostExecute dismisses the dialog. The outcome goes out on the EventBus as a
 * TranferSuccessMergeVideo holding the success flag, the output path and a merge kind derived from
 * typeTranfer.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.coremedia.iso.boxes.Container;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.FileUntil;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferSuccessMergeVideo;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MergeVideo extends AsyncTask<ArrayList<String>, Integer, String> {

    ProgressDialog progressDialog;
    Context context;
    int typeTranfer;
    /**
     * Chosen once in the constructor, so the written file and every posted event name the same
     * path.
     */
    String filePath;
    /**
     * Starts true and is cleared only by the catch blocks in doInBackground; onPostExecute reads
     * it afterwards to decide whether a success event is still owed.
     */
    boolean status = true;

    public MergeVideo(Context context, boolean isService, int typeFileOderTranfer) {
        this.context = context;
        this.typeTranfer = typeFileOderTranfer;
        progressDialog = new ProgressDialog(context);
        // A service has no activity window to attach the dialog to, so the dialog uses an overlay
        // window type: TYPE_APPLICATION_OVERLAY from Android O, TYPE_PHONE on older releases.
        if (isService) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        // The user cannot dismiss the dialog while the merge runs; it closes only in
        // onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(context.getString(R.string.xin_doi));

        filePath = FileUntil.getFileName(context, typeFileOderTranfer);
        Log.d("00099", "MergeVideo: ");
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String doInBackground(ArrayList<String>... strings) {
        try {
            Log.d("00099", "doInBackground: 0");
            // Only the first list passed to execute is read, and the list order becomes the
            // playback order of the merged file.
            Movie[] videoMovieList = new Movie[strings[0].size()];

            for (int video = 0; video < strings[0].size(); video++) {
                String v = strings[0].get(video).toString();
                videoMovieList[video] = MovieCreator.build(v);
            }

            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();

            // Tracks are sorted by their MP4 handler type, "soun" for audio and "vide" for video,
            // and tracks of any other type are dropped. Each list keeps input order: inputs A
            // (audio and video) and B (video only) give audio [A] and video [A, B].
            for (int i = 0; i < videoMovieList.length; i++) {
                for (Track track : videoMovieList[i].getTracks()) {
                    if (track.getHandler().equals("soun"))
                        audioTracks.add(track);
                    if (track.getHandler().equals("vide"))
                        videoTracks.add(track);
                }
            }

            Movie finalVideo = new Movie();

            // AppendTrack plays its tracks one after another as a single track. A kind with no
            // tracks is left out, so no empty AppendTrack is built.
            if (audioTracks.size() > 0)
                finalVideo.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            if (videoTracks.size() > 0)
                finalVideo.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            Container container = new DefaultMp4Builder().build(finalVideo);

            FileChannel channel = new RandomAccessFile(String.format(filePath), "rw").getChannel();
            // The finally block closes the channel even when writing throws, and the exception
            // still reaches the catch blocks below.
            try {
                container.writeContainer(channel);
            } finally {
                channel.close();
            }
            Log.d("00099", "doInBackground: 1");
        } catch (FileNotFoundException e) {
            Log.d("00099", "doInBackground: 3");
            status = false;
            if (typeTranfer == FileUntil.TYPE_FOLDER_RECODER)
                EventBus.getDefault().post(new TranferSuccessMergeVideo(false, filePath, TranferSuccessMergeVideo.TYPE_MERGE_RECODER));
            else
                EventBus.getDefault().post(new TranferSuccessMergeVideo(false, filePath, TranferSuccessMergeVideo.TYPE_MERGE));
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("00099", "doInBackground: 4");
            status = false;
            if (typeTranfer == FileUntil.TYPE_FOLDER_RECODER)
                EventBus.getDefault().post(new TranferSuccessMergeVideo(false, filePath, TranferSuccessMergeVideo.TYPE_MERGE_RECODER));
            else
                EventBus.getDefault().post(new TranferSuccessMergeVideo(false, filePath, TranferSuccessMergeVideo.TYPE_MERGE));
            e.printStackTrace();
        }
        // Runs after success and after failure alike.
        new File(filePath).setLastModified(System.currentTimeMillis());
        return FileUntil.getFileName(context, FileUntil.TYPE_FOLDER_EDIT_VIDEO);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.d("00099", "onPostExecute: ");
        progressDialog.dismiss();
        // On failure the catch blocks have already posted the failure event, so nothing more is
        // done here.
        if (status) {
            // TYPE_FOLDER_RECODER maps to TYPE_MERGE_RECODER and any other transfer type maps to
            // TYPE_MERGE, the same mapping the failure events use.
            if (typeTranfer == FileUntil.TYPE_FOLDER_RECODER) {
                Log.d("00099", "onPostExecute:2 ");
                EventBus.getDefault().post(new TranferSuccessMergeVideo(true, filePath, TranferSuccessMergeVideo.TYPE_MERGE_RECODER));
            } else {
                Log.d("00099", "onPostExecute:3 ");
                EventBus.getDefault().post(new TranferSuccessMergeVideo(true, filePath, TranferSuccessMergeVideo.TYPE_MERGE));
            }

        }
        Log.d("00099", "onPostExecute:4 ");
    }
}
