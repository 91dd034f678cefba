/*
 * Shows a floating dialog with the device's current city above a two-column grid of area channels,
 * and hands the chosen one to CityHelper before closing. Callers call setItems and setLocation
 * before showing it, because onViewCreated builds the rows from mItems and onStart places the
 * window at the y taken from the anchor view. When the view is created, a location request starts
 * through LocationHelper. The shared locationGetListener writes the result into tvLocation and
 * records it, so a second tap on that label commits the located city.
 */
package com.calbedor.myrb.util.location;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.Channel;

import java.util.ArrayList;
import java.util.List;

public class CityMenuDialogFragment extends DialogFragment {

    StatusViewLayout statusViewLayout;
    LinearLayout cityLayout;
    LoadingTextView tvLocation;
    /**
     * Starts as an empty list, so if setItems is never called inflaterView adds no rows.
     */
    List<Channel> mItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature can only be requested before content is set, which is why this runs
        // before the layout is inflated and returned.
        getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.animate_city_dialog);
        return inflater.inflate(R.layout.layout_city_menu, container, false);
    }

    public void setItems(List<Channel> mItems) {
        this.mItems = mItems;
    }

    /**
     * Only the vertical position of the anchor in window coordinates is kept, and it becomes the
     * dialog's top offset in onStart.
     */
    public void setLocation(View view) {
        int[] loaction = new int[2];
        view.getLocationInWindow(loaction);
        y = loaction[1];
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

        // The attributes are changed in place before super.onStart shows the dialog. With TOP|LEFT
        // gravity, x = 48dp and y are offsets from the window's top-left corner, and the size is
        // fixed at 289dp by 450dp.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().x = AppUtil.dip2px(getContext(), 48f);
            getDialog().getWindow().getAttributes().y = y;
            getDialog().getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
            getDialog().getWindow().getAttributes().dimAmount = 0.5f;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getDialog().getWindow().getAttributes().width = AppUtil.dip2px(getContext(), 289);
            getDialog().getWindow().getAttributes().height = AppUtil.dip2px(getContext(), 450);
        }
        super.onStart();
    }

    /**
     * 我的城市
     */
    LocationHelper.LocationGetListener locationGetListener = new LocationHelper.LocationGetListener() {
        @Override
        public void onLocationGet(BDLocation location) {
            // The listener can be called after the dialog has closed, so results are applied only
            // while it is still showing.
            if (getDialog() != null && getDialog().isShowing()) {
                tvLocation.stopLoading();
                String city = location.getAddress().city;

                // 绵阳市内显示区县名
                if (city != null && city.startsWith("绵阳")) {
                    city = location.getAddress().district;
                } else {
                    city = location.getAddress().city;
                }
                tvLocation.setText(city);
                // Recording the location makes the next tap on tvLocation pass this location to
                // CityHelper and close, instead of locating again.
                loadingSuccess = true;
                bdLocation = location;
            }
        }

        @Override
        public void onError(Throwable e) {
            tvLocation.stopLoading();
            // loadingSuccess stays false here, so tapping the label runs a fresh location request.
            tvLocation.setText("定位失败 点击重试:" + e.getMessage());
        }
    };


    private boolean loadingSuccess = false;

    private BDLocation bdLocation;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusViewLayout = view.findViewById(R.id.statusLayout);
        cityLayout = view.findViewById(R.id.city_layout);
        tvLocation = view.findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(v -> getLocation());
        // Reset on every view creation, so a recreated view never commits a location from an
        // earlier run.
        loadingSuccess = false;
        getLocation();
        inflaterView();
    }

    /**
     * Tapping the label does one of two things: it confirms a location already found, or it starts
     * (or retries) a request and shows the dot animation until the listener replies.
     */
    private void getLocation() {
        if (loadingSuccess) {
            CityHelper.onLocationChange(bdLocation, true);
            dismiss();
            return;
        }
        tvLocation.showLoading();
        LocationHelper.getLocation(getActivity(), locationGetListener);
    }

    /**
     * y stays 0 unless setLocation was called, which puts the dialog at the top of the window.
     */
    int x, y;

    /**
     * 填充地区视图
     */
    private void inflaterView() {
        if (getView() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup itemView;
        TextView tv1, tv2;
        int i = 0;
        // Each inflated row holds two items, i and i + 1, so i steps by 2. For example, 5 items
        // give rows (0,1), (2,3) and (4, blank).
        while (i < mItems.size()) {
            itemView = (ViewGroup) inflater.inflate(R.layout.layout_city_item, cityLayout, false);
            tv1 = (TextView) itemView.getChildAt(0);
            tv2 = (TextView) itemView.getChildAt(1);
            tv1.setText(mItems.get(i).getChannelTitle());
            // The lambdas need an effectively final copy of the loop index. The right cell uses
            // finalI + 1.
            int finalI = i;
            tv1.setOnClickListener(
                    v -> {
                        CityHelper.changeArea(mItems.get(finalI), true);
                        dismiss();
                    }
            );

            if (i + 1 == mItems.size()) {
                // On an odd count the last row has no second item. INVISIBLE keeps that cell's
                // space in the row, where GONE would remove it.
                tv2.setVisibility(View.INVISIBLE);
            } else {
                tv2.setText(mItems.get(i + 1).getChannelTitle());
                tv2.setOnClickListener(
                        v -> {
                            CityHelper.changeArea(mItems.get(finalI + 1), true);
                            dismiss();
                        }
                );
            }

            cityLayout.addView(itemView);
            i += 2;
        }
    }
}
