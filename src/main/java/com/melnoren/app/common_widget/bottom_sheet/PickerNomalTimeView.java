/*
 * Builds bottom-sheet date pickers on the pickerview library's TimePickerView, using a custom
 * layout with cancel and finish buttons, and forwards the chosen Date to a SelectTimeListener.
 * TimePickerBuilder gathers the context, range, selected date, dialog flag and listener. Then show
 * or showWithTypes builds the library picker, stores it in the static pickerView, restyles the
 * dialog window and returns a PickerNomalTimeView. That returned object holds no state of its own:
 * setDate, setCancelable and every button handler act on whichever picker was stored last.
 */
package com.melnoren.app.common_widget.bottom_sheet;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoren.app.common.R;

import app.image.DateUtils2;

import java.util.Calendar;
import java.util.Date;


import com.bigkoo.pickerview.view.TimePickerView;

public class PickerNomalTimeView {

    /**
     * Only one picker is tracked at a time, across all instances. It stays null until a builder's
     * show method runs, so calling setDate or setCancelable before then dereferences null.
     */
    public static TimePickerView pickerView;

    public static TimePickerView getPickerView() {
        return pickerView;
    }

    /**
     * Returns the picker it was given, so the call can be chained.
     */
    public static TimePickerView setPickerView(TimePickerView pickerView) {
        PickerNomalTimeView.pickerView = pickerView;
        return pickerView;
    }

    public void setDate(Calendar date) {
        getPickerView().setDate(date);
    }

    /**
     * Displays the stored picker by passing the flag straight to its show method.
     */
    public void setCancelable(boolean cancelable) {
        getPickerView().show(cancelable);
    }


    /**
     * Receives the Date the wheels hold at the moment finish is pressed.
     */
    public interface SelectTimeListener {
        /**
         * 滚动选择的时间
         */
        void selectTime(Date date);
    }

    /**
     * 时间构造工具
     */
    public static class TimePickerBuilder {

        public Context context;
        public PickerNomalTimeView.SelectTimeListener timeSelectListener;


        /**
         * When true, the build methods ask the library for a dialog and then restyle that dialog's
         * window to sit at the bottom edge at full width.
         */
        public boolean dialog = false;

        public ViewGroup decorView;
        /**
         * These views are filled in from the custom layout during build. The anonymous listeners
         * reach them through the static accessors below, which take the builder explicitly.
         */
        public TextView cancelView;
        public TextView finishView;
        public LinearLayout pickerLayout;

        public static TextView getCancelView(TimePickerBuilder builder) {
            return builder.cancelView;
        }

        /**
         * Stores the view on the given builder and returns it unchanged.
         */
        public static TextView setCancelView(TimePickerBuilder builder, TextView cancelView) {
            builder.cancelView = cancelView;
            return cancelView;
        }


        public static TextView getFinishView(TimePickerBuilder builder) {
            return builder.finishView;
        }

        public static TextView setFinishView(TimePickerBuilder builder, TextView finishView) {
            builder.finishView = finishView;
            return finishView;
        }

        public static LinearLayout getPickerLayout(TimePickerBuilder builder) {
            return builder.pickerLayout;
        }

        public static LinearLayout setPickerLayout(TimePickerBuilder builder, LinearLayout pickerLayout) {
            builder.pickerLayout = pickerLayout;
            return pickerLayout;
        }

        /**
         * The constructor sets the defaults. The setters store the caller's Calendar objects by
         * reference, so later changes to a passed Calendar reach the builder.
         */
        public Calendar startDate, endDate, selectedDate;

        public TimePickerBuilder(Context context) {
            this.context = context;

            // The default selected date comes from DateUtils2, and the range ends at the moment
            // this builder is created.
            selectedDate = DateUtils2.getDayStartCalendar(1);
            startDate = Calendar.getInstance();
            // Calendar months are zero-based, so 0 is January. set leaves the hour, minute and
            // second at the current time's values.
            startDate.set(1970, 0, 1);// 起始时间
            endDate = Calendar.getInstance();


        }

        /**
         * 滚动选择后的结果回调
         *
         * @param timeSelectListener 结果回调
         */
        public TimePickerBuilder setTimeSelectListener(PickerNomalTimeView.SelectTimeListener timeSelectListener) {
            // Set this before finish is pressed, because both selection callbacks call the
            // listener without a null check.
            this.timeSelectListener = timeSelectListener;
            return this;
        }

        public TimePickerBuilder setDialog(boolean showAsDialog) {
            this.dialog = showAsDialog;
            return this;
        }

        public TimePickerBuilder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * @param startDate 起始时间
         */
        public TimePickerBuilder setStartDate(Calendar startDate) {
            this.startDate = startDate;
            return this;
        }

        /**
         * @param endDate 结束时间
         */
        public TimePickerBuilder setEndDate(Calendar endDate) {
            this.endDate = endDate;
            return this;
        }

        /**
         * @param selectedDate 默认选中时间
         */
        public TimePickerBuilder setSelectedDate(Calendar selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        /**
         * 创建时间选择器，选择类型默认（年月日），自定义类型见{@link TimePickerBuilder#showWithTypes(boolean[])}
         */
        public PickerNomalTimeView show() {

            PickerNomalTimeView parent = new PickerNomalTimeView();

            // The lambda routes the library's selection callback to onTimeSelected. The layout
            // callback finds tv_cancel, tv_finish and ll_pickerview_time by id in
            // layout_pickerview_time_nomal. If any of them is missing, the listener setup below
            // dereferences null.
            TimePickerView build = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, (date, v) -> TimePickerBuilder.this.onTimeSelected(date, v))
                    .setDate(selectedDate).setRangDate(startDate, endDate).setDecorView(decorView).isDialog(dialog).setLayoutRes(R.layout.layout_pickerview_time_nomal, new com.bigkoo.pickerview.listener.CustomListener() {
                        @Override
                        public void customLayout(View v) {

                            setCancelView(TimePickerBuilder.this, v.findViewById(R.id.tv_cancel));
                            setFinishView(TimePickerBuilder.this, v.findViewById(R.id.tv_finish));
                            setPickerLayout(TimePickerBuilder.this, v.findViewById(R.id.ll_pickerview_time));

                            getCancelView(TimePickerBuilder.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes the picker without calling returnData, so the
                                    // listener is not notified.
                                    getPickerView().dismiss();
                                }
                            });
                            getFinishView(TimePickerBuilder.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData sends the wheels' current date to the selection
                                    // callback given to the library builder, which ends in
                                    // onTimeSelected. dismiss then closes the picker.
                                    getPickerView().returnData();
                                    getPickerView().dismiss();
                                }
                            });

                            //防止点击空余处关闭
                            getPickerLayout(TimePickerBuilder.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });


                        }
                    })
                    .setContentTextSize(18)
                    .setTextColorCenter(0xFF000000)
                    .setDividerColor(context.getResources().getColor(R.color.cD9DEEB))
                    .setLineSpacingMultiplier(1.8f)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setTextXOffset(000, 000, 000, 40, 000, -40)
                    .isCenterLabel(false)
                    .build();
            // Storing the picker must come before the dialog block, which reads it back through
            // getPickerView(). The types passed to setType above run in the same year-to-second
            // order as the labels, so only the year, month and day wheels show. The 000 offsets
            // are octal literals equal to 0.
            setPickerView(build);

            // The window can be null, so it is checked. The cast below throws ClassCastException
            // if getDialogContainerLayout() is not laid out with FrameLayout.LayoutParams.
            if (dialog) {
                Window window = getPickerView().getDialog().getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
                // Zeroing both side margins lets the container span the full window width, which
                // matches the bottom gravity set above.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getPickerView().getDialogContainerLayout().getLayoutParams();
                params.leftMargin = 0;//去掉左边距
                params.rightMargin = 0;//去掉右边距
                // Setting the params again makes the view apply the changed margins at its next
                // layout.
                getPickerView().getDialogContainerLayout().setLayoutParams(params);
            }
            // Building does not display the picker. It appears only when setCancelable on the
            // returned object calls show.
            return parent;

        }

        /**
         * @param types 显示的时间类型
         */
        public PickerNomalTimeView showWithTypes(boolean[] types) {

            // Follows the same steps as show, except that the caller's types array chooses the
            // wheels. Its entries are read in year, month, day, hour, minute, second order,
            // matching the labels.
            PickerNomalTimeView parent = new PickerNomalTimeView();

            // Selections go to onTimeSelectedFiltered, which forwards the date exactly as
            // onTimeSelected does.
            TimePickerView build =
                    new com.bigkoo.pickerview.builder.TimePickerBuilder(context, (date, v) -> TimePickerBuilder.this.onTimeSelectedFiltered(date, v))
                            .setDate(selectedDate).setRangDate(startDate, endDate).setDecorView(decorView).isDialog(dialog)
                            .setLayoutRes(R.layout.layout_pickerview_time_nomal, new com.bigkoo.pickerview.listener.CustomListener() {
                                @Override
                                public void customLayout(View v) {

                                    setCancelView(TimePickerBuilder.this, v.findViewById(R.id.tv_cancel));
                                    setFinishView(TimePickerBuilder.this, v.findViewById(R.id.tv_finish));
                                    setPickerLayout(TimePickerBuilder.this, v.findViewById(R.id.ll_pickerview_time));

                                    getCancelView(TimePickerBuilder.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getPickerView().dismiss();
                                        }
                                    });
                                    getFinishView(TimePickerBuilder.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getPickerView().returnData();
                                            getPickerView().dismiss();
                                        }
                                    });
                                    //防止点击空余处关闭
                                    getPickerLayout(TimePickerBuilder.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                            })
                            .setContentTextSize(18)
                            .setTextColorCenter(0xFF000000)
                            .setDividerColor(context.getResources().getColor(R.color.cD9DEEB))
                            .setLineSpacingMultiplier(1.8f)
                            .setType(types)
                            .setLabel("年", "月", "日", "时", "分", "秒")
                            .setTextXOffset(000, 000, 000, 40, 000, -40)
                            .isCenterLabel(false)
                            .build();
            // This replaces any picker stored by an earlier build.
            setPickerView(build);

            // Applies the same dialog restyling as show, with the same requirement that the
            // container uses FrameLayout layout params.
            if (dialog) {
                Window window = getPickerView().getDialog().getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getPickerView().getDialogContainerLayout().getLayoutParams();
                params.leftMargin = 0;//去掉左边距
                params.rightMargin = 0;//去掉右边距
                getPickerView().getDialogContainerLayout().setLayoutParams(params);
            }

            return parent;
        }

        /**
         * Passes the Date from the library on unchanged; no range or type filtering happens here.
         */
        private void onTimeSelected(Date date, View v) {//选择时间后回调 SelectTimeListener
            timeSelectListener.selectTime(date);
        }

        /**
         * Forwards the date unchanged, the same as onTimeSelected.
         */
        private void onTimeSelectedFiltered(Date date, View v) {
            timeSelectListener.selectTime(date);
        }


    }
}
