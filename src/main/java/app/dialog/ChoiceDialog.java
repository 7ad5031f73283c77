/*
 * Shows a bottom-anchored list of string choices in a RecyclerView, set up through
 * ChoiceDialogBuilder, which collects the items, an optional text color resource and a click
 * listener. create passes the builder into the dialog and also keeps the new dialog in the
 * builder. The adapter reads items, listener and color straight from that builder, and uses
 * builder.dialog to close the dialog after reporting a tapped position. The cancel view closes the
 * dialog without calling the listener, and so does a touch outside it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class ChoiceDialog extends Dialog {

    private ChoiceDialogBuilder builder;

    /**
     * Holds the settings for one dialog; the adapter reads these fields live rather than copying
     * them, so they should be set before create.
     */
    public static class ChoiceDialogBuilder {
        private String[] items;
        private ChoiceDialog dialog;
        private ItemClickListener listener;
        @ColorRes
        private int textColor;

        public ChoiceDialogBuilder setTextColor(@ColorRes int textColor) {
            this.textColor = textColor;

            return this;
        }

        public ChoiceDialogBuilder setListener(ItemClickListener listener) {
            this.listener = listener;

            return this;
        }

        public ChoiceDialogBuilder setItems(String[] items) {
            this.items = items;

            return this;
        }

        /**
         * The dialog is kept here because item clicks in the adapter dismiss it through
         * builder.dialog.
         */
        public ChoiceDialog create(Context context) {
            dialog = new ChoiceDialog(context, this);

            return dialog;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int which);
    }

    /**
     * The layout is set before initView so findViewById can find recyclerView and cancel; the
     * transparent window background lets the layout's own shape show, and Gravity.BOTTOM pins the
     * dialog to the bottom edge.
     */
    private ChoiceDialog(Context context, int theme, ChoiceDialogBuilder builder) {
        super(context, theme);

        setContentView(R.layout.view_dialog_chose);

        this.builder = builder;

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity= Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }

        setCanceledOnTouchOutside(true);

        initView(context);
    }

    private ChoiceDialog(Context context, ChoiceDialogBuilder builder) {
        this(context, R.style.app_dialog, builder);
    }

    private void initView(Context context) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView cancel = findViewById(R.id.cancel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ChoiceAdapter adapter = new ChoiceAdapter(builder, context);
        recyclerView.setAdapter(adapter);

        cancel.setOnClickListener(v -> dismiss());
    }

    public static class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {

        private ChoiceDialogBuilder builder;
        private Context context;

        private ChoiceAdapter(ChoiceDialogBuilder builder, Context context) {
            this.builder = builder;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // items must be set before the list is laid out, because reading length on a null
            // array throws here.
            return builder.items.length;
        }

        @Override
        public void onBindViewHolder(ChoiceViewHolder holder, int position) {
            holder.titleView.setText(builder.items[position]);

            // position is captured at bind time; with no listener set, a tap does nothing and the
            // dialog stays open.
            holder.itemView.setOnClickListener(v -> {
                if (builder.listener != null) {
                    builder.listener.onItemClick(position);
                    builder.dialog.dismiss();
                }
            });
        }

        @Override
        public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_chose_dialog, parent, false);

            return new ChoiceViewHolder(view);
        }

        /**
         * Declared as an inner, non-static class so it can read the adapter's builder and context.
         */
        class ChoiceViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            private ChoiceViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.text);

                // 0 means setTextColor was never called, so the color from the item layout stays.
                if (builder.textColor != 0) {
                    titleView.setTextColor(context.getResources().getColor(builder.textColor));
                }
            }
        }
    }
}
