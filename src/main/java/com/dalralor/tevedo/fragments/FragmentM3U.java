package com.dalralor.tevedo.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalralor.tevedo.activities.ActivityM3U;

/**
 * Opens the playlist of Constant.PLAYLIST_M3U in ActivityM3U, then takes itself off the screen.
 */
public class FragmentM3U extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started from onCreate, before any view exists; the fragment then removes itself.
        startActivity(new Intent(requireActivity(), ActivityM3U.class));
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
