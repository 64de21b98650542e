/*
 * Returns an AuthViewModel built with the given repository for every request, ignoring modelClass,
 * so a request for another type fails only at the caller's cast.
 */
package com.soltezo.gamespeed.game.boosterapps.frag.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.soltezo.gamespeed.game.boosterapps.frag.repositories.UserRepository

@Suppress("UNCHECKED_CAST")
class AuthViewModelFactory(private val repository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AuthViewModel(repository) as T
}
