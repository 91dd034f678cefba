/*
 * Checks what an HttpSubscriber receives once a GET has gone through HttpUtil.getData, the default
 * schedulers and HttpResultFunc. A code-zero envelope yields the unwrapped data. Any other code
 * yields a ServerInternalLibException carrying the server's message. Transport failures give
 * HttpLibException and parse failures give OtherLibException. The request helper makes each test
 * synchronous by idling the main looper until the subscriber has written into its holder.
 */
package com.calbedor.library.rx.http;

import static com.calbedor.library.rx.RxTestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.http.exception.HttpLibException;
import com.calbedor.library.rx.http.exception.OtherLibException;
import com.calbedor.library.rx.http.exception.ServerInternalLibException;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The server envelope: HttpResultFunc unwraps code 0, HttpSubscriber turns every failure into its error */
@RunWith(RobolectricTestRunner.class)
@Config(application = TRSApplication.class)
public class HttpResultFuncTest {

    /**
     * A TypeToken subclass keeps the full generic type, so the nested map of lists is parsed as
     * such; a class literal could not carry it.
     */
    private static final Type TYPE = new TypeToken<HttpResult<Map<String, List<String>>>>() {}.getType();

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /** The data or the RuntimeException that HttpSubscriber hands on */
    private static Object request(String url) {
        // One slot holds both outcomes, and the caller tells them apart with instanceof. If the
        // data arrived as null, the wait below would end only through the 10 s AssertionError.
        AtomicReference<Object> box = new AtomicReference<>();
        HttpUtil.getInstance().<HttpResult<Map<String, List<String>>>>getData(url, TYPE)
                .compose(RxTransformUtil.defaultSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new HttpSubscriber<Map<String, List<String>>>() {
                    @Override
                    public void onNext(Map<String, List<String>> data) {
                        box.set(data);
                    }

                    @Override
                    public void _onError(RuntimeException e) {
                        box.set(e);
                    }
                });
        idleUntil(() -> box.get() != null);
        return box.get();
    }

    @Test
    public void codeZeroGivesTheData() {
        Object data = request("http://news.example:81//app/rsc/hotwords.json");
        // List equality checks both the three words and their order under hot_words.
        assertEquals(Arrays.asList("防汛", "公交线路", "图书馆"), ((Map<?, ?>) data).get("hot_words"));
    }

    @Test
    public void otherCodeGivesTheServerMessage() {
        Object e = request("http://sms-gateway.example:81/sms/verify?phoneNumber=13800000009&identifiyCode=000000");
        // A nonzero code is not treated as data: the subscriber gets the server's own message as
        // the exception text.
        assertTrue(e instanceof ServerInternalLibException);
        assertEquals("请先获取验证码", ((ServerInternalLibException) e).getMessage());
    }

    @Test
    public void failuresGiveNetworkOrOtherError() {
        // nothing listens on port 83
        Object refused = request("http://news.example:83/app/rsc/hotwords.json");
        assertTrue(refused instanceof HttpLibException);
        assertTrue(((HttpLibException) refused).getMessage().startsWith("网络故障"));
        // a missing page: HTTP 404
        assertTrue(request("http://news.example:81/app/rsc/none.json") instanceof HttpLibException);
        // an HTML page where JSON is expected
        Object parse = request("http://paper.example:81/web/szb/xl.html?guid=20250506011&indexName=21&isDetail=true");
        // HTML where JSON is expected fails to parse, so it lands in the catch-all exception type,
        // not the network one.
        assertTrue(parse instanceof OtherLibException);
        assertTrue(((OtherLibException) parse).getMessage().startsWith("其他错误"));
    }
}
