/*
 * Shows the instructions page by passing its title and text resources.
 */
package mzh.plantcamera.ui.activity.AboutUs;

import mzh.plantcamera.R;

public class InstructionsActivity extends AboutPageActivity {
    public InstructionsActivity() {
        super(R.string.about_instructions_title, R.string.about_instructions);
    }
}
