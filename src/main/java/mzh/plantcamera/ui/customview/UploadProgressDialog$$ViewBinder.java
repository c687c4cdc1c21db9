/*
 * Binds UploadProgressDialog's progress text and progress bar fields to views in the dialog's
 * content layout by id, casting each to its field type, and clears both in unbind. The dialog's
 * constructor binds only after setContentView, so both lookups can find their views.
 */
package mzh.plantcamera.ui.customview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import mzh.plantcamera.R;

public class UploadProgressDialog$$ViewBinder<T extends UploadProgressDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_uploadprogress, "field 'tv_uploadprogress'");
    target.tv_uploadprogress = finder.castView(view, R.id.tv_uploadprogress, "field 'tv_uploadprogress'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  @Override
  public void unbind(T target) {
    target.tv_uploadprogress = null;
    target.progressbar = null;
  }
}
