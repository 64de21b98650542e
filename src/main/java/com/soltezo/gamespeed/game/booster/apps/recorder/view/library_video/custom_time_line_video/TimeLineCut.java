/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.view.library_video.custom_time_line_video;

public class TimeLineCut {
}
