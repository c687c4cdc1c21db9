/*
 * Binds LeftMenuFragment's menu list, user name text, login prompt text and background layout to
 * views in the fragment's inflated view, casting each to its field type. unbind clears all four.
 * The fragment calls bind with its root view in onCreateView and unbind in onDestroyView.
 */
package mzh.plantcamera.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import mzh.plantcamera.R;

public class LeftMenuFragment$$ViewBinder<T extends LeftMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_menu, "field 'rvMenu'");
    target.rvMenu = finder.castView(view, R.id.rv_menu, "field 'rvMenu'");
    // The id usname fills the field username, and please_login fills plogin: ids and field names
    // differ here, so renaming one does not rename the other.
    view = finder.findRequiredView(source, R.id.usname, "field 'username'");
    target.username = finder.castView(view, R.id.usname, "field 'username'");
    view = finder.findRequiredView(source, R.id.please_login, "field 'plogin'");
    target.plogin = finder.castView(view, R.id.please_login, "field 'plogin'");
    view = finder.findRequiredView(source, R.id.menu_background, "field 'menuBackground'");
    target.menuBackground = finder.castView(view, R.id.menu_background, "field 'menuBackground'");
  }

  @Override
  public void unbind(T target) {
    target.rvMenu = null;
    target.username = null;
    target.plogin = null;
    target.menuBackground = null;
  }
}
