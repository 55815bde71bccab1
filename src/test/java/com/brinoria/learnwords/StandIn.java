/*
 * Starts a local Python stub server as a JUnit rule around one test, and stops it afterwards.
 * before() reads the port from LEARNWORDS_SERVER and waits for a first output line containing
 * "listening". It then drains the rest of the output on a background thread so the child process
 * never blocks on a full pipe. While the server runs, received() fetches what it has recorded, and
 * until() polls a condition while the app keeps running.
 */
package com.brinoria.learnwords;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Runs stubs/acme_server.py on the port that LEARNWORDS_SERVER names (pom.xml) for one test. */
public class StandIn extends ExternalResource {
    Process server;

    @Override
    protected void before() throws Exception {
        String port = System.getenv("LEARNWORDS_SERVER").replaceAll(".*:", "");
        // Stderr is merged into stdout so that a startup error becomes the first line and appears
        // in the exception message.
        server = new ProcessBuilder("python3", "stubs/acme_server.py", port).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.contains("listening")) {
            throw new IllegalStateException("stand-in did not start: " + line);
        }
        new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // drain the request log
                }
            } catch (Exception ignored) {
            }
        }).start();
    }

    @Override
    protected void after() {
        server.destroy();
    }

    /** What the stand-in has received, by kind (feedback, referrer, register, update). */
    JSONObject received() throws Exception {
        // The \A delimiter makes next() return the whole response body as one token.
        try (Scanner s = new Scanner(new URL(System.getenv("LEARNWORDS_SERVER") + "/received").openStream(), "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** Lets the app's background threads and main looper run until done holds, for up to 10 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms gives the 10 s limit; if done still fails after that, the
        // assertion fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            AppTest.idle();
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }
}
