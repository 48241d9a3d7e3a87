/*
 * Runs the app's own tasks and presenters over HTTP against BackendServer, which TestSupport
 * starts before each test. Result records which callbacks fired, and await polls until onFinish
 * runs. The register helper chains identify-phone, get-code, validate-code and register, and
 * publish uploads a topic with one picture. The tests cover a refused code, a byte-exact image
 * round trip, toggling a like, and failure while the server is down.
 */
package cn.norvevik.juewei.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norvevik.juewei.TestSupport;
import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.api.ShowProductUploadRequest;
import cn.norvevik.juewei.api.UploadShowProductPresenter;
import cn.norvevik.juewei.member2.GetIdentifyCodeTask;
import cn.norvevik.juewei.member2.IdentifyPhoneTask;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.member2.ValidateCodeTask;
import cn.norvevik.juewei.membershow.MemberShowPresenter;
import cn.norvevik.juewei.productapi.FoodDetailPresenter;
import cn.norvevik.juewei.productapi.FoodDetailRequest;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.server.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own tasks and presenters against the backend replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest extends TestSupport {

    /** Records what reached the callback; await runs the main looper until it finished. */
    static class Result extends EmptyApiCallback {
        /**
         * finished is set only by onFinish, and success only by onSuccess. error keeps the
         * throwable passed to onFailure.
         */
        boolean finished, success;
        Throwable error;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure(Throwable ex, String message) {
            error = ex;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        /**
         * This polls through TestSupport.until, which fails the test if onFinish has not run
         * within 20 s of real time. It returns this so a call can be chained.
         */
        Result await() throws Exception {
            until(() -> finished);
            return this;
        }
    }

    /** Registers a phone through the code round trip; returns the result code of regist. */
    int register(String phone, String password) throws Exception {
        IdentifyPhoneTask identify = new IdentifyPhoneTask(context);
        Result r = new Result();
        identify.identifyPhone(phone, r);
        assertTrue(r.await().success);
        // A result code of 0 from identifyPhone is taken to mean the number is not yet registered.
        assertEquals("new phone", 0, identify.getResultCode());
        // A new Result is needed for each call, because finished is never cleared and a reused one
        // would return at once.
        new GetIdentifyCodeTask(context).getIdentifyCode(phone, r = new Result());
        r.await();
        ValidateCodeTask validate = new ValidateCodeTask(context);
        // sentCode can only return the code after getIdentifyCode has finished for the same phone.
        validate.validateCode(phone, BackendServer.sentCode(phone), r = new Result());
        r.await();
        assertEquals(1, validate.getResultCode());
        RegisterTask task = UserSession.getLoginManager(context);
        RegisterRequest request = new RegisterRequest();
        request.loginType = 4;
        request.operateType = 1;
        request.loginNumber = phone;
        request.password = password;
        request.nickname = "阿吃";
        task.register(request, r = new Result());
        r.await();
        // The result code is returned without being checked, so each caller decides what to
        // assert.
        return task.getResultCode();
    }

    @Test
    public void wrongIdentifyCodeIsRefused() throws Exception {
        Result r = new Result();
        new GetIdentifyCodeTask(context).getIdentifyCode("13800000002", r);
        r.await();
        String code = BackendServer.sentCode("13800000002");
        ValidateCodeTask validate = new ValidateCodeTask(context);
        // This always picks a code that differs from the one sent. If "1000" was sent, it sends
        // "1001"; otherwise it sends "1000".
        validate.validateCode("13800000002", code.equals("1000") ? "1001" : "1000", r = new Result());
        r.await();
        assertEquals(0, validate.getResultCode());
        validate.validateCode("13800000002", code, r = new Result());
        r.await();
        // The correct code is still accepted after one wrong try.
        assertEquals(1, validate.getResultCode());
    }

    /** Publishes a topic with one picture; returns its id. */
    int publish(int userId, byte[] image) throws Exception {
        UploadShowProductPresenter upload = new UploadShowProductPresenter(context);
        // The upload reads its pictures from this map of file name to stream.
        upload.streams = new HashMap<String, InputStream>();
        upload.streams.put("a.png", new ByteArrayInputStream(image));
        Result r = new Result();
        upload.load(new ShowProductUploadRequest(userId, "红烧肉", "1", "南山"), r);
        assertTrue(r.await().success);
        // A ret of 1 in the response body is required, on top of onSuccess having fired.
        assertEquals(1, upload.response.ret);
        return upload.getId();
    }

    @Test
    public void imageUploadedThenFetchedFromItsUrl() throws Exception {
        register("13800000003", "pw");
        byte[] image = { 1, 2, 3, 13, 10, 45, 45, 0, (byte) 0xff };
        int id = publish(UserSession.loadUser(context).id, image);
        FoodDetailPresenter detail = new FoodDetailPresenter(context);
        Result r = new Result();
        detail.loadDetail(new FoodDetailRequest(id, 2), r);
        r.await();
        // The first picture's imagePath is a full URL, which is opened directly without going
        // through the app.
        String url = detail.response.productShow.pics.get(0).imagePath;
        InputStream in = new URL(url).openStream();
        // Every byte must come back unchanged, including the zero byte and 0xff.
        assertArrayEquals(image, in.readAllBytes());
        in.close();
    }

    @Test
    public void likeToggledTwice() throws Exception {
        register("13800000005", "pw");
        int userId = UserSession.loadUser(context).id;
        int productId = publish(userId, new byte[] { 8 });
        LikePresenter like = new LikePresenter(context);
        LikeRequest request = new LikeRequest(userId, 2, productId);
        // Trace of the loop: op 0 gives result 1, the first op 1 gives 1, and the second op 1
        // gives 2. After the three calls the detail shows a likeSum of 0.
        int[] expected = { 1, 1, 2 };
        int[] ops = { 0, 1, 1 };
        for (int i = 0; i < ops.length; i++) {
            request.operateType = ops[i];
            Result r = new Result();
            like.load(request, r);
            r.await();
            assertEquals("like op " + i, expected[i], like.getResult());
        }
        FoodDetailPresenter detail = new FoodDetailPresenter(context);
        Result r = new Result();
        detail.loadDetail(new FoodDetailRequest(productId, 2), r);
        r.await();
        assertEquals(0, detail.response.productShow.likeSum);
    }

    @Test
    public void serverDownReachesOnFailure() throws Exception {
        // The server is stopped before the presenter is created, so the first request has nothing
        // to connect to.
        BackendServer.stop();
        try {
            Result r = new Result();
            new MemberShowPresenter(context).load(r);
            r.await();
            // The failure must come through onFailure with a throwable, and onSuccess must not
            // have run. onFinish still fires, or await would have failed.
            assertTrue(!r.success && r.error != null);
        } finally {
            // The server restarts on the same port, which startBackend reads back from the
            // juewei.server property, so later tests in this JVM reach it again.
            startBackend();
        }
    }
}
