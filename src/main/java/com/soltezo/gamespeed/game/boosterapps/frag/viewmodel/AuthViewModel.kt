/*
 * Starts two repository calls inside Coroutines.io blocks and reports each outcome to an optional
 * listener: a start event on the caller's thread, then success with the repository's non-null
 * result or a fixed failure message when it returns null, both switched to the main thread.
 */
package com.soltezo.gamespeed.game.boosterapps.frag.viewmodel

import androidx.lifecycle.ViewModel
import com.soltezo.gamespeed.game.booster.apps.frag.ResponceKillListener
import com.soltezo.gamespeed.game.booster.apps.frag.ResponceListener
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo
import com.soltezo.gamespeed.game.booster.apps.util.Coroutines
import com.soltezo.gamespeed.game.boosterapps.frag.repositories.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthViewModel(
    private val repository: UserRepository
) : ViewModel() {

    /**
     * Assign before onTaskClicked; while null, the call still runs but reports nothing.
     */
    var callback: ResponceListener? = null
    var callbackKill: ResponceKillListener? = null

    fun onTaskClicked() {
        callback?.onStarted()
        Coroutines.io {
            repository.onTaskClickedRepos()?.let { users ->
                // The listeners touch views, so the results are handed over on the main thread.
                withContext(Dispatchers.Main) { callback?.onSuccess(true, users) }
                // Leaves the block after success, so the failure report below runs only for a null
                // result.
                return@io
            }
            withContext(Dispatchers.Main) { callback?.onFailure("Error Code : Null") }
        }
    }

    fun onTaskClickedKill(taskInfoArrayList: ArrayList<TaskInfo>) {
        callbackKill?.onStartedKill()
        Coroutines.io {
            repository.onTaskClickedKillRepos(taskInfoArrayList)?.let { users ->
                withContext(Dispatchers.Main) { callbackKill?.onSuccessKill(true, users) }
                return@io
            }
            withContext(Dispatchers.Main) { callbackKill?.onFailureKill("Error Code : Null") }
        }
    }
}
