// Stand-in for the picker library's TimePickerView: a date and time picker built by
// TimePickerBuilder. It inflates the caller's layout into its content
// container and fills six com.contrarywind.view.WheelView wheels (year, month, day, hour, minute,
// second): the layout's own, found by the ids "year", "month", "day", "hour", "min" and "second"
// inside the one named "timepicker", or new ones where the layout has none. Each wheel offers only
// the values that keep the date inside the builder's range. Only the methods the app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};

    private final TimePickerBuilder options;
    private final FrameLayout rootView;
    private final FrameLayout contentContainer;
    private final WheelView[] wheels = new WheelView[6];
    /** The selected year, month (0-based), day, hour, minute and second. */
    private final int[] values = new int[6];
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // a tap beside the content (which takes its own taps) closes the picker
        rootView.setOnClickListener(v -> dismiss());

        View content = options.layoutRes != 0
                ? LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false)
                : new LinearLayout(context);
        contentContainer.addView(content);
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
        initWheels(content);

        if (options.dialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            rootView.setBackgroundColor(0x60000000);
        }
        setDate(options.date);
    }

    private void initWheels(View content) {
        Context context = options.context;
        ViewGroup box = (ViewGroup) findByName(content, "timepicker");
        if (box == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            ((ViewGroup) content).addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            box = row;
        }
        for (int i = 0; i < 6; i++) {
            WheelView wheel = (WheelView) findByName(box, WHEEL_IDS[i]);
            if (wheel == null) {
                wheel = new WheelView(context);
                box.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            wheel.setCyclic(false);
            wheel.setTextSize(options.textSize);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setDividerColor(options.dividerColor);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setTextXOffset(options.textXOffsets[i]);
            if (options.centerLabel) {
                wheel.setLabel(label(i));
            }
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> {
                values[field] = min(field) + index;
                refresh();
            });
            wheels[i] = wheel;
        }
    }

    private static View findByName(View root, String idName) {
        Context context = root.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private String label(int field) {
        String label = options.labels[field];
        return label == null ? "" : label;
    }

    /** The lowest value field may take while the fields above it match the range's start. */
    private int min(int field) {
        Calendar start = options.startDate;
        int lowest = field == 0 ? 1900 : field == 2 ? 1 : 0;
        if (start == null) {
            return lowest;
        }
        for (int i = 0; i < field; i++) {
            if (values[i] != start.get(FIELDS[i])) {
                return lowest;
            }
        }
        return Math.max(lowest, start.get(FIELDS[field]));
    }

    /** The highest value field may take while the fields above it match the range's end. */
    private int max(int field) {
        int highest;
        if (field == 0) {
            highest = 2100;
        } else if (field == 1) {
            highest = 11;
        } else if (field == 2) {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(values[0], values[1], 1);
            highest = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            highest = field == 3 ? 23 : 59;
        }
        Calendar end = options.endDate;
        if (end == null) {
            return highest;
        }
        for (int i = 0; i < field; i++) {
            if (values[i] != end.get(FIELDS[i])) {
                return highest;
            }
        }
        return Math.min(highest, end.get(FIELDS[field]));
    }

    /** Narrows each wheel, top down, to the values the range allows and keeps the selection in it. */
    private void refresh() {
        for (int field = 0; field < 6; field++) {
            int low = min(field);
            int high = Math.max(low, max(field));
            values[field] = Math.max(low, Math.min(high, values[field]));
            List<String> items = new ArrayList<>();
            for (int value = low; value <= high; value++) {
                items.add((field == 1 ? value + 1 : value) + (options.centerLabel ? "" : label(field)));
            }
            wheels[field].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[field].setCurrentItem(values[field] - low);
        }
    }

    /** Sets the wheels to date (now when null), kept inside the range. */
    public void setDate(Calendar date) {
        Calendar source = date != null ? date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = source.get(FIELDS[i]);
        }
        refresh();
    }

    /**
     * Shows the picker; a dialog, or over decorView (the activity's content when none is given). It
     * appears at once, animate or not.
     */
    public void show(boolean animate) {
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null) {
            ViewGroup decorView = options.decorView;
            if (decorView == null) {
                decorView = findActivity(options.context).findViewById(android.R.id.content);
            }
            decorView.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Hands the wheels' date to the builder's listener. */
    public void returnData() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        options.timeSelectListener.onTimeSelect(date.getTime(), null);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
