/*
 * Binds AboutActivity's list view by id into its aboutList field, failing if the layout lacks it,
 * and clears that field on unbind.
 */
package mzh.plantcamera.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import mzh.plantcamera.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aboutlist, "field 'aboutList'");
    target.aboutList = finder.castView(view, R.id.aboutlist, "field 'aboutList'");
  }

  @Override public void unbind(T target) {
    target.aboutList = null;
  }
}
