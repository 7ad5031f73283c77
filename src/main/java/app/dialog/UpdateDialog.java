/*
 * Shows a version-update prompt assembled through a fluent builder; create hands the builder to
 * the private constructor, which inflates the layout, sizes the window and then fills the views
 * from the builder's values. The dialog keeps the builder and reads confirmListener from it again
 * when 更新 is tapped, so whatever listener the builder holds at that moment is the one called.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrazo.meishupai.R;

/**
 * Centered version-update notice: title, update notes, 取消 and 更新. 更新 calls the confirm listener
 * and closes; 取消 only closes.
 */
public class UpdateDialog extends Dialog {

    private UpdateDialogBuilder builder;

    public interface ConfirmListener {
        void onConfirm();
    }

    public static class UpdateDialogBuilder {
        private String title;
        private String content;
        private ConfirmListener confirmListener;

        public static UpdateDialogBuilder newBuilder() {
            return new UpdateDialogBuilder();
        }

        public UpdateDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public UpdateDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public UpdateDialogBuilder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Each call makes a new dialog, and dialogs made from one builder share its fields.
         */
        public UpdateDialog create(Context context) {
            return new UpdateDialog(context, this);
        }
    }

    private UpdateDialog(Context context, UpdateDialogBuilder builder) {
        super(context, R.style.app_dialog);

        // The layout must be set before initView looks up tv_title and the buttons, or
        // findViewById returns null.
        setContentView(R.layout.view_dialog_update);

        this.builder = builder;

        if (getWindow() != null) {
            // A transparent window background lets only the layout's own background show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        }

        // initView reads builder, so it must run after that field is assigned.
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tv_content)).setText(builder.content);

        // The listener runs before dismiss, and with no listener set this button just closes the
        // dialog like 取消.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (builder.confirmListener != null) {
                builder.confirmListener.onConfirm();
            }
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
