/*
 * Calls HttpUtil directly and makes each call blocking through RxTestUtil.await, which takes the
 * first item or rethrows the error. The cases cover a GET parsed into UpgradeInfo, a form POST
 * that needs a session from the user centre, a multipart upload whose returned file URL is fetched
 * back, and getCacheData answering after a route of StubServer has been switched off. StubServer
 * starts once per class, and HttpService's static service map is emptied before every test.
 */
package com.calbedor.library.rx.http;

import static com.calbedor.library.rx.RxTestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.upgrade.UpgradeInfo;
import com.calbedor.myrb.util.ids.IDSUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** HttpUtil against the server stub: GET into a bean, form POST, upload, offline cache */
@RunWith(RobolectricTestRunner.class)
@Config(application = TRSApplication.class)
public class HttpUtilTest {

    private static final String UPGRADE = "http://news.example:81/app/upgrade/index.json";
    private static final String HOT_WORDS = "http://news.example:81//app/rsc/hotwords.json";
    /**
     * Gson reads untyped JSON into this map with every number as a Double, which is why statusCode
     * is compared with 200.0.
     */
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /**
     * Each test starts like a new process: HttpService keeps its Retrofit services, built with the
     * first client and so the first test's cache folder, in a static map that outlives Robolectric's
     * per-test application and folders.
     */
    @Before
    public void freshServices() throws Exception {
        // The private field is reached by reflection, so renaming it makes every test fail here
        // with NoSuchFieldException.
        Field services = HttpService.class.getDeclaredField("mServiceMap");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(HttpService.getInstance())).clear();
    }

    @Test
    public void getDataParsesJsonIntoBean() {
        UpgradeInfo info = await(HttpUtil.getInstance().getData(UPGRADE, UpgradeInfo.class)
                .compose(RxTransformUtil.defaultSchedulers()));
        assertEquals("1.0.0", info.getVersion());
        assertEquals("http://news.example:81/app/upgrade/app.apk", info.getInstallUrl());
    }

    @Test
    public void postDataSendsTheForm() {
        Map<String, String> form = new HashMap<>();
        form.put("commentContent", "好文章 & 好图");
        form.put("recId", "501");
        form.put("superParentId", "0");
        form.put("userName", "13800000001");
        // The comment save needs a live session, obtained by first registering and logging in the
        // same phone.
        form.put("ssoSessionId", session("13800000001"));
        Map<String, Object> result = await(HttpUtil.getInstance().<Map<String, Object>>postData(
                "http://portal.example:81/IGI/myComment/save", form, MAP).compose(RxTransformUtil.defaultSchedulers()));
        assertEquals(200.0, result.get("statusCode"));
        // The saved comment is echoed back, showing that the ampersand and the non-ASCII text
        // survived form encoding.
        assertEquals("好文章 & 好图", ((Map<?, ?>) result.get("datas")).get("commentContent"));
    }

    /** A session of the stub's user centre: the user registers (once) and logs in */
    private static String session(String phone) {
        Map<String, String> user = new HashMap<>();
        user.put("userName", phone);
        user.put("password", "secret1");
        Map<String, String> form = new HashMap<>();
        // The user map is sent encrypted as the single data field; the same form serves both
        // register and login.
        form.put("data", IDSUtil.encryptedParams(user));
        String ids = "http://ids.news-portal.example:81/ids/service?type=json&";
        // The answer is discarded, so a phone that is already registered still goes on to log in.
        await(HttpUtil.getInstance().postString(ids + "method=userRegister", form));
        try {
            String login = IDSUtil.decrypt(await(HttpUtil.getInstance().postString(ids + "serviceName=loginByUP", form)));
            // Keeps the sdToken value up to its first underscore or quote: for example
            // "sdToken":"ab12_x" gives ab12. Without a match, replaceFirst returns the whole
            // decrypted text.
            return login.replaceFirst(".*\"sdToken\":\"([^_\"]+).*", "$1");
        } catch (IDSUtil.TamperException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void uploadStoresTheFile() throws Exception {
        // The content is written to disk first, because an UploadParam value carries a path, not
        // the bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(file.toPath(), "报料内容".getBytes(StandardCharsets.UTF_8));
        UploadParam part = new UploadParam();
        part.key = "file";
        part.value = file.getPath();
        UploadParam param = new UploadParam();
        param.key = "userName";
        param.value = "13800000001";
        String json = await(HttpUtil.uploadFileAndPrams("http://portal.example:81/IGI/file/doUploadAppendix",
                Collections.singletonList(part), Collections.singletonList(param)));
        Map<String, Object> result = new Gson().fromJson(json, MAP);
        // datas is a list, and the first entry's filePath is the URL under which the stored upload
        // can be fetched.
        String url = (String) ((Map<?, ?>) ((List<?>) result.get("datas")).get(0)).get("filePath");
        // Round trip: the text read back must equal what was written, so the upload stored the
        // content unchanged.
        assertEquals("报料内容", await(HttpUtil.getInstance().getString(url).compose(RxTransformUtil.defaultSchedulers())));
    }

    @Test
    public void cachedPageIsServedWhenTheServerNoLongerAnswers() {
        Type type = new TypeToken<HttpResult<Map<String, List<String>>>>() {}.getType();
        // An online fetch comes first, so a cached copy of the page exists.
        HttpResult<Map<String, List<String>>> online = await(HttpUtil.getInstance()
                .<HttpResult<Map<String, List<String>>>>getData(HOT_WORDS, type).compose(RxTransformUtil.defaultSchedulers()));
        StubServer.setOff("/app/rsc/", true);
        try {
            try {
                // The route must really fail now; otherwise the value read below could have come
                // from the network.
                await(HttpUtil.getInstance().getString(HOT_WORDS).compose(RxTransformUtil.defaultSchedulers()));
                fail("the switched-off route still answers");
            } catch (RuntimeException expected) {
                // 503 from the stub
            }
            // getCacheData answers synchronously, with no observable and no looper idling.
            HttpResult<Map<String, List<String>>> cached = HttpUtil.getInstance().getCacheData(HOT_WORDS, type);
            assertEquals(online.response, cached.response);
            assertTrue(cached.isSuccess());
            // a page that was never fetched has no cache
            assertNull(HttpUtil.getInstance().getCacheData("http://news.example:81/app/rsc/none.json", type));
        } finally {
            // Switched back on in finally, because StubServer's switches are seen by the tests
            // that run later.
            StubServer.setOff("/app/rsc/", false);
        }
    }
}
