/*
 * One JUnit method that prints the server address, optionally stores a login, launches the app
 * from the launcher, and prints the landing activity and its texts; it asserts nothing.
 */
package com.solrazo.meishupai;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Launch;
import testutil.StandIn;

/**
 * The start command (README): runs the app in its host, Robolectric, against the stand-in server
 * in this JVM, and prints the screen it lands on and the texts it shows. Not a test: surefire runs
 * it only when named (-Dtest=StartApp). -Dstart.token=... -Dstart.type=... store a login first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("stand-in server: " + StandIn.server().baseUrl());
        String token = System.getProperty("start.token");
        if (token != null) {
            // start.type defaults to 1 when the property is absent or not a number.
            StandIn.loginAs(token, Integer.getInteger("start.type", 1));
        }
        Activity landed = Launch.fromLauncher();
        // A 3000 ms settle lets asynchronous work finish before the landing screen is read.
        Launch.settle(3000);
        // Prints "nothing" when the launch produced no activity.
        System.out.println("landed on: " + (landed == null ? "nothing" : landed.getClass().getSimpleName()));
        if (landed != null) {
            System.out.println("it shows: " + Launch.texts(landed));
        }
    }
}
