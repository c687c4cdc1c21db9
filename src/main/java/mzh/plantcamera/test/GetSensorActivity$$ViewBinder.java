/*
 * Wires GetSensorActivity's views once its layout is set: it looks up the button, text view and
 * scroll view by id and stores them in the activity's fields. It also routes button clicks to
 * onClick, and unbind clears those fields again.
 */
package mzh.plantcamera.test;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mzh.plantcamera.R;

public class GetSensorActivity$$ViewBinder<T extends GetSensorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    // Butter Knife's debouncing listener ignores a click that arrives again before it re-enables
    // itself, so rapid taps collapse into one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.txt, "field 'txt'");
    target.txt = finder.castView(view, R.id.txt, "field 'txt'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    target.btn = null;
    target.txt = null;
    target.scrollView = null;
  }
}
