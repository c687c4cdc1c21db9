/*
 * Connects LoginActivity's view fields and click handling to an inflated layout. bind looks up
 * each required view by id in source, casts it into the matching field of target, and puts a
 * debouncing click listener on four of them that forwards the clicked view to target.onClick.
 * unbind clears the same eleven fields again. bind has to run before any of those fields is read.
 */
package mzh.plantcamera.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mzh.plantcamera.R;

public class LoginActivity$$ViewBinder<T extends mzh.plantcamera.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's required-view search, which fails at bind time if the id is
   * absent from the layout. The quoted text names the field or method for that failure message.
   * view is reused for every id, so each listener is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_progress, "field 'loginProgress'");
    target.loginProgress = finder.castView(view, R.id.login_progress, "field 'loginProgress'");
    view = finder.findRequiredView(source, R.id.atv_username, "field 'atvUsername'");
    target.atvUsername = finder.castView(view, R.id.atv_username, "field 'atvUsername'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onClick'");
    target.btnSignIn = finder.castView(view, R.id.btn_sign_in, "field 'btnSignIn'");
    // DebouncingOnClickListener is ButterKnife's click wrapper that suppresses repeated clicks
    // arriving in quick succession. Only the first of a burst reaches target.onClick, which
    // switches on the view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.login_form, "field 'loginForm'");
    target.loginForm = finder.castView(view, R.id.login_form, "field 'loginForm'");
    view = finder.findRequiredView(source, R.id.turn_to_register, "field 'turntoRegister' and method 'onClick'");
    target.turntoRegister = finder.castView(view, R.id.turn_to_register, "field 'turntoRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.register_form, "field 'registerForm'");
    target.registerForm = finder.castView(view, R.id.register_form, "field 'registerForm'");
    view = finder.findRequiredView(source, R.id.reg_username, "field 'regUsername'");
    target.regUsername = finder.castView(view, R.id.reg_username, "field 'regUsername'");
    view = finder.findRequiredView(source, R.id.reg_email, "field 'regEmail'");
    target.regEmail = finder.castView(view, R.id.reg_email, "field 'regEmail'");
    view = finder.findRequiredView(source, R.id.reg_password, "field 'regPassword'");
    target.regPassword = finder.castView(view, R.id.reg_password, "field 'regPassword'");
    view = finder.findRequiredView(source, R.id.reg_password2, "field 'regRepeat'");
    target.regRepeat = finder.castView(view, R.id.reg_password2, "field 'regRepeat'");
    // reg_login and reg_btn_sign_in are looked up only to attach listeners. No field keeps them,
    // so unbind has nothing to clear for these two.
    view = finder.findRequiredView(source, R.id.reg_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.reg_btn_sign_in, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
  }

  /**
   * Only field references are nulled. The click listeners set in bind stay on the views, but the
   * activity no longer holds the views through these fields.
   */
  @Override public void unbind(T target) {
    target.loginProgress = null;
    target.atvUsername = null;
    target.edtPassword = null;
    target.btnSignIn = null;
    target.loginForm = null;
    target.turntoRegister = null;
    target.registerForm = null;
    target.regUsername = null;
    target.regEmail = null;
    target.regPassword = null;
    target.regRepeat = null;
  }
}
