/*
 * Wires the thirteen layout views of the album detail screen into the fragment's fields and clears
 * them again. bind looks up each view by its resource id in the given source, requires it to be
 * present, casts it to the field's type and assigns it. unbind sets the same thirteen fields back
 * to null. ButterKnife.bind and ButterKnife.unbind in the fragment's onCreateView and
 * onDestroyView reach these methods, so the fields are only usable between those two calls.
 */
package mzh.plantcamera.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import mzh.plantcamera.R;

/**
 * The type parameter lets the same binder fill any subclass of the fragment, since the fields are
 * reached through the target.
 */
public class PlantAlbumDetailFragment$$ViewBinder<T extends mzh.plantcamera.ui.fragment.PlantAlbumDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes this description string if the id is
    // absent, so a view removed from the layout breaks binding at view creation rather than on
    // later use.
    view = finder.findRequiredView(source, R.id.gallery_viewpager, "field 'galleryViewpager'");
    // castView converts to the field's declared type, here a ViewPager, so the layout view must
    // really be of that type.
    target.galleryViewpager = finder.castView(view, R.id.gallery_viewpager, "field 'galleryViewpager'");
    view = finder.findRequiredView(source, R.id.edt_place, "field 'edtPlace'");
    target.edtPlace = finder.castView(view, R.id.edt_place, "field 'edtPlace'");
    view = finder.findRequiredView(source, R.id.edt_altitude, "field 'edtAltitude'");
    target.edtAltitude = finder.castView(view, R.id.edt_altitude, "field 'edtAltitude'");
    view = finder.findRequiredView(source, R.id.edt_north_latitude, "field 'edtNorthLatitude'");
    target.edtNorthLatitude = finder.castView(view, R.id.edt_north_latitude, "field 'edtNorthLatitude'");
    view = finder.findRequiredView(source, R.id.edt_east_longitude, "field 'edtEastLongitude'");
    target.edtEastLongitude = finder.castView(view, R.id.edt_east_longitude, "field 'edtEastLongitude'");
    view = finder.findRequiredView(source, R.id.edt_year, "field 'edtYear'");
    target.edtYear = finder.castView(view, R.id.edt_year, "field 'edtYear'");
    view = finder.findRequiredView(source, R.id.edt_time, "field 'edtTime'");
    target.edtTime = finder.castView(view, R.id.edt_time, "field 'edtTime'");
    view = finder.findRequiredView(source, R.id.edt_temperature, "field 'edtTemperature'");
    target.edtTemperature = finder.castView(view, R.id.edt_temperature, "field 'edtTemperature'");
    view = finder.findRequiredView(source, R.id.edt_rainfall, "field 'edtRainfall'");
    target.edtRainfall = finder.castView(view, R.id.edt_rainfall, "field 'edtRainfall'");
    view = finder.findRequiredView(source, R.id.edt_wind, "field 'edtWind'");
    target.edtWind = finder.castView(view, R.id.edt_wind, "field 'edtWind'");
    view = finder.findRequiredView(source, R.id.edt_user, "field 'edtUser'");
    target.edtUser = finder.castView(view, R.id.edt_user, "field 'edtUser'");
    view = finder.findRequiredView(source, R.id.edt_plant, "field 'edtPlant'");
    target.edtPlant = finder.castView(view, R.id.edt_plant, "field 'edtPlant'");
    view = finder.findRequiredView(source, R.id.edt_pheno, "field 'edtPheno'");
    target.edtPheno = finder.castView(view, R.id.edt_pheno, "field 'edtPheno'");
  }

  /**
   * Each field is simply dropped so the fragment no longer references the destroyed view
   * hierarchy; the order does not matter.
   */
  @Override public void unbind(T target) {
    target.galleryViewpager = null;
    target.edtPlace = null;
    target.edtAltitude = null;
    target.edtNorthLatitude = null;
    target.edtEastLongitude = null;
    target.edtYear = null;
    target.edtTime = null;
    target.edtTemperature = null;
    target.edtRainfall = null;
    target.edtWind = null;
    target.edtUser = null;
    target.edtPlant = null;
    target.edtPheno = null;
  }
}
