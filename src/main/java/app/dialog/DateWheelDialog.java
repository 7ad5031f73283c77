/*
 * Lets the user pick a year and a month on two 3D wheels in a full-width bottom dialog, and
 * reports the pair as one string. DateDialogBuilder is a single shared static instance whose dates
 * and listener persist between dialogs, and create always hands that instance to the dialog.
 * initView fills the year wheel from endDate's year up to startDate's year, then findSelectedIndex
 * positions both wheels and builds the month list; updateMonths rebuilds that list whenever the
 * year wheel turns. startDate and endDate must be set before create, since both are read without
 * null checks.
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

import com.cncoderx.wheelview.Wheel3DView;
import com.solrazo.meishupai.R;

import app.media.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateWheelDialog extends Dialog {
    private DateDialogBuilder builder;

    private Wheel3DView yearWheel;
    private Wheel3DView monthWheel;
    private TextView cancelView;
    private TextView sureView;

    private List<String> years;
    private List<String> months;

    public static class DateDialogBuilder {
        private Date selectedDate;
        private Date startDate;
        private Date endDate;
        private DateSelectListener listener;

        /**
         * Passes the static instance rather than this, so only settings made on the object from
         * getInstance() reach the dialog.
         */
        public DateWheelDialog create(Context context) {
            return new DateWheelDialog(context, instance);
        }

        /**
         * Shared by every dialog; a selectedDate that one initView fills in from startDate is
         * still set when the next dialog is created.
         */
        public static DateDialogBuilder instance;

        public static DateDialogBuilder getInstance() {
            if (instance == null) {
                instance = new DateDialogBuilder();
            }

            return instance;
        }

        public DateDialogBuilder setSelectedDate(Date date) {
            this.selectedDate = date;
            return this;
        }

        public DateDialogBuilder setStartDate(Date date) {
            this.startDate = date;
            return this;
        }

        public DateDialogBuilder setEndDate(Date date) {
            this.endDate = date;
            return this;
        }

        public DateDialogBuilder setListener(DateSelectListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface DateSelectListener {
        void onSelected(String yearAndMonth);
    }

    /**
     * The content is set before initView so the wheels and buttons can be found; the window spans
     * the full width at the bottom.
     */
    public DateWheelDialog(Context context, int themeResId, DateDialogBuilder builder) {
        super(context, themeResId);

        this.builder = builder;

        setContentView(R.layout.dialog_choose_date);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }

        initView();
    }

    public DateWheelDialog(Context context, DateDialogBuilder builder) {
        this(context, R.style.app_dialog, builder);
    }

    /**
     * For type 1, returns the index of date's year in years; for type 2, rebuilds months and
     * returns the index of selectedDate's month. -1 means no entry matched.
     */
    private int findSelectedIndex(int type, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int selectedIndex = -1;

        switch (type) {
            case 1:
                //选择年
                for (int i = 0; i < years.size(); i++) {
                    // Entries carry the 年 suffix, so the year is matched as text with the same
                    // suffix appended.
                    if (years.get(i).equals(calendar.get(Calendar.YEAR) + "年")) {
                        selectedIndex = i;
                        break;
                    }
                }
                break;
            case 2:
                //选择月
                int endMonth = 12;
                // Date.getYear() returns the year minus 1900, but only equality is tested here, so
                // the offset does not matter.
                if (date.getYear() == builder.startDate.getYear()) {
                    //当前选择的是起始年
                    endMonth = builder.startDate.getMonth() + 1;
                }
                // In startDate's year the list stops at startDate's month: getMonth() is 0-based,
                // so a March start gives endMonth 3 and the entries 1月 to 3月.
                months = new ArrayList<>();
                for (int i = 1; i <= endMonth; i++) {
                    months.add(i + "月");
                }
                monthWheel.setEntries(months);
                for (int i = 0; i < months.size(); i++) {
                    // This matches selectedDate's month rather than the date argument; initView
                    // passes selectedDate, so the two are the same there.
                    if (months.get(i).equals(builder.selectedDate.getMonth() + 1 + "月")) {
                        selectedIndex = i;
                        break;
                    }
                }

                break;
        }

        return selectedIndex;
    }

    private void initView() {
        cancelView = findViewById(R.id.tv_cancel);
        sureView = findViewById(R.id.tv_sure);
        yearWheel = findViewById(R.id.year);
        monthWheel = findViewById(R.id.month);

        //初始化年份
        years = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(builder.endDate);
        int endYear = calendar.get(Calendar.YEAR);
        calendar.setTime(builder.startDate);
        int startYear = calendar.get(Calendar.YEAR);

        // Adds one entry per year from endDate's year up to and including startDate's year; if
        // endDate's year is the later one, years stays empty.
        while (endYear <= startYear) {
            years.add(endYear + "年");
            endYear++;
        }

        yearWheel.setEntries(years);

        //设定当前年月
        if (builder.selectedDate == null) {
            // With no selection given, the wheels open at startDate.
            builder.selectedDate = builder.startDate;
        }

        // The year goes first, then the month, because the type 2 call sets the month wheel's
        // entries before its index is set.
        int selectedIndex = findSelectedIndex(1, builder.selectedDate);
        yearWheel.setCurrentIndex(selectedIndex);

        selectedIndex = findSelectedIndex(2, builder.selectedDate);
        monthWheel.setCurrentIndex(selectedIndex);

        // Turning the year rebuilds the month list and moves the month wheel back to its first
        // entry.
        yearWheel.setOnWheelChangedListener((view, oldIndex, newIndex) -> updateMonths());

        monthWheel.setOnWheelChangedListener((view, oldIndex, newIndex) -> {
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    // Joins the two wheel texts as they are, the year entry with its 年 suffix
                    // followed by a month entry such as 3月.
                    String yearAndMonth = yearWheel.getCurrentItem().toString() + monthWheel.getCurrentItem().toString();
                    builder.listener.onSelected(yearAndMonth);
                }

                dismiss();
            }
        });
    }

    private void updateMonths() {
        // Parses the year text back into a Date; a null result leaves the month wheel unchanged.
        Date date = DateUtil.parse(yearWheel.getCurrentItem().toString(), "yyyy年");
        if (date == null) {
            return;
        }

        int startMonth = 1;
        int endMonth = 12;
        // getMonth() is 0-based. If endDate is in March, getMonth() is 2 and startMonth becomes 3,
        // giving 3月 to 12月 (10 entries). startDate's year ends at startDate's month, as in
        // findSelectedIndex. Other years get 1月 to 12月.
        if (date.getYear() == builder.endDate.getYear()) {
            startMonth += builder.endDate.getMonth();
        }
        if (date.getYear() == builder.startDate.getYear()) {
            endMonth = builder.startDate.getMonth() + 1;
        }

        // Clears the list object that findSelectedIndex last passed to the wheel, then hands it to
        // setEntries again so the wheel shows the new contents.
        months.clear();
        while (startMonth <= endMonth) {
            months.add(startMonth + "月");

            startMonth++;
        }

        monthWheel.setEntries(months);
        // Index 0 is the first month of the new range, not the month that was selected before.
        monthWheel.setCurrentIndex(0);
    }
}
