/*
 * Shows the area page. It fetches one JSON document that carries a map image, a parent channel and
 * a list of area channels. The image is loaded into ivMap, and the areas fill a three-column grid.
 * The list instance created with the fragment is shared with the adapter, so each successful fetch
 * clears and refills it in place. The parent channel id is handed to AreaProvider for use when an
 * item is tapped. Each request's subscription is added to the inherited mCompositeSubscription.
 */
package com.calbedor.myrb.fragment.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.DMYPage;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.provider.dmy.AreaProvider;
import com.calbedor.myrb.util.SettingUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DMYFragment extends TRSFragment {

    ImageView ivMap;
    RecyclerView recyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * The adapter holds this same instance. Replacing the reference instead of its contents would
     * leave the grid showing stale data.
     */
    List<Channel> areasBeanList = new ArrayList<Channel>();
    StatusViewLayout statusViewLayout;
    AreaProvider areaProvider;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiTypeAdapter = new MultiTypeAdapter(areasBeanList);
        areaProvider = new AreaProvider();
        // Kept as a field so getData can pass the parent channel id to the same provider the
        // adapter uses.
        multiTypeAdapter.register(Channel.class, areaProvider);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.view_holder)
                .statusBarDarkFont(!SettingUtil.isNightMode(getActivity()))
                .init();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dmy, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusViewLayout = view.findViewById(R.id.status_layout);
        ivMap = view.findViewById(R.id.iv_map);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(multiTypeAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Runs every time the view is created, so a recreated view fetches again.
        getData();
    }

    private void getData() {
        statusViewLayout.showLoading();
        // The request runs on the io scheduler, and the result is delivered on the main thread
        // because both branches touch views.
        Subscription subscription =
                HttpUtil.getInstance()
                        .<HttpResult<DMYPage>>getData("http://portal.example:81/mygc/jtym/dmy/index.json",
                                new TypeToken<HttpResult<DMYPage>>() {
                                }.getType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result.isSuccess()) {
                                String imageUrl = result.response.getImage();
                                Glide.with(this).load(imageUrl).into(ivMap);
                                int qxId = result.response.getChannelInfo().getChannelId();
                                // qxId is read when an item is tapped, not when it is bound. Taps
                                // made before the first successful fetch therefore pass the
                                // initial -1.
                                areaProvider.setQXID(qxId);
                                areasBeanList.clear();
                                areasBeanList.addAll(result.response.getAreas());
                                multiTypeAdapter.notifyDataSetChanged();
                                statusViewLayout.showContent();
                            } else {
                                // The server answered but reported failure. Retrying calls getData
                                // again, which shows loading and adds a new subscription.
                                statusViewLayout.showError(result.message, view -> {
                                    getData();
                                });
                            }

                        }, e -> {
                            // Network or parsing failures land here and are offered the same retry
                            // as server-reported failures.
                            e.printStackTrace();
                            statusViewLayout.showError(e.getMessage(), view -> {
                                getData();
                            });

                        });
        mCompositeSubscription.add(subscription);

    }



}
