/*
 * Declares play, delete and share actions on a video string, plus a card-check update.
 */
package com.soltezo.gamespeed.game.booster.apps.interfaces

interface AdapterInterface
{
    fun playVideo(videoData: String)
    fun deleteEvent(videoData: String)
    fun shareVideo(videoData: String)
    fun updateCardCheck()
}
