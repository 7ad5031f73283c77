/*
 * Shows a centered, full-width notice whose title is the first string passed to
 * KickTipBuilder.setItems, with a single button that closes it. A touch outside also closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrazo.meishupai.R;

public class KickTipDialog extends Dialog {

    private KickTipBuilder builder;

    public static class KickTipBuilder {
        private String[] items;
        private KickTipDialog dialog;

        public KickTipBuilder setItems(String[] items) {
            this.items = items;

            return this;
        }

        public KickTipDialog create(Context context) {
            dialog = new KickTipDialog(context, this);

            return dialog;
        }
    }

    private KickTipDialog(Context context, int theme, KickTipBuilder builder) {
        super(context, theme);

        setContentView(R.layout.view_dialog_kick_tip);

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

    private KickTipDialog(Context context, KickTipBuilder builder) {
        this(context, R.style.app_dialog, builder);
    }

    private void initView(Context context) {
        TextView titleView = findViewById(R.id.tv_title);
        TextView actionView = findViewById(R.id.tv_sure);

        // Only items[0] is shown, so setItems must receive at least one entry before create; a
        // null or empty array throws here.
        titleView.setText(builder.items[0]);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
