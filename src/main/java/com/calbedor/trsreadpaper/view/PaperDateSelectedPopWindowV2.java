/*
 * Shows a month calendar in a popup where days that have a paper for the current node carry a
 * newspaper icon; picking a day posts a PaperDateChangeEvent on RxBus and closes the popup.
 * setSelectedDate switches node and month, and loadPaperDataList asks PaperDataServer which dates
 * of a month have data and merges them into static caches shared by every instance, keyed by node.
 * Each month change in the picker loads that month and the two before it.
 */
package com.calbedor.trsreadpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.bizs.themes.DPTheme;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.util.AppUtil;
import com.calbedor.trsreadpaper.R;
import com.calbedor.trsreadpaper.event.PaperDateChangeEvent;
import com.calbedor.trsreadpaper.service.PaperDataServer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日历选择器 弹出框
 */
public class PaperDateSelectedPopWindowV2 extends PopupWindow {
    /**
     * Formats the selected day for the picker and parses the picked day string back; month and day
     * are unpadded.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    private static DateFormat findDataFormat = new SimpleDateFormat("yyyy/MM");
    /**
     * Static, so shared by every popup: the month-node keys already answered by the server, which
     * are never requested again.
     */
    private static Set<String> cachedMonthSet = new HashSet<>();
    /**
     * Static per-node lists of date strings that have a paper; the current node's list is handed
     * to DPCManager as the icon list and is grown in place.
     */
    private static Map<String, List<String>> cacheData = new ArrayMap<>();
    private Date selectedDate = new Date();
    /**
     * Stays empty until setSelectedDate supplies a node, and loadPaperDataList does nothing while
     * it is empty.
     */
    private String nodeId = "";

    public PaperDateSelectedPopWindowV2(Context context, int height, Date readDate) {
        View view = LayoutInflater.from(context).inflate(R.layout.popu_paper_date_selected_v2, null, true);
        initView(context, view, readDate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        setAnimationStyle(R.style.section_pop_window_anim_style);

        setContentView(view);
    }

    /**
     * The picker of this popup, set when its view is built.
     */
    private DatePicker picker = null;
    private DPTheme NXTheme = new DPCNTheme() {
        @Override
        public int colorTitleBG() {
            return getContentView().getResources().getColor(R.color.colorCalenderBG);
        }

        @Override
        public int colorBG() {
            return getContentView().getResources().getColor(R.color.normal_background_color);
        }

        @Override
        public int colorTitle() {
            return Color.WHITE;
        }

        @Override
        public int colorBGCircle() {
            return Color.parseColor("#88f44b50");
        }

        @Override
        public int colorToday() {
            return getContentView().getResources().getColor(R.color.second_title_color);
        }

        @Override
        public int colorG() {
            return getContentView().getResources().getColor(R.color.second_title_color);
        }

        @Override
        public int colorF() {
            return getContentView().getResources().getColor(R.color.colorPrimary);
        }

        @Override
        public int colorWeekend() {
            return getContentView().getResources().getColor(R.color.colorPrimary);
        }

        @Override
        public int colorHoliday() {
            return getContentView().getResources().getColor(R.color.second_title_color);
        }
    };

    private void initView(Context context, View view, Date readDate) {
        view.findViewById(R.id.view_background).setOnClickListener(v -> dismiss());
        // During construction nodeId is still empty, so this prepares the empty-node list the
        // picker starts with.
        if (cacheData.get(nodeId) == null) {
            cacheData.put(nodeId, new ArrayList<>());
        }


        DPCManager.getInstance().setDecorTL(cacheData.get(nodeId));
        DPTManager.getInstance().initCalendar(NXTheme);
        picker = (DatePicker) view.findViewById(R.id.main_dp);
        picker.setFestivalDisplay(false);
        picker.setTodayDisplay(false);
        picker.setHolidayDisplay(false);
        picker.setDeferredDisplay(false);
        // Date counts years from 1900 and months from 0, while the picker takes a full year and a
        // 1-based month; selectedDate still holds the construction time here, so the calendar
        // opens on the current month.
        picker.setDate(selectedDate.getYear() + 1900, selectedDate.getMonth() + 1);
        picker.setSelectedDate(dateFormat.format(selectedDate));
        //不允许多行
        picker.setScrollVerticalEnalbe(false);

        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(date -> {
            try {
                PaperDateChangeEvent changeEvent = new PaperDateChangeEvent();
                // The picked string is parsed with the same format used to set the selection; on a
                // parse failure nothing is posted but the popup still closes.
                changeEvent.setData(dateFormat.parse(date));
                RxBus.getDefault().post(changeEvent);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dismiss();
        });
        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorTL(Canvas canvas, Rect rect, Paint paint) {
                // 小图标位置
                Bitmap paperBitmap = BitmapFactory.decodeResource(getContentView().getResources(), R.drawable.ic_newspaper);
                // Draws the newspaper icon at the cell's top-left corner, shifted down 3dp; the
                // bitmap is decoded on every call.
                canvas.drawBitmap(paperBitmap, rect.left, rect.top + AppUtil.dip2px(context, 3), paint);
            }
        });
        picker.setOnDateChaneListener((year, month) -> {
            // Rebuilds the first day of the shown month from the picker's 1-based values; the
            // Calendar steps roll over years, so January 2021 also loads December and November
            // 2020.
            Date selectDate = new Date(year - 1900, month - 1, 1);
            loadPaperDataList(selectDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectDate);
//            上一月
            calendar.add(Calendar.MONTH, -1);
            loadPaperDataList(calendar.getTime());
//            上上月
            calendar.add(Calendar.MONTH, -1);
            loadPaperDataList(calendar.getTime());
        });
    }


    /**
     * Always stores the date, but moves the picker and loads data only when the node changes; with
     * the same node the shown month stays as it was.
     */
    public void setSelectedDate(Date date, String nodeId) {
        selectedDate = date;
        if (!this.nodeId.equals(nodeId)) {

            if (cacheData.get(nodeId) == null) {
                cacheData.put(nodeId, new ArrayList<>());
            }
            List<String> cache = cacheData.get(nodeId);
            // Swaps the picker's icon list to this node's cached dates before the new node's data
            // arrives.
            DPCManager.getInstance().setDecorTL(cache, true);
            if (picker != null) {

                picker.setDate(selectedDate.getYear() + 1900, selectedDate.getMonth() + 1);
                picker.setSelectedDate(dateFormat.format(selectedDate));
            }
            // nodeId must be set before loading, since loadPaperDataList builds its key from it
            // and later checks responses against it.
            this.nodeId = nodeId;
            loadPaperDataList(date);
        }
    }


    private void loadPaperDataList(Date date) {
        if (!TextUtils.isEmpty(nodeId)) {
            // Months are keyed as yyyy/MM plus node, so March 2021 for node 12 gives 2021/03-12; a
            // month already in cachedMonthSet is not requested again.
            String cacheName = findDataFormat.format(date) + "-" + nodeId;
            if (!cachedMonthSet.contains(cacheName))
                PaperDataServer.findTimeHasData(findDataFormat.format(date), nodeId).subscribe(simpleDateBean -> {
                    List<String> d = simpleDateBean.list;
                    String cacheKey = simpleDateBean.date + "-" + simpleDateBean.nodeId;
                    // Checked again on arrival because the key is only recorded here, so
                    // overlapping requests for one month can both return; this keeps their dates
                    // from being added twice.
                    if (!cachedMonthSet.contains(cacheKey)) {
                        if (d != null && d.size() > 0) {
                            List<String> cache = cacheData.get(simpleDateBean.nodeId);
                            if (cache == null) {
                                cache = new ArrayList<>();
                                cacheData.put(simpleDateBean.nodeId, cache);
                            }
                            cache.addAll(d);

                            // Icons are refreshed only if the response is for the node still
                            // shown, using the month of the request date; other nodes' dates just
                            // stay cached.
                            if (nodeId.equals(simpleDateBean.nodeId)) {
                                DPCManager.getInstance().updateDecorTL(d, date.getYear() + 1900, date.getMonth() + 1);
                                if (picker != null) {
                                    picker.invalidate();
                                }
                            }
                        }
                        // Months with no dates are marked too, so they are not asked for again;
                        // failed requests are not marked and can be retried.
                        cachedMonthSet.add(cacheKey);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                });
        }
    }

}
