/*
 * Single callback that passes one string describing a camera error.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface;

public interface IErrorOpenCamera {
    void isError(String s);
}
