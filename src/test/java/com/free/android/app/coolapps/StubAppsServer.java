package com.free.android.app.coolapps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the apps server stand-in as the README does, on a free port of this machine, once for
 * all the tests, and stops it when they end.
 */
final class StubAppsServer {

    /** An address on this machine where nothing listens, for failed fetches. */
    static final String DEAD_URL = "http://127.0.0.1:1/apps";

    private static String url;

    static synchronized String url() throws IOException {
        if (url == null) {
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/coolapps/CoolAppsServer.java", "0", "stubs/coolapps/apps.tsv")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            url = line.substring(line.indexOf("http://"));
        }
        return url;
    }
}
