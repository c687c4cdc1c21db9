/*
 * Wires MainActivity's two buttons to the activity. bind looks up each required view in source,
 * stores it in the target's field and routes its clicks through a debouncing listener to
 * target.onClick. unbind clears both fields so the activity stops holding the views.
 */
package mzh.plantcamera.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mzh.plantcamera.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and the method that need this view, and is used in the error
    // reported when the view is absent.
    view = finder.findRequiredView(source, R.id.btn_takephoto, "field 'btnTakephoto' and method 'onClick'");
    target.btnTakephoto = finder.castView(view, R.id.btn_takephoto, "field 'btnTakephoto'");
    // DebouncingOnClickListener ignores clicks that follow too closely on one already being
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_slidingmenu, "field 'btnSlidingmenu' and method 'onClick'");
    target.btnSlidingmenu = finder.castView(view, R.id.btn_slidingmenu, "field 'btnSlidingmenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnTakephoto = null;
    target.btnSlidingmenu = null;
  }
}
