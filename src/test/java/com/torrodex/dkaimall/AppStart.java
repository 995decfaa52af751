/*
 * Prints the visible view tree of the started activity, together with the test server's URL, so
 * the screen can be seen from the console. showScreen sleeps and waits once so start-up work can
 * run, then walks the decor view recursively.
 */
package com.torrodex.dkaimall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command (README): opens MainActivity against the server replacement and prints what
 * the screen shows. Not part of the test run (its name doesn't end in Test).
 */
public class AppStart extends MallTestBase {

    @Test
    public void showScreen() throws InterruptedException {
        Thread.sleep(1500);
        waitUntil(() -> true);
        System.out.println("== MainActivity, server " + server.url());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children. Each level of nesting
     * adds two spaces, and TextViews also print their text in quotes.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
