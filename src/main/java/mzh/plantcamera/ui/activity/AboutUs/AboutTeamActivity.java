/*
 * Shows the team page by passing its title and text resources.
 */
package mzh.plantcamera.ui.activity.AboutUs;

import mzh.plantcamera.R;

public class AboutTeamActivity extends AboutPageActivity {
    public AboutTeamActivity() {
        super(R.string.about_team_title, R.string.about_team);
    }
}
