/*
 * Trims an MP4 into a new file by cropping whole samples instead of re-encoding, and reads a
 * file's length from its movie header. startTrim loads every track and lets the first track with
 * key frames widen the cut through correctTimeToSyncSample. It then maps the widened times to a
 * sample range for each track, wraps each range in a cropped track and writes the kept tracks with
 * DefaultMp4Builder. The source and output are closed in finally blocks, so an exception still
 * releases them.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.videoTrimmer;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Cuts an MP4 between two times with isoparser, without re-encoding. The cut moves to the video's
 * key frames: the start back to the one at or before it, the end on to the one after it.
 */
public class TrimVideoUtils {

    /**
     * Duration of an MP4 in milliseconds, read from its movie header.
     */
    public static long getDurationMs(File src) throws IOException {
        IsoFile isoFile = new IsoFile(src.getAbsolutePath());
        try {
            if (isoFile.getMovieBox() == null) {
                throw new IOException("no movie box in " + src);
            }
            MovieHeaderBox mvhd = isoFile.getMovieBox().getMovieHeaderBox();
            // Integer math in movie-header units: a duration of 270000 at timescale 90000 gives
            // 270000*1000/90000 = 3000 ms, and any part of a millisecond is dropped.
            return mvhd.getDuration() * 1000L / mvhd.getTimescale();
        } finally {
            isoFile.close();
        }
    }

    public static void startTrim(File src, File dst, long startMs, long endMs) throws IOException {
        DataSource dataSource = new FileDataSourceImpl(src);
        try {
            Movie movie = MovieCreator.build(dataSource);
            List<Track> tracks = movie.getTracks();
            // Empties the movie's track list so only the cropped tracks added below are written;
            // tracks still holds the originals to read from.
            movie.setTracks(new LinkedList<Track>());

            double startTime = startMs / 1000.0;
            double endTime = endMs / 1000.0;
            boolean timeCorrected = false;
            // Only one track (the video) may move the cut to its sync samples; the others follow.
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    if (timeCorrected) {
                        continue;
                    }
                    // With key frames at 0, 2 and 4 s, a cut from 3 s to 3.5 s becomes 2 s to 4 s,
                    // and the other tracks, such as audio, are then cut at these corrected times.
                    startTime = correctTimeToSyncSample(track, startTime, false);
                    endTime = correctTimeToSyncSample(track, endTime, true);
                    timeCorrected = true;
                }
            }

            for (Track track : tracks) {
                long currentSample = 0;
                double currentTime = 0;
                double lastTime = -1;
                long startSample = -1;
                long endSample = -1;
                long[] durations = track.getSampleDurations();
                double timescale = track.getTrackMetaData().getTimescale();
                for (long delta : durations) {
                    // startSample ends as the last sample starting at or before startTime, and
                    // endSample the same for endTime; the currentTime > lastTime test skips
                    // samples that start at the same time as the one before. With 0.5 s samples
                    // (starts 0, 0.5, 1.0, 1.5) and times 0.7 to 1.2, startSample is 1 and
                    // endSample is 2.
                    if (currentTime > lastTime && currentTime <= startTime) {
                        startSample = currentSample;
                    }
                    if (currentTime > lastTime && currentTime <= endTime) {
                        endSample = currentSample;
                    }
                    lastTime = currentTime;
                    currentTime += delta / timescale;
                    currentSample++;
                }
                if (endTime >= currentTime) {
                    // the end lies at or after the track's end: keep its last sample too
                    endSample = currentSample;
                }
                // The crop keeps samples from startSample up to but not including endSample, so
                // equal indices would keep nothing; a track with no samples never sets startSample
                // and stays at -1.
                if (startSample < 0 || endSample <= startSample) {
                    continue;
                }
                movie.addTrack(new AppendTrack(new CroppedTrack(track, startSample, endSample)));
            }
            // Reached when every track was skipped above.
            if (movie.getTracks().isEmpty()) {
                throw new IOException("nothing to keep between " + startMs + " and " + endMs + " ms");
            }

            dst.getParentFile().mkdirs();
            Container out = new DefaultMp4Builder().build(movie);
            FileOutputStream fos = new FileOutputStream(dst);
            try {
                FileChannel fc = fos.getChannel();
                out.writeContainer(fc);
                fc.close();
            } finally {
                fos.close();
            }
        } finally {
            dataSource.close();
        }
    }

    private static double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
        long[] syncSamples = track.getSyncSamples();
        double[] timeOfSyncSamples = new double[syncSamples.length];
        long currentSample = 0;
        double currentTime = 0;
        double timescale = track.getTrackMetaData().getTimescale();
        for (long delta : track.getSampleDurations()) {
            // Sync sample numbers are 1-based and must be sorted for the binary search, hence
            // currentSample + 1; each match records that key frame's start time.
            int index = Arrays.binarySearch(syncSamples, currentSample + 1);
            if (index >= 0) {
                timeOfSyncSamples[index] = currentTime;
            }
            currentTime += delta / timescale;
            currentSample++;
        }
        double previous = 0;
        // Stops at the first key frame strictly after cutHere: its time when moving forward,
        // otherwise the key frame before it, or 0 when there is none before.
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                return next ? timeOfSyncSample : previous;
            }
            previous = timeOfSyncSample;
        }
        // past the last key frame: the start stays at it, the end runs to the track's end
        return next ? currentTime : timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }
}
