/*
 * Connects SingleFragmentActivity's three toolbar fields to views in its inflated layout. bind
 * looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. unbind sets the same fields back to null. bind must run after the layout is set, or the
 * required lookups fail.
 */
package mzh.plantcamera.ui.activity.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mzh.plantcamera.R;

public class SingleFragmentActivity$$ViewBinder<T extends SingleFragmentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not found, and the quoted field name goes into
        // that error message.
        view = finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolbar'");
        target.myToolbar = finder.castView(view, R.id.my_toolbar, "field 'myToolbar'");
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'");
        target.tvToolBarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolBarTitle'");
        view = finder.findRequiredView(source, R.id.btn_toolbar_checkall, "field 'btnToolbarCheckAll'");
        target.btnToolbarCheckAll = finder.castView(view, R.id.btn_toolbar_checkall, "field 'btnToolbarCheckAll'");
    }

    @Override
    public void unbind(T target) {
        target.myToolbar = null;
        target.tvToolBarTitle = null;
        target.btnToolbarCheckAll = null;
    }
}
