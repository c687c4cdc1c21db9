/*
 * Empty-album fragment with no state or arguments: newInstance only constructs it, and
 * onCreateView inflates the fragment_plantalbum_nothing layout.
 */
package mzh.plantcamera.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mzh.plantcamera.R;

/**
 * The album's empty state: a text saying there are no photos yet.
 */
public class PlantAlbumNothingFragment extends Fragment {

    public static PlantAlbumNothingFragment newInstance() {
        return new PlantAlbumNothingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_plantalbum_nothing, container, false);
    }
}
