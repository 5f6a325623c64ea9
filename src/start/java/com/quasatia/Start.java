package com.quasatia;

import android.widget.GridView;

import com.quasatia.bean.CategoryBean;
import com.quasatia.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: Robolectric, the app's host here, creates MoseApplication and the launcher
 * SpalshAcitivity from the real manifest against the backend stand-in; the splash hands over to
 * the home screen, whose title and categories are printed. Run: mvn -q test-compile exec:exec
 */
public class Start {

    /**
     * Runs App through JUnit, so Robolectric's runner builds the app before start runs.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(App.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits 0 only when the run passed, so a script can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void start() {
            SearchActivity home = Host.launch();
            System.out.println("Home screen: " + home.getTitle());
            GridView grid = (GridView) home.findViewById(R.id.gvCategory);
            // The adapter is set by the time launch returns, since home waits for it.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                System.out.println("  category: " + ((CategoryBean) grid.getAdapter().getItem(i)).getName());
            }
        }
    }
}
