/*
 * Starts the app the way its tests do, then prints the header title and the texts of each home
 * row, so the first screen can be read from the console.
 */
package com.syteto.tvguide;

import org.junit.Test;

/**
 * The README's start command: the API stand-in on loopback, then the app from its launcher, and
 * what the screen shows. Its name keeps it out of the test run.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        System.out.println("== " + MainActivity.headerTitle.getText());
        for (String row : rows(main, R.id.video_list_recycler)) System.out.println("   " + row);
    }
}
