/*
 * Runs AuthorizationService.authorizePatient against a local StandInServer, which the mhs.server
 * system property points at for the length of each test. Each test calls authorize, which blocks
 * until the callback has recorded its triple. The test then checks what the server kept, the
 * status code, the value, and that the callback ran on the main looper.
 */
package com.ralsadex.mhs.phone.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A worker's request goes through the mhs.server setting; its result comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationServiceTest {

    private StandInServer server;
    /**
     * The callback fills this in order: whether it ran on the main looper, then the code, then the
     * value. It stays empty until the callback runs, which is what the wait loop polls for.
     */
    private final List<Object> result = new ArrayList<Object>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        System.setProperty("mhs.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("mhs.server");
    }

    private void authorize(String name) throws InterruptedException {
        new AuthorizationService().authorizePatient(3L, 5L, 9L, name, (code, value) -> {
            result.add(Looper.myLooper() == Looper.getMainLooper());
            result.add(code);
            result.add(value);
        });
        // Waits up to 500 × 10 ms, about 5 s, and idles the paused main looper on each pass so
        // that a result posted there gets delivered. It stops as soon as the callback has added
        // anything.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void authorizationIsKeptByTheServerAndReportedOnTheMainThread() throws Exception {
        authorize("Li Lei");

        assertEquals(1, server.authorizations.size());
        assertEquals("9", server.authorizations.get(0).get("patientId"));
        assertEquals(true, result.get(0));
        assertEquals(200, result.get(1));
        assertEquals(1L, result.get(2));
    }

    @Test
    public void rejectedRequestReportsTheServersStatus() throws Exception {
        // A null name fails the server's required-field check, which answers 400 and keeps
        // nothing.
        authorize(null);

        assertTrue(server.authorizations.isEmpty());
        assertEquals(400, result.get(1));
        assertEquals(0L, result.get(2));
    }

    @Test
    public void serverNotAnsweringReports404() throws Exception {
        server.stop();
        authorize("Li Lei");

        assertEquals(true, result.get(0));
        assertEquals(404, result.get(1));
        assertEquals(0L, result.get(2));
    }
}
