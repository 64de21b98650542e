/*
 * Runs a suspending block on the IO dispatcher in a new standalone scope and returns its Job.
 */
package com.soltezo.gamespeed.game.booster.apps.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object Coroutines {
    fun io(work: suspend () -> Unit) = CoroutineScope(Dispatchers.IO).launch { work() }
}
