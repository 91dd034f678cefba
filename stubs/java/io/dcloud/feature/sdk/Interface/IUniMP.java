/* Plain stand-in for the DCloud uniMP SDK (see DCUniMPSDK): a running mini-program. */
package io.dcloud.feature.sdk.Interface;

import java.util.List;

/**
 * 运行中的小程序
 */
public interface IUniMP {
    String getAppid();

    /** 向小程序发送事件 */
    boolean sendUniMPEvent(String event, Object data);

    /** 小程序收到的事件：{事件名, 数据}（替身记录） */
    List<Object[]> getReceivedEvents();

    boolean isRuning();

    boolean closeUniMP();
}
