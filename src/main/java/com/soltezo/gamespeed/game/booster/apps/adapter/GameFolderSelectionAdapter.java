package com.soltezo.gamespeed.game.booster.apps.adapter;

/**
 * Only named as the type of an unused field in BoostFragment and ShortActivity; nothing creates or
 * calls it.
 */
public class GameFolderSelectionAdapter {
}
