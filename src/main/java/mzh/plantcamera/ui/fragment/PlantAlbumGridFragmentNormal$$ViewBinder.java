/*
 * Binds the album fragment's views for ButterKnife: bind finds the grid and delete button in the
 * given source, casts them into the fragment's fields and routes delete taps to its onClick.
 * unbind nulls both fields, so the fragment holds no view references once its view is gone.
 */
package mzh.plantcamera.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mzh.plantcamera.R;

public class PlantAlbumGridFragmentNormal$$ViewBinder<T extends PlantAlbumGridFragmentNormal> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_album, "field 'gvAlbum'");
    target.gvAlbum = (GridView) finder.castView(view, R.id.gv_album, "field 'gvAlbum'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = (ImageButton) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    // The debouncing listener filters out repeated taps that arrive in quick succession before
    // calling target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.gvAlbum = null;
    target.btnDelete = null;
  }
}
