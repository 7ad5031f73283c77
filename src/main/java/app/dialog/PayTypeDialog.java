/*
 * Offers two payment rows in a full-width bottom dialog and reports the tapped row to
 * PayTypeListener as an int before closing: 0 for the ll_wechat row and 1 for the ll_alipay row.
 * Touching outside closes the dialog without a callback. The listener must be set before create,
 * as both clicks call it without a null check.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solrazo.meishupai.R;

public class PayTypeDialog extends Dialog {

    public interface PayTypeListener {
        /**
         * payWay is always 0 or 1, matching the two rows wired in initView.
         */
        void onPayTypeSelected(int payWay);
    }

    public static class PayTypeDialogBuilder {
        private PayTypeDialog dialog;
        private PayTypeListener listener;

        public PayTypeDialogBuilder setListener(PayTypeListener listener) {
            this.listener = listener;

            return this;
        }

        public PayTypeDialog create(Context context) {
            dialog = new PayTypeDialog(context, this);

            return dialog;
        }
    }

    private PayTypeDialogBuilder builder;

    private PayTypeDialog(Context context, int themeResId, PayTypeDialogBuilder builder) {
        super(context, themeResId);

        setContentView(R.layout.view_dialog_pay);

        this.builder = builder;

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }

        setCanceledOnTouchOutside(true);

        initView(context);
    }

    private PayTypeDialog(Context context, PayTypeDialogBuilder builder) {
        this(context, R.style.app_dialog, builder);
    }

    private void initView(Context context) {
        LinearLayout wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        LinearLayout alipay = (LinearLayout) findViewById(R.id.ll_alipay);

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 belongs to the ll_wechat row; callers tell the rows apart only by this
                // number.
                builder.listener.onPayTypeSelected(0);
                dismiss();
            }
        });

        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 belongs to the ll_alipay row; the listener is called before the dialog is
                // dismissed.
                builder.listener.onPayTypeSelected(1);
                dismiss();
            }
        });
    }
}
