/*
 * Connects the album grid fragment's views after inflation. bind looks up the grid and the upload
 * and delete buttons by id, stores them in the fragment's fields and routes both button clicks to
 * the fragment's onClick; unbind clears those fields again.
 */
package mzh.plantcamera.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mzh.plantcamera.R;

public class PlantAlbumGridFragment$$ViewBinder<T extends PlantAlbumGridFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so a layout missing
    // any of these views breaks at bind time.
    view = finder.findRequiredView(source, R.id.gv_album, "field 'gvAlbum'");
    target.gvAlbum = finder.castView(view, R.id.gv_album, "field 'gvAlbum'");
    view = finder.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
    target.btnUpload = finder.castView(view, R.id.btn_upload, "field 'btnUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.gvAlbum = null;
    target.btnUpload = null;
    target.btnDelete = null;
  }
}
