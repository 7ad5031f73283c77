/*
 * Asks the user to confirm a payment of a whole-number price, with an optional message, in a
 * centered full-width dialog. Neither a touch outside nor the back key closes it. The confirm and
 * cancel buttons only forward to PayConfirmActionListener, so the listener is the one that must
 * dismiss the dialog. A listener has to be set before create, since both clicks call it without a
 * null check.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrazo.meishupai.R;

public class PayConfirmDialog extends Dialog {

    public interface PayConfirmActionListener {
        void onConfirm();

        void cancel();
    }

    public static class PayConfirmDialogBuilder {
        /**
         * Shown as a plain integer through String.valueOf, so 30 becomes "30" with no currency
         * formatting.
         */
        private int price;
        private String message;
        private PayConfirmActionListener listener;

        public PayConfirmDialogBuilder setPrice(int price) {
            this.price = price;

            return this;
        }

        public PayConfirmDialogBuilder setListener(PayConfirmActionListener listener) {
            this.listener = listener;

            return this;
        }

        public PayConfirmDialogBuilder setMessage(String message) {
            this.message = message;

            return this;
        }

        public PayConfirmDialog create(Context context) {
            return new PayConfirmDialog(context, this);
        }
    }

    private TextView priceView;
    private TextView confirmView;
    private TextView cancelView;
    private TextView messageView;

    private PayConfirmDialogBuilder builder;

    public PayConfirmDialog(Context context, int themeResId, PayConfirmDialogBuilder builder) {
        super(context, themeResId);

        // Uses the same view_pay_tip_dialog layout as PayTipDialog, so both dialogs look up the
        // same view ids.
        setContentView(R.layout.view_pay_tip_dialog);

        this.builder = builder;

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        }

        // Together with the empty onBackPressed, this leaves the listener's callbacks as the only
        // way out of the dialog.
        setCanceledOnTouchOutside(false);

        initView(context);
    }

    public PayConfirmDialog(Context context, PayConfirmDialogBuilder builder) {
        this(context, R.style.app_dialog, builder);
    }

    /**
     * Left empty so the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    private void initView(Context context) {
        priceView = (TextView) findViewById(R.id.tv_price);
        confirmView = (TextView) findViewById(R.id.tv_sure);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        messageView = (TextView) findViewById(R.id.message);

        priceView.setText(String.valueOf(builder.price));

        // A null or empty message keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(builder.message)) {
            messageView.setText(builder.message);
        }

        confirmView.setOnClickListener(v -> builder.listener.onConfirm());

        cancelView.setOnClickListener(v -> builder.listener.cancel());
    }
}
