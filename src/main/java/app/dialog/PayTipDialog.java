/*
 * Shows a price and an optional message in a centered, full-width dialog built on the same layout
 * as PayConfirmDialog, but this dialog closes itself. Confirm calls PayConfirmListener.onConfirm
 * and then dismisses, while cancel only dismisses. A touch outside or the back key also closes it.
 * A listener must be set before create, because the confirm click calls it without a null check.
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

public class PayTipDialog extends Dialog {

    public interface PayConfirmListener {
        void onConfirm();
    }

    public static class PayTipDialogBuilder {
        /**
         * Displayed through String.valueOf, so it shows "0" when setPrice is never called.
         */
        private int price;
        private String message;
        private PayConfirmListener listener;

        public PayTipDialogBuilder setPrice(int price) {
            this.price = price;

            return this;
        }

        public PayTipDialogBuilder setListener(PayConfirmListener listener) {
            this.listener = listener;

            return this;
        }

        public PayTipDialogBuilder setMessage(String message) {
            this.message = message;

            return this;
        }

        public PayTipDialog create(Context context) {
            return new PayTipDialog(context, this);
        }
    }

    private TextView priceView;
    private TextView confirmView;
    private TextView cancelView;
    private TextView messageView;

    private PayTipDialogBuilder builder;

    public PayTipDialog(Context context, int themeResId, PayTipDialogBuilder builder) {
        super(context, themeResId);

        setContentView(R.layout.view_pay_tip_dialog);

        this.builder = builder;

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        }

        setCanceledOnTouchOutside(true);

        initView(context);
    }

    public PayTipDialog(Context context, PayTipDialogBuilder builder) {
        this(context, R.style.app_dialog, builder);
    }

    private void initView(Context context) {
        priceView = (TextView) findViewById(R.id.tv_price);
        confirmView = (TextView) findViewById(R.id.tv_sure);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        messageView = (TextView) findViewById(R.id.message);

        priceView.setText(String.valueOf(builder.price));

        // A null or empty message leaves the layout's default text.
        if (!TextUtils.isEmpty(builder.message)) {
            messageView.setText(builder.message);
        }

        // The listener runs before dismiss, so the callback happens while the dialog is still
        // showing.
        confirmView.setOnClickListener(v -> {
            builder.listener.onConfirm();
            dismiss();
        });

        cancelView.setOnClickListener(v -> dismiss());
    }
}
