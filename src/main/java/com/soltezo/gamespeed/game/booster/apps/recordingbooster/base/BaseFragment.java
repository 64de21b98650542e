/*
 * Fragment base that calls the subclass's init once the view exists and makes the subclass its own
 * click handler.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // init runs after the view has been inflated, so subclasses can find child views and
        // attach listeners there.
        init();
    }

    protected abstract void init();

    @Override
    public abstract void onClick(View view);

}
