/*
 * Template picker for the camera screen: a horizontal strip of five titles decides which panel
 * fills the container, and getTemplateModel reads the current choice back out. Picking a title
 * calls selectTemplate, which clears the container and inflates a panel for that index. For
 * indexes 0, 2 and 4 it also builds a fresh adapter and asks a presenter to load items, whose
 * callback fills the adapter. Indexes 1 and 3 only show a description layout. The adapters for 0
 * and 2 are kept in materialAdapters and the one for 4 in limbAdapter, so getTemplateModel can
 * read their selection and items later.
 */
package com.solrazo.meishupai.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.CameraTemplateModel;
import com.solrazo.meishupai.model.HeadMode;
import com.solrazo.meishupai.model.LimbMode;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.presenter.HeadListPresenter;
import app.presenter.RecommendPresenter;
import app.media.ImageLoader;
import app.media.ScreenMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICameraTemplate extends LinearLayout {

    /**
     * Kept from the constructor so layouts inflated later in selectTemplate use the same context.
     */
    private Context context;

    private IRecyclerView titleRecycler;
    /**
     * Owns the title highlight; its selection starts at 0, matching the panel that initViews shows
     * first.
     */
    private TitleAdapter titleAdapter;
    /**
     * Holds at most one panel at a time, because selectTemplate empties it before adding the next.
     */
    private LinearLayout container;

    /**
     * Adapter for index 4, replaced each time that index is chosen; it is null until then, which
     * getTemplateModel checks.
     */
    private LimbAdapter limbAdapter;

    /**
     * Returned by getTemplateModel and updated in place, so every caller receives this same
     * instance.
     */
    private CameraTemplateModel templateModel = new CameraTemplateModel();

    /**
     * Adapters for indexes 0 and 2, keyed by title index; choosing the same index again overwrites
     * the entry, so only the latest adapter is read.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, MaterialAdapter> materialAdapters = new HashMap<>();

    public ICameraTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Inflates the layout into this view itself, so the findViewById calls in initViews find
        // its children.
        inflate(context, R.layout.view_i_camera_template, this);

        initViews();
    }

    private void initViews() {
        titleRecycler = findViewById(R.id.titleRecycler);

        titleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new TitleAdapter();
        titleRecycler.setAdapter(titleAdapter);

        container = findViewById(R.id.container);

        // Shows the first panel before the listener is attached; TitleAdapter ignores taps on the
        // already highlighted index, so this panel is not built a second time.
        selectTemplate(0);

        // Every later title tap rebuilds the panel through selectTemplate with the tapped index.
        titleAdapter.setOnTitleSelectedListener(this::selectTemplate);
    }

    private void selectTemplate(int position) {
        // Recorded first so getTemplateModel knows which adapter to read, even before the
        // presenter has delivered any items.
        templateModel.templateType = position;

        container.removeAllViews();

        View content = null;

        switch (position) {
            case 0: {
                // Inflated without a parent, so it receives default layout params when added to
                // the container below.
                content = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_recycler_view, null);

                IRecyclerView recyclerView = content.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                MaterialAdapter adapter = new MaterialAdapter();
                // Registered before loading so getTemplateModel can find it; a new adapter starts
                // with selectedIndex 0, so reopening a tab resets the choice to the first item.
                materialAdapters.put(position, adapter);
                recyclerView.setAdapter(adapter);

                // The cast requires the hosting context to be a BaseActivity; any other context
                // throws ClassCastException here.
                HeadListPresenter headListPresenter = new HeadListPresenter((BaseActivity) context);
                // Replaces the adapter's whole list with the loaded heads and redraws; an empty
                // result leaves the strip empty while selectedIndex stays 0.
                headListPresenter.setCallback(headModes -> {
                    adapter.items.clear();
                    adapter.items.addAll(headModes);
                    adapter.notifyDataSetChanged();
                });
                // The title index is passed through, so the loads for indexes 0 and 2 differ only
                // in this argument.
                headListPresenter.loadHeads(true, position);
            } break;
            case 1: {
                // Indexes 1 and 3 get no list and no adapter, so getTemplateModel reports
                // materialType 0 for them.
                content = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_des, null);
            } break;
            case 2: {
                // Same setup as index 0, with its own adapter stored under key 2.
                content = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_recycler_view, null);

                IRecyclerView recyclerView = content.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                MaterialAdapter adapter = new MaterialAdapter();
                materialAdapters.put(position, adapter);
                recyclerView.setAdapter(adapter);

                HeadListPresenter headListPresenter = new HeadListPresenter((BaseActivity) context);
                headListPresenter.setCallback(headModes -> {
                    adapter.items.clear();
                    adapter.items.addAll(headModes);
                    adapter.notifyDataSetChanged();
                });
                headListPresenter.loadHeads(true, position);
            } break;
            case 3: {
                content = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_des, null);
            } break;
            case 4: {
                content = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_recycler_view, null);

                IRecyclerView recyclerView = content.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                // Kept in a field rather than the map, since its items are LimbMode and its list
                // carries an extra header row.
                limbAdapter = new LimbAdapter();
                recyclerView.setAdapter(limbAdapter);

                RecommendPresenter recommendPresenter = new RecommendPresenter((BaseActivity) context);
                // Fills limbAdapter's list; the header stays at position 0, so the strip shows one
                // more row than the loaded list.
                recommendPresenter.setCallback(limbModes -> {
                    limbAdapter.items.clear();
                    limbAdapter.items.addAll(limbModes);
                    limbAdapter.notifyDataSetChanged();
                });
                recommendPresenter.loadRecommend(true);
            } break;

            default: break;
        }

        // content stays null only for an index outside 0 to 4, and then the container is left
        // empty.
        if (content != null) {
            container.addView(content);
        }
    }

    /**
     * Builds the result from the current panel's adapter at call time. For indexes 0 and 2,
     * materialType is the adapter's selectedIndex and indexes the head list directly. For example,
     * selectedIndex 2 with five heads stores items[2] as headMode. If the list is still shorter
     * than the index, for instance before loading finishes, headMode is not written and keeps any
     * earlier value.
     */
    public CameraTemplateModel getTemplateModel() {
        // Reset first, so indexes 1 and 3, and a missing adapter, report 0.
        templateModel.materialType = 0;

        switch (templateModel.templateType) {
            case 0:
            case 2: {
                MaterialAdapter adapter = materialAdapters.get(templateModel.templateType);
                if (adapter != null) {
                    templateModel.materialType = adapter.selectedIndex;
                    int size = adapter.getItems().size();
                    if (size > templateModel.materialType) {
                        templateModel.headMode = adapter.getItems().get(templateModel.materialType);
                    }
                }
            } break;
            // limbAdapter positions count the header, so position p maps to items[p - 1].
            // Selecting position 3 stores items[2] as limbMode. Position 0, the header, leaves
            // materialType 0 and writes no limbMode.
            case 4: {
                if (limbAdapter != null) {
                    templateModel.materialType = limbAdapter.selectedIndex;
                    if (templateModel.materialType != 0) {
                        int size = limbAdapter.getItems().size();
                        // Guards against a selection past the loaded list: with size 2 and
                        // materialType 3 the check is 2 > 2, which is false, so nothing is read.
                        if (size > templateModel.materialType - 1) {
                            templateModel.limbMode = limbAdapter.getItems().get(templateModel.materialType - 1);
                        }
                    }
                }
            } break;
            default: break;
        }

        return templateModel;

    }

    /**
     * Horizontal strip of the five template titles; tapping a title other than the highlighted one
     * notifies the listener and then moves the highlight.
     */
    private static class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
        /**
         * Set in onCreateViewHolder from the parent; onBindViewHolder relies on a holder having
         * been created first so it can read colors.
         */
        private Context context;

        private List<String> titles = new ArrayList<>(Arrays.asList(
                "素描头像",
                "素描静物",
                "色彩头像",
                "色彩静物",
                "速写"
        ));
        /**
         * Position of the title drawn in dark text; starts at 0 to match the panel that initViews
         * shows.
         */
        private int selectedIndex = 0;

        private OnTitleSelectedListener listener;

        @Override
        public int getItemCount() {
            return titles.size();
        }

        void setOnTitleSelectedListener(OnTitleSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
            // RecyclerView.LayoutParams extends MarginLayoutParams, so this cast holds for any
            // item. The first title gets a 15dp lead, the others 40dp gaps, and the last title
            // also gets a 15dp trailing margin.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = position == 0? ScreenMetrics.dpToPx(15) : ScreenMetrics.dpToPx(40);
            layoutParams.rightMargin = position == getItemCount() - 1? ScreenMetrics.dpToPx(15) : 0;

            holder.titleText.setText(titles.get(position));
            holder.titleText.setTextColor(context.getResources().getColor(position == selectedIndex? R.color.color_222222 : R.color.color_999999));

            // position is captured at bind time; notifyDataSetChanged rebinds every row, so the
            // captured positions stay current after each selection.
            holder.itemView.setOnClickListener(v -> {
                if (position != selectedIndex) {
                    if (listener != null) {
                        // The listener is called first, so the new panel is built before the
                        // highlight moves.
                        listener.onTitleSelected(position);
                    }

                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_title, parent, false);
            return new TitleViewHolder(itemView);
        }

        static class TitleViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;

            private TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.title);
            }
        }

        public interface OnTitleSelectedListener {
            void onTitleSelected(int position);
        }
    }

    /**
     * Horizontal list of HeadMode entries with a single selection; the selected row shows the
     * check icon and an accent-colored name.
     */
    private static class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {
        private Context context;
        /**
         * Adapter position of the chosen item; it defaults to 0 even while items is empty, which
         * is why getTemplateModel checks the list size before using it.
         */
        private int selectedIndex = 0;
        /**
         * Cleared and refilled in place by the presenter callback in selectTemplate, which then
         * notifies the adapter.
         */
        private List<HeadMode> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MaterialViewHolder holder, int position) {
            HeadMode headMode = items.get(position);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // The first item gets a 15dp lead and the others 10dp; the last item also gets 15dp on
            // the right.
            layoutParams.leftMargin = position == 0? ScreenMetrics.dpToPx(15) : ScreenMetrics.dpToPx(10);
            layoutParams.rightMargin = position == getItemCount() - 1? ScreenMetrics.dpToPx(15) : 0;

            holder.checkIcon.setVisibility(position == selectedIndex? View.VISIBLE : View.GONE);
            holder.nameText.setTextColor(context.getResources().getColor(position == selectedIndex? R.color.color_35DAC1 : R.color.color_222222));

            ImageLoader.loadResizedImage(holder.pictureView, headMode.cover, ScreenMetrics.dpToPx(60));

            holder.nameText.setText(headMode.name);

            // A tap on the selected item does nothing; any other tap moves the selection and
            // rebinds all rows, so the previous check icon disappears.
            holder.itemView.setOnClickListener(v -> {
                if (position != selectedIndex) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();

            View itemView = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_material, parent, false);
            return new MaterialViewHolder(itemView);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public List<HeadMode> getItems() {
            return items;
        }

        static class MaterialViewHolder extends RecyclerView.ViewHolder {
            private ImageView checkIcon;
            private TextView nameText;
            private SimpleDraweeView pictureView;

            private MaterialViewHolder(@NonNull View itemView) {
                super(itemView);

                checkIcon = itemView.findViewById(R.id.choseIcon);
                nameText = itemView.findViewById(R.id.name);
                pictureView = itemView.findViewById(R.id.picture);
            }
        }
    }

    // Position 0 is a header item; limb items start at position 1
    private static class LimbAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * Adapter position with the header included: 0 means the header is chosen, and any p > 0
         * means items[p - 1].
         */
        private int selectedIndex = 0;

        private List<LimbMode> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            // The extra row is the header, so the header shows even before any limbs load.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the header and 1 is a limb row; onCreateViewHolder and
            // onBindViewHolder branch on the same two values.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();

            View itemView;
            if (viewType == 0) {
                itemView = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_material_header, parent, false);
                return new HeaderViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.view_adapter_i_camera_template_material, parent, false);
                return new LimbViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Branches on the holder's type rather than on position; the two agree because
            // getItemViewType makes only position 0 a header.
            if (holder.getItemViewType() == 0) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The header gets no image or name text here; only its check icon and text color
                // follow the selection.
                headerViewHolder.checkIcon.setVisibility(position == selectedIndex? View.VISIBLE : View.GONE);
                headerViewHolder.nameText.setTextColor(context.getResources().getColor(position == selectedIndex? R.color.color_35DAC1 : R.color.color_222222));

                headerViewHolder.itemView.setOnClickListener(v -> {
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Shifts past the header row, so position 1 reads items[0].
                LimbMode limbMode = items.get(position - 1);

                LimbViewHolder limbViewHolder = (LimbViewHolder) holder;

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) limbViewHolder.itemView.getLayoutParams();
                // Limb rows are never in the first slot, so each takes a fixed 10dp lead; the last
                // one also gets a 15dp trailing margin.
                layoutParams.leftMargin = ScreenMetrics.dpToPx(10);
                layoutParams.rightMargin = position == getItemCount() - 1? ScreenMetrics.dpToPx(15) : 0;

                limbViewHolder.checkIcon.setVisibility(position == selectedIndex? View.VISIBLE : View.GONE);
                limbViewHolder.nameText.setTextColor(context.getResources().getColor(position == selectedIndex? R.color.color_35DAC1 : R.color.color_222222));

                ImageLoader.loadResizedImage(limbViewHolder.pictureView, limbMode.cover, ScreenMetrics.dpToPx(60));

                limbViewHolder.nameText.setText(limbMode.name);

                limbViewHolder.itemView.setOnClickListener(v -> {
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                });
            }
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public List<LimbMode> getItems() {
            return items;
        }

        static class LimbViewHolder extends RecyclerView.ViewHolder {
            private ImageView checkIcon;
            private TextView nameText;
            private SimpleDraweeView pictureView;

            private LimbViewHolder(@NonNull View itemView) {
                super(itemView);

                checkIcon = itemView.findViewById(R.id.choseIcon);
                nameText = itemView.findViewById(R.id.name);
                pictureView = itemView.findViewById(R.id.picture);
            }
        }

        static class HeaderViewHolder extends RecyclerView.ViewHolder {
            private ImageView checkIcon;
            private TextView nameText;

            private HeaderViewHolder(@NonNull View itemView) {
                super(itemView);

                checkIcon = itemView.findViewById(R.id.choseIcon);
                nameText = itemView.findViewById(R.id.name);
            }
        }
    }

}
