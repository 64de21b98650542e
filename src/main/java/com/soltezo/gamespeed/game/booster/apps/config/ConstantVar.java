/*
 * Declares an empty public class with no fields or methods.
 */
package com.soltezo.gamespeed.game.booster.apps.config;

public class ConstantVar {
}
