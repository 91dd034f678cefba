/*
 * Holds process-wide state for the local-area feature: the loaded area list, the area being shown,
 * the auto-location mode, and an area id requested before the list arrived. getData fetches the
 * page document and then the area list named by its channel URL. setAreaList resolves which area
 * to show, first from the pending id, then from a cached location, then from the default.
 * changeArea updates showArea, notifies the static listener set, and may save the area as JSON
 * depending on the mode and who made the change. Listeners stay registered until a caller removes
 * them.
 */
package com.calbedor.myrb.util.location;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.bean.DMYPage;
import com.calbedor.myrb.bean.news.Channel;
import com.zgh.trsbadge.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.disposables.SerialDisposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 定位工具类
 */
public class CityHelper {

    private static final int NO_SET = -1;
    private final static String KEY_LAST_CITY = CityHelper.class.getName() + "_key_last_city";
    private final static String KEY_AUTO_CHANGE = CityHelper.class.getName() + "_key_auto_change";
    private static Gson gson = new Gson();
    private static List<Channel> channelList;
    private static Channel showArea;
    private static boolean autoMode = false;
    /**
     * Holds an area requested through setPreShowAreaId. It is applied once the list exists and
     * cleared by onShowArea when that area is shown.
     */
    private static int preShowAreaId = NO_SET;
    /**
     * Holds a location received before the list loaded. setAreaList consumes it, together with its
     * byUser flag, and then clears it.
     */
    private static BDLocation cacheLocation;
    private static boolean cacheChangeByUser;
    /**
     * A HashSet, so each listener is registered at most once and the notification order is not
     * defined.
     */
    static Set<OnAreaChangeLister> areaChangeListerSet;

    static {
        autoMode = SpUtil.getBoolean(TRSApplication.app(), KEY_AUTO_CHANGE);
        cacheLocation = null;
        cacheChangeByUser = false;
        areaChangeListerSet = new HashSet<>();
    }

    public static boolean isAutoMode() {
        return autoMode;
    }

    public static List<Channel> getChannelList() {
        return channelList;
    }

    /**
     * Restores the area from the saved JSON on first use, and clears the saved value if it fails
     * to parse. If nothing is stored and the list is not loaded, this returns null and showArea
     * stays null, so the next call tries again.
     */
    public static Channel getShowArea() {
        if (showArea == null) {
            String showCityJson = SpUtil.getString(TRSApplication.app(), KEY_LAST_CITY);
            try {
                if (!TextUtils.isEmpty(showCityJson)) {
                    showArea = gson.fromJson(showCityJson, Channel.class);
                }
            } catch (Exception e) {
                SpUtil.putString(TRSApplication.app(), KEY_LAST_CITY, "");
            }
            if (showArea == null) {
                showArea = getDefaultCity();
            }
        }
        return showArea;
    }

    /**
     * If the list is loaded, the change applies now and counts as made by the user. An id with no
     * matching channel leaves the area unchanged, because changeArea ignores null.
     */
    public static void setPreShowAreaId(int areaId) {
        preShowAreaId = areaId;
        if (channelList != null) {
            changeArea(getPreShowArea(), true);
        }
    }

    public static void onShowArea(Channel channel) {
        if (channel.getChannelId() == preShowAreaId) {
            preShowAreaId = NO_SET;
        }
    }

    private static Channel getPreShowArea() {
        if (channelList != null && preShowAreaId != NO_SET) {
            for (Channel channel : channelList) {
                if (channel.getChannelId() == preShowAreaId) {
                    return channel;
                }
            }
        }
        return null;
    }

    public static boolean haveSetPreAreaId() {
        return preShowAreaId != NO_SET;
    }

    /**
     * The location is ignored unless it came from the user or auto mode is on. When the data is
     * ready, it is applied at once; either way it is cached for setAreaList.
     */
    public static void onLocationChange(BDLocation bdLocation, boolean byUser) {
        if (byUser || autoMode) {
            if (isDataPrepared()) {
                Channel area = CityHelper.getAreaByLocation(bdLocation);
                changeArea(area, byUser);
            }
            cacheLocation = bdLocation;
            cacheChangeByUser = byUser;
        }
    }

    public interface OnAreaChangeLister {
        void onAreaChange(Channel showArea);
    }

    public static boolean isAppFirstLoad() {
        // The key includes the app version name, so the first call after each new version returns
        // true and stores false.
        String key = CityHelper.class.getName() + "_key_first_load_" + AppUtil.getAppVersionName(MYApp.app());
        boolean isFirst = SpUtil.getBoolean(MYApp.app(), key, true);
        if (isFirst) {
            SpUtil.putBoolean(MYApp.app(), key, false);
        }
        return isFirst;
    }

    public static boolean isDataPrepared() {
        return channelList != null && channelList.size() > 0;
    }

    public static void setShowArea(Channel showArea) {
        CityHelper.showArea = showArea;
    }

    public static void changeArea(Channel target, boolean changeByUser) {
        // Rule: a null target never counts as new, and a target equal to showArea is skipped. For
        // example, with showArea null and target X the area changes; with showArea X and target X
        // nothing happens.
        boolean isNewArea = showArea == null || target == null || !showArea.equals(target);
        isNewArea = target == null ? false : isNewArea;
        if (isNewArea) {
            showArea = target;
            for (OnAreaChangeLister lister : areaChangeListerSet) {
                lister.onAreaChange(showArea);
            }
            // The area is saved in auto mode only for automatic changes, and in manual mode only
            // for user changes. So a user pick made in auto mode is shown but not saved.
            if (autoMode && !changeByUser) {
                SpUtil.putString(TRSApplication.app(), KEY_LAST_CITY, gson.toJson(showArea));
            }
            if (!autoMode && changeByUser) {
                SpUtil.putString(TRSApplication.app(), KEY_LAST_CITY, gson.toJson(showArea));
            }
        }
    }

    public static void setAutoMode(boolean isChecked) {
        autoMode = isChecked;
        SpUtil.putBoolean(TRSApplication.app(), KEY_AUTO_CHANGE, isChecked);
    }

    private static Channel getAreaByLocation(BDLocation bdLocation) {
        // The city name must start with the same literal that getDefaultCity matches as a title.
        // The first channel whose title prefixes the district wins; otherwise the default is used.
        if (bdLocation != null && bdLocation.getCity() != null && bdLocation.getCity().startsWith("绵阳") && channelList != null) {
            for (Channel channel : channelList) {
                if (bdLocation.getAddress().district.startsWith(channel.getChannelTitle())) {
                    return channel;
                }
            }
        }
        return getDefaultCity();
    }

    public static void addOnAreaChangeLister(OnAreaChangeLister areaChangeLister) {
        areaChangeListerSet.add(areaChangeLister);
    }

    public static void removeOnAreaChangeLister(OnAreaChangeLister areaChangeLister) {
        areaChangeListerSet.remove(areaChangeLister);
    }

    /**
     * A pending id takes precedence over the cached location. The cache is cleared once a
     * non-empty list arrives. A null or empty list is stored without changing the area, and the
     * cache is kept.
     */
    static void setAreaList(List<Channel> channelList) {
        CityHelper.channelList = channelList;
        if (channelList != null && channelList.size() > 0) {
            Channel preChannel = getPreShowArea();
            boolean changeByUser = false;
            if (preChannel == null && cacheLocation != null) {
                preChannel = getAreaByLocation(cacheLocation);
                changeByUser = cacheChangeByUser;
            }
            cacheLocation = null;
            cacheChangeByUser = false;
            if (showArea == null) {
                // Nothing is shown yet, so this falls back to the default city. If a default
                // exists, an area is always chosen.
                changeArea(preChannel == null ? getDefaultCity() : preChannel, changeByUser);
            } else {
                if (preChannel != null) {
                    changeArea(preChannel, changeByUser);
                }
            }
        }
    }

    /**
     * Signals start with onNext(1), then chains two RxJava 1 requests: the page document, then the
     * area list at its channel URL. Results arrive on the main thread. An empty list becomes an
     * error; a non-empty one is stored through setAreaList before onComplete. Disposing
     * unsubscribes the request.
     */
    public static Observable<Integer> getData() {
        return new Observable<Integer>() {
            @Override
            protected void subscribeActual(Observer<? super Integer> observer) {
                SerialDisposable disposable = new SerialDisposable();
                observer.onSubscribe(disposable);
                observer.onNext(1);
                Subscription request = HttpUtil.getInstance()
                        .<HttpResult<DMYPage>>getData("http://portal.example:81/mygc/jtym/dmy/index.json",
                                new TypeToken<HttpResult<DMYPage>>() {
                                }.getType())
                        .subscribeOn(Schedulers.io())
                        .flatMap(result -> {
                            if (result.isSuccess()) {
                                String channelUrl = result.response.getChannelInfo().getChannelUrl();
                                return HttpUtil.getInstance()
                                        .<HttpResult<List<Channel>>>getData(channelUrl,
                                                new TypeToken<HttpResult<List<Channel>>>() {
                                                }.getType());
                            } else {
                                // Thrown inside flatMap, so the RxJava 1 chain turns it into an
                                // error that is forwarded to the observer.
                                throw new RuntimeException(result.message);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result.isSuccess() && result.response != null) {
                                if (result.response.size() == 0) {
                                    observer.onError(new RuntimeException("数据为空"));
                                } else {
                                    setAreaList(result.response);
                                    observer.onComplete();
                                }
                            } else {
                                observer.onError(new RuntimeException(result.message));
                            }
                        }, e -> {
                            observer.onError(e);
                        });
                disposable.set(Disposables.fromRunnable(request::unsubscribe));
            }
        };
    }

    /**
     * Returns the first channel whose title equals the fixed literal. Returns null if the list is
     * missing or has no such title.
     */
    private static Channel getDefaultCity() {
        if (channelList != null) {
            for (Channel channel : channelList) {
                if (channel.getChannelTitle().equals("绵阳")) {
                    return channel;
                }
            }
        }
        return null;
    }
}
