/*
 * Dialog that shows upload progress as a bar plus a formatted text line. The constructor inflates
 * the layout and binds both views, after which updataProgress can be called repeatedly to move the
 * bar and rewrite the text.
 */
package mzh.plantcamera.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mzh.plantcamera.R;

public class UploadProgressDialog extends Dialog {
    private Context context;

    public UploadProgressDialog(Context context) {
        // Uses the upload_progressdialog style.
        this(context, R.style.upload_progressdialog);
    }

    public UploadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context is stored so updataProgress can load its format string.
        this.context = context;
        setContentView(R.layout.layout_upload_progressdialog);
        ButterKnife.bind(this);
    }

    @Bind(R.id.tv_uploadprogress)
    TextView tv_uploadprogress;

    @Bind(R.id.progressbar)
    ProgressBar progressbar;


    /**
     * Sets the bar and the label from the same value: 40, for example, puts the bar at 40 and
     * passes 40 as the format argument of the upload_progress string.
     */
    public void updataProgress(int progress) {
        progressbar.setProgress(progress);
        String str = String.format(context.getString(R.string.upload_progress),progress);
        tv_uploadprogress.setText(str);

    }
}
