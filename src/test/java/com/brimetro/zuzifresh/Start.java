package com.brimetro.zuzifresh;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the backend stand-in, then the app from its launcher
 * intent, lets each activity the app starts come up, prints the visible texts of the screen it
 * reaches and writes that screen's picture to target/screen.png. Not one of the tests: its name
 * keeps it out of the default test run; run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() {
        AppDriver app = new AppDriver();
        Activity screen = app.follow(app.launch(), Long.getLong("start.quietMs", 8000L));
        AppDriver.await(() -> false, 2000);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppDriver.texts(AppDriver.root(screen))) {
            System.out.println("  " + text);
        }
        File png = new File("target/screen.png");
        AppDriver.png(AppDriver.root(screen), png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
