/*
 * Connects the activity's layout to its fields. bind looks up each required view by resource id in
 * the given source, casts it to the field's declared type and stores it on the target. It also
 * routes clicks on the cancel and confirm buttons to the target's onClick. unbind later nulls
 * every field that bind set, so bind must run before any of those fields are read.
 */
package mzh.plantcamera.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mzh.plantcamera.R;

public class EditEditPhotoActivity$$ViewBinder<T extends EditEditPhotoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs a resource id with a description, and findRequiredView fails with that
   * description in its message when the id is not in source. A layout missing any one of these
   * fifteen views therefore stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_place, "field 'edtPlace'");
    target.edtPlace = finder.castView(view, R.id.edt_place, "field 'edtPlace'");
    view = finder.findRequiredView(source, R.id.edt_altitude, "field 'edtAltitude'");
    target.edtAltitude = finder.castView(view, R.id.edt_altitude, "field 'edtAltitude'");
    view = finder.findRequiredView(source, R.id.edt_north_latitude, "field 'edtNorthLatitude'");
    target.edtNorthLatitude = finder.castView(view, R.id.edt_north_latitude, "field 'edtNorthLatitude'");
    view = finder.findRequiredView(source, R.id.edt_east_longitude, "field 'edtEastLongitude'");
    target.edtEastLongitude = finder.castView(view, R.id.edt_east_longitude, "field 'edtEastLongitude'");
    view = finder.findRequiredView(source, R.id.edt_time, "field 'edtTime'");
    target.edtTime = finder.castView(view, R.id.edt_time, "field 'edtTime'");
    view = finder.findRequiredView(source, R.id.edt_year, "field 'edtYear'");
    target.edtYear = finder.castView(view, R.id.edt_year, "field 'edtYear'");
    view = finder.findRequiredView(source, R.id.edt_temperature, "field 'edtTemperature'");
    target.edtTemperature = finder.castView(view, R.id.edt_temperature, "field 'edtTemperature'");
    view = finder.findRequiredView(source, R.id.edt_rainfall, "field 'edtRainfall'");
    target.edtRainfall = finder.castView(view, R.id.edt_rainfall, "field 'edtRainfall'");
    view = finder.findRequiredView(source, R.id.edt_wind, "field 'edtWind'");
    target.edtWind = finder.castView(view, R.id.edt_wind, "field 'edtWind'");
    view = finder.findRequiredView(source, R.id.edt_pheno, "field 'edtPheno'");
    target.edtPheno = finder.castView(view, R.id.edt_pheno, "field 'edtPheno'");
    view = finder.findRequiredView(source, R.id.edt_user, "field 'edtUser'");
    target.edtUser = finder.castView(view, R.id.edt_user, "field 'edtUser'");
    view = finder.findRequiredView(source, R.id.edt_plant, "field 'edtPlant'");
    target.edtPlant = finder.castView(view, R.id.edt_plant, "field 'edtPlant'");
    // The cancel and confirm buttons get both a field and a click listener. The view local is
    // reused, so the listener must be set before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.f_e_cancel, "field 'fECancel' and method 'onClick'");
    target.fECancel = finder.castView(view, R.id.f_e_cancel, "field 'fECancel'");
    // The debouncing wrapper drops a click that arrives right after one it just accepted, so a
    // double tap does not call onClick twice. onClick then picks the action from the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.f_e_confirm, "field 'fEConfirm' and method 'onClick'");
    target.fEConfirm = finder.castView(view, R.id.f_e_confirm, "field 'fEConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.f_e_image, "field 'fEImage'");
    target.fEImage = finder.castView(view, R.id.f_e_image, "field 'fEImage'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target no longer holds the views. The
   * click listeners stay attached to the buttons themselves.
   */
  @Override public void unbind(T target) {
    target.edtPlace = null;
    target.edtAltitude = null;
    target.edtNorthLatitude = null;
    target.edtEastLongitude = null;
    target.edtTime = null;
    target.edtYear = null;
    target.edtTemperature = null;
    target.edtRainfall = null;
    target.edtWind = null;
    target.edtPheno = null;
    target.edtUser = null;
    target.edtPlant = null;
    target.fECancel = null;
    target.fEConfirm = null;
    target.fEImage = null;
  }
}
