/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.view.library_video.custom_time_line_video;

public class TimeLineCut {

}
