package com.belvorio.ballplus;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.FootballServer;

/**
 * Points Config at the stub server (started once per JVM on a free port, unless ballplus.host is
 * already set) and waits for the app's background loads.
 */
public abstract class AppTestBase {
    static {
        // A spinner reports a selection once, after layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        if (System.getProperty("ballplus.host") == null) {
            try {
                FootballServer server = FootballServer.start(0, new File("stubs/server/data.json"));
                System.setProperty("ballplus.host", "http://127.0.0.1:" + server.getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static NetworkInfo network;

    /** Takes the device's network away, or gives it back. */
    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (!online) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /** Runs the main looper until done answers true; fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Like waitFor, letting the device clock run: Picasso hands images over after a delay on it. */
    public static void waitForImages(BooleanSupplier shown) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown.getAsBoolean();
        });
    }

    /** Runs action with the server out of reach: every connection goes through a proxy on a closed port. */
    public static void serverDown(Runnable action) throws IOException {
        ProxySelector system = ProxySelector.getDefault();
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), deadPort)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            action.run();
        } finally {
            ProxySelector.setDefault(system);
        }
    }
}
