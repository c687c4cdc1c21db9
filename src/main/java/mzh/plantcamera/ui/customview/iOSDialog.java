/*
 * Confirmation dialog with one message and one confirm button, created through a static Builder.
 * The caller sets the message, then the confirm text and its listener; build creates the dialog,
 * and shown displays it and returns it for chaining. The views are filled in onCreate from values
 * fixed at construction, and touches outside the dialog do not dismiss it.
 */
package mzh.plantcamera.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mzh.plantcamera.R;

public class iOSDialog extends Dialog {
    private final String MESSAGE;
    private final String CONFIRMTEXT;
    private final onConfirmClickListener ONCONFIRMCLICKLISTENER;

    /**
     * Private, so instances come only from Builder.build.
     */
    private iOSDialog(@NonNull Context context, String message, String confirmText, onConfirmClickListener listener) {
        super(context, R.style.MyUsualDialog);
        MESSAGE = message;
        CONFIRMTEXT = confirmText;
        ONCONFIRMCLICKLISTENER = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Static factory named like the nested class, so callers can write
     * iOSDialog.Builder(context).setMessage(...); the Builder constructor itself is private.
     */
    public static Builder Builder(Context context) {
        return new Builder(context);
    }

    private void initView() {
        Button btnComfirm = findViewById(R.id.btn_confirm);
        TextView tvMessage = findViewById(R.id.tv_message);

        // A null or empty message or confirm text leaves the layout's own text in place.
        if (MESSAGE != null && !MESSAGE.isEmpty())
            tvMessage.setText(MESSAGE);

        if (CONFIRMTEXT != null && !CONFIRMTEXT.isEmpty())
            btnComfirm.setText(CONFIRMTEXT);

        // The click is forwarded to the builder's listener; the dialog does not dismiss itself
        // here, so closing it is up to the listener.
        btnComfirm.setOnClickListener(view -> {
            if (ONCONFIRMCLICKLISTENER != null)
                ONCONFIRMCLICKLISTENER.onClick(view);
            else
                throw new NullPointerException("clicklistener is not null");
        });
    }


    /**
     * Same as show but returns this, so a build call can be chained straight into showing while
     * the caller keeps the reference.
     */
    public iOSDialog shown() {
        show();
        return this;
    }

    public interface onConfirmClickListener {
        void onClick(View view);
    }

    public interface onCancelClickListener {
        void onClick(View view);
    }

    public static class Builder {
        private onConfirmClickListener mOnConfirmClickListener;
        private onCancelClickListener mOnCcancelClickListener;
        private String mMessage;
        private String mConfirmText;
        private Context mContext;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Confirm text and listener are set together; a null or empty text keeps the layout's
         * default button label.
         */
        public Builder setOnConfirmClickListener(String confirmText, onConfirmClickListener clickListener) {
            mConfirmText = confirmText;
            this.mOnConfirmClickListener = clickListener;
            return this;
        }

        public iOSDialog build() {
            return new iOSDialog(mContext, mMessage, mConfirmText, mOnConfirmClickListener);
        }

    }


}
