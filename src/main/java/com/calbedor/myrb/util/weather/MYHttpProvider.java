/*
 * Adapts the weather library's HttpProvider to the app's shared HttpUtil, returning each URL's
 * response as an Observable string.
 */
package com.calbedor.myrb.util.weather;

import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.trsweather.provider.HttpProvider;

import rx.Observable;

public class MYHttpProvider implements HttpProvider {
    @Override
    public Observable<String> getString(String url) {
        return HttpUtil.getInstance().getString(url);
    }
}
