/*
 * Shows the contact page by passing its title and text resources.
 */
package mzh.plantcamera.ui.activity.AboutUs;

import mzh.plantcamera.R;

public class ContactActivity extends AboutPageActivity {
    public ContactActivity() {
        super(R.string.about_contact_title, R.string.about_contact);
    }
}
