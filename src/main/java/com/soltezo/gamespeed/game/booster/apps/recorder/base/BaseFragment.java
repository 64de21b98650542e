/*
 * Fragment base that calls the subclass's init once its view exists and makes every subclass a
 * View click listener.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected abstract void init();

    @Override
    public abstract void onClick(View view);

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        init();
    }
}
