/*
 * Drives the app's HTTP manager against the test game server and records every handler callback as
 * a string in calls, so each test asserts the whole sequence at once. Recorder passes false to its
 * superclass and logs start, success, failed with its code and message, error and finish.
 * host.settle lets the asynchronous request complete before the assertions run. Setup adds a route
 * that always fails, and teardown calls TestServer.get again to restore the server property that
 * one test changes.
 */
package com.zalbetro.android.framework.http;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.http.responce.HttpAsycResponceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.bean.CheckUpdateBean;
import stub.device.Host;
import stub.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The response rules, through real requests to the stand-in: code 0 → onSuccess with the data parsed
 * into T; another code → onFailed; a body that is not the envelope, or no server → onError; onStart
 * first and onFinish last every time.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    private final List<String> calls = new ArrayList<>();
    private final Host host = new Host();

    @Before
    public void server() {
        // The route throws GameServer.Fail, so the reply carries code -3 and this message, which
        // the failure test expects verbatim in its failed entry.
        TestServer.get().route("/test/refuse", r -> {
            throw new GameServer.Fail(-3, "余额不足");
        });
    }

    @After
    public void pointBack() {
        TestServer.get();
    }

    private class Recorder<T> extends HttpAsycResponceHandler<T> {
        Recorder() {
            super(false);
        }

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onSuccess(T t) {
            calls.add("success");
        }

        @Override
        public void onFailed(int code, String message) {
            calls.add("failed " + code + " " + message);
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void codeZeroParsesTheDataIntoTheHandlersType() {
        // A one-slot array lets the anonymous subclass hand the parsed bean back, because captured
        // locals must be effectively final.
        CheckUpdateBean[] got = new CheckUpdateBean[1];
        Map<String, String> params = new HashMap<>();
        params.put("verCode", "173");
        LKUtil.getHttpManager().get("https://update.example/appVersion/checkUpgrade", params, new Recorder<CheckUpdateBean>() {
            @Override
            public void onSuccess(CheckUpdateBean bean) {
                // Calling super keeps the success entry in calls as well.
                super.onSuccess(bean);
                got[0] = bean;
            }
        });
        host.settle();
        assertEquals(List.of("start", "success", "finish"), calls);
        assertFalse(got[0].isUpdate());
        assertEquals("https://site.example/download.html", got[0].getUrl());
    }

    @Test
    public void otherCodeIsAFailureWithTheServersMessage() {
        LKUtil.getHttpManager().postBody("https://api.example/test/refuse", new HashMap<String, Object>(), new Recorder<Object>());
        host.settle();
        assertEquals(List.of("start", "failed -3 余额不足", "finish"), calls);
    }

    @Test
    public void aBodyThatIsNotTheEnvelopeIsAnError() {
        // This page is an HTML document rather than the code and data envelope, so parsing fails
        // and onError runs instead of onSuccess or onFailed.
        LKUtil.getHttpManager().get("https://h5.example/view/h5/UserAgreement.html", new Recorder<String>());
        host.settle();
        assertEquals(List.of("start", "error", "finish"), calls);
    }

    @Test
    public void noServerIsAnError() {
        // The server property now names a port with no listener. The @After method resets it so
        // that later tests reach the server again.
        System.setProperty("server", "127.0.0.1:1");
        LKUtil.getHttpManager().get("https://update.example/appVersion/checkUpgrade", new Recorder<String>());
        host.settle();
        assertEquals(List.of("start", "error", "finish"), calls);
    }
}
