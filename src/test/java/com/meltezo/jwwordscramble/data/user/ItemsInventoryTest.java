/*
 * Checks ItemsInventory's bookkeeping of hints and freezes against a local HTTP server. A request
 * under /scramble2/api/players/ whose path contains /getHints/ is a sync and gets a fixed balance.
 * Every other request counts as a change and gets status 500, and the first change waits on the
 * firstChange latch. That way the test can see the pending state while the change's answer is
 * still out. The guest test checks that no change is sent at all.
 */
package com.meltezo.jwwordscramble.data.user;

import com.meltezo.jwwordscramble.CoreApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static com.meltezo.jwwordscramble.Waits.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Hints, freezes and points kept on the device, for a guest and for a player whose server (one of
 * the test's own) counts 9 hints and refuses every change with an error status.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemsInventoryTest {

    private HttpServer server;
    /**
     * Held until the test counts it down, keeping the first change request open so the spend is
     * still unanswered during the sync.
     */
    private final CountDownLatch firstChange = new CountDownLatch(1);
    /**
     * Counts change requests only; syncs are not counted.
     */
    private final AtomicInteger changes = new AtomicInteger();

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/scramble2/api/players/", exchange -> {
            boolean sync = exchange.getRequestURI().getPath().contains("/getHints/");
            // Only the first change blocks; later ones are answered at once.
            if (!sync && changes.incrementAndGet() == 1) {
                try {
                    firstChange.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = (sync ? "{\"data\":{\"succeed\":true,\"hints\":9,\"points\":40,\"freezes\":2}}" : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(sync ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A thread pool, so the blocked change handler does not stop the sync request from being
        // served at the same time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("scramble.rest.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        // Releases a change handler that is still waiting, before the server is stopped.
        firstChange.countDown();
        // Back to user id 0, so the signed-in state of the second test does not carry over.
        SessionManager.getInstance().setUserId(0);
        server.stop(0);
        System.clearProperty("scramble.rest.url");
    }

    @Test
    public void aGuestSpendsHintsAndFreezesOnTheDeviceAlone() {
        ItemsInventory inventory = CoreApp.getApp().getAppComponent().itemsInventory();
        int points = SessionManager.getInstance().getPoints();
        inventory.addHintsLocally(2);
        inventory.addFreezesLocally(1);
        inventory.useHint();
        inventory.useFreeze();
        // 2 hints added and 1 used leaves 1; 1 freeze added and 1 used leaves 0.
        assertEquals(1, inventory.getHints());
        assertEquals(0, inventory.getFreezes());
        assertEquals(points, SessionManager.getInstance().getPoints());
        // No change request reached the server.
        assertEquals(0, changes.get());
    }

    @Test
    public void aSpendTheServerHasNotConfirmedCountsInTheSyncAndStaysPendingAfterAnError() throws Exception {
        SessionManager.getInstance().setUserId(7);
        ItemsInventory inventory = CoreApp.getApp().getAppComponent().itemsInventory();
        inventory.setHints(5);
        inventory.useHint();
        // The unanswered spend is kept as a credit of -1.
        assertEquals(-1, inventory.getItemCredit(ItemsInventory.HINTS_CREDIT));

        // The server's 9 do not hold the hint yet.
        inventory.syncWithServer();
        waitFor(() -> inventory.getHints() != 4);
        // 8 is the server's 9 less the one spend still pending. The wait is on 4 because that is
        // the local count after spending one of 5.
        assertEquals(8, inventory.getHints());

        // The change is refused; the next hint's change is sent only once that answer has come.
        firstChange.countDown();
        inventory.useHint();
        waitFor(() -> changes.get() == 2);
        // The first spend, refused with 500, is still pending beside the new one, so the credit is
        // -2.
        assertEquals(-2, inventory.getItemCredit(ItemsInventory.HINTS_CREDIT));
    }
}
