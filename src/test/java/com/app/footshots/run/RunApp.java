package com.app.footshots.run;

import com.app.footshots.stub.server.StandInServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: {@code mvn -q test-compile exec:exec@run-app [-Dapp.steps="..."]}.
 * Starts the stand-in server on a free loopback port, points the app at it (footshots.server) and
 * runs {@link LaunchApp} (Robolectric is the phone) through JUnit. Steps come from the arguments,
 * else from -Dapp.steps, else from standard input.
 */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("app.steps", String.join("\n", args));
        }
        // Retrofit picks its Android platform (callbacks on the main thread) only on "Dalvik"
        System.setProperty("java.vm.name", "Dalvik");
        StandInServer server = StandInServer.start(0);
        System.setProperty("footshots.server", server.origin());
        System.out.println("[app] stand-in server " + server.origin());
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[app] FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
