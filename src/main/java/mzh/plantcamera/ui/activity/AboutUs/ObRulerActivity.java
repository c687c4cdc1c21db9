/*
 * Shows the about_ob_ruler page by passing its title and text resources.
 */
package mzh.plantcamera.ui.activity.AboutUs;

import mzh.plantcamera.R;

public class ObRulerActivity extends AboutPageActivity {
    public ObRulerActivity() {
        super(R.string.about_ob_ruler_title, R.string.about_ob_ruler);
    }
}
