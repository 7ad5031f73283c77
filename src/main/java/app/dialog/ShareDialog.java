/*
 * Offers three share targets in a full-width bottom dialog and passes the tapped one to
 * ShareTargetListener as the fixed code noted on the interface, then closes itself. A touch
 * outside closes the dialog without calling the listener. The listener must be set before create,
 * since each row's click calls it without a null check.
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

public class ShareDialog extends Dialog {

    public interface ShareTargetListener {
        //target: 0 wechat 1 friend 2 qq
        void onShareTarget(int target);
    }

    public static class ShareDialogBuilder {
        private ShareDialog dialog;
        private ShareTargetListener listener;

        public ShareDialogBuilder setListener(ShareTargetListener listener) {
            this.listener = listener;

            return this;
        }

        public ShareDialog create(Context context) {
            dialog = new ShareDialog(context, this);

            return dialog;
        }
    }

    private ShareDialogBuilder builder;

    /**
     * The content is set first so initView can find the three rows; the window spans the full
     * width at the bottom.
     */
    private ShareDialog(Context context, int themeResId, ShareDialogBuilder builder) {
        super(context, themeResId);

        setContentView(R.layout.view_dialog_share);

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

    private ShareDialog(Context context, ShareDialogBuilder builder) {
        this(context, R.style.app_dialog, builder);
    }

    private void initView(Context context) {
        LinearLayout wechat = findViewById(R.id.ll_wechat);
        LinearLayout friend = findViewById(R.id.ll_friend);
        LinearLayout qq = findViewById(R.id.ll_qq);

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and dismiss second, so the callback happens while the
                // dialog is still showing.
                builder.listener.onShareTarget(0);
                dismiss();
            }
        });

        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 belongs to the ll_friend row.
                builder.listener.onShareTarget(1);
                dismiss();
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 belongs to the ll_qq row.
                builder.listener.onShareTarget(2);
                dismiss();
            }
        });
    }
}
