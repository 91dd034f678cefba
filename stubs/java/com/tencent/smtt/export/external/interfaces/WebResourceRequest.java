/* Stand-in for the X5 browser engine: a request of the system WebView. */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * 网页资源请求
 */
public interface WebResourceRequest {
    Uri getUrl();
}
