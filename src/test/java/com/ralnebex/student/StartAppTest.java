/*
 * Drives the app from its launcher intent to MainActivity the way a first-time user would, then
 * checks the home feed, banner, subject strip and recommended companies. A loop of at most 40
 * steps opens each started screen. On each one it waits until something can be acted on: the
 * privacy dialog, the screen finishing, or ready() saying the screen can be used. Then it agrees,
 * skips the guide or picks two interests, and opens whatever that screen started next. show() and
 * savePicture() only write output when the student.start property is set.
 */
package com.ralnebex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the app from its launcher activity, as a user tapping its icon would go on a first run,
 * to MainActivity. With -Dstudent.start it prints each screen and its texts (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    /**
     * Read once per class load, so the property has to be set before the test JVM starts.
     */
    private static final boolean PRINT = System.getProperty("student.start") != null;

    private static void show(String what, View root) {
        if (PRINT) System.out.println("== " + what + "\n   " + String.join(" | ", AppRun.texts(root)));
    }

    /**
     * Tells the step loop that a screen needs no dialog before it can be acted on. The interest
     * screen counts once it has more than one tag, because the loop clicks tags 0 and 1. The guide
     * counts at once. Every other screen gives false, so the wait runs until a dialog shows, the
     * screen finishes or 8 s pass.
     */
    private static boolean ready(Activity screen) {
        if (screen instanceof com.ralnebex.student.ui.interest.SelectInterestClassActivity) {
            android.view.ViewGroup tags = screen.findViewById(R.id.flowlayout_interest);
            return tags != null && tags.getChildCount() > 1;
        }
        return screen instanceof com.ralnebex.student.ui.GuideActivity;
    }

    /** Saves the screen as a PNG (Robolectric's native graphics draw it). */
    private static void savePicture(View root) throws java.io.IOException {
        // The bitmap takes the root's laid-out size, and Bitmap.createBitmap throws if the width
        // or height is zero.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // The relative path resolves against the working directory, and each run overwrites the
        // file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/start-main.png")) {
            shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved app/target/start-main.png");
    }

    private static boolean homeFeedShown(Activity main) {
        androidx.recyclerview.widget.RecyclerView companies = main.findViewById(R.id.rv_rec_company);
        // The item count also holds the header, footer and load-more rows: the feed is there once the adapter's data is.
        return companies != null && companies.getAdapter() != null
                && !((com.ralnebex.student.ui.home.HomeRecComAdapter) companies.getAdapter()).getList().isEmpty();
    }

    private static boolean shadowStarted(Activity screen) {
        return org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null;
    }

    /**
     * The subjects' save and read-back, without moving the clock: AppRun.idleUntil runs the clock faster than
     * real time, so the one-second animation would end before the server answers.
     */
    private static void awaitSubjectsSaved() throws InterruptedException {
        // Gives up after 1000 rounds of about 10 ms of real sleep each, roughly ten seconds. It
        // stops as soon as the saved subjects come back into the application's list.
        for (int i = 0; i < 1000 && BaseApplication.instance.getUserSubjectList().isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void firstRunReachesMainWithTheHomeFeed() throws Exception {
        AppRun.server(Integer.getInteger("student.start.port", 0));
        AppRun.grantPermissions();
        // This is the manifest's launcher entry, so the run starts wherever a tap on the icon
        // would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppRun.launch(launcher);
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        // The 40-step bound stops a screen that never moves on from looping forever. If the bound
        // is hit, the assertion after the loop fails.
        for (int step = 0; step < 40 && !(screen instanceof MainActivity); step++) {
            final Activity current = screen;
            // The animation screen is waited on in real time first. Otherwise the faster clock
            // would end it before the subjects are saved.
            if (screen instanceof com.ralnebex.student.ui.interest.LottieActivity) awaitSubjectsSaved();
            // The privacy dialog by what it shows: a screen's loading dialog may show first.
            AppRun.idleUntil(() -> AppRun.dialog("同意") != null || current.isFinishing() || ready(current), 8000);
            Dialog dialog = AppRun.dialog("同意");
            // The tv_agree check makes sure this is the privacy dialog and not some other dialog
            // whose text also contains 同意.
            if (dialog != null && dialog.findViewById(R.id.tv_agree) != null) {
                show("privacy dialog on " + screen.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                dialog.findViewById(R.id.tv_agree).performClick();
            } else if (screen instanceof com.ralnebex.student.ui.GuideActivity) {
                screen.findViewById(R.id.img_guide_skip1).performClick();
            } else if (screen instanceof com.ralnebex.student.ui.interest.SelectInterestClassActivity) {
                android.view.ViewGroup tags = screen.findViewById(R.id.flowlayout_interest);
                tags.getChildAt(0).performClick();
                tags.getChildAt(1).performClick();
                show(screen.getClass().getSimpleName() + " (two subjects chosen)", screen.getWindow().getDecorView());
                screen.findViewById(R.id.btn_ok).performClick();
            }
            // Waits until the screen either finishes or records a started intent.
            AppRun.idleUntil(() -> current.isFinishing() || shadowStarted(current), 10000);
            Intent next = AppRun.nextStarted(screen);
            // If nothing was started, the same screen is tried again on the next step, which uses
            // up one of the 40.
            if (next == null) continue;
            screen = AppRun.launch(next);
            show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        }
        assertTrue(screen instanceof MainActivity);
        final Activity main = screen;
        assertTrue("the home feed did not fill", AppRun.idleUntil(() -> homeFeedShown(main), 15000));
        show("MainActivity, home feed", main.getWindow().getDecorView());
        com.youth.banner.Banner banner = main.findViewById(R.id.banner_home);
        // The banner comes from its own request, apart from the feed.
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) banner.getChildAt(0);
        // The banner's first child is taken as its ViewPager, and the banner only counts as loaded
        // once that pager has at least one page.
        assertTrue("no banner", AppRun.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0, 10000));
        androidx.recyclerview.widget.RecyclerView subjects = main.findViewById(R.id.rv_subject);
        assertEquals(3, subjects.getAdapter().getItemCount());
        if (PRINT) savePicture(main.getWindow().getDecorView());
        androidx.recyclerview.widget.RecyclerView companies = main.findViewById(R.id.rv_rec_company);
        // RecyclerView binds only the rows it lays out, so scrolling to the last position brings
        // the lower companies' texts into the view tree.
        companies.scrollToPosition(companies.getAdapter().getItemCount() - 1);
        // A condition that never holds turns idleUntil into a fixed 500 ms wait, which lets the
        // scroll and binding settle.
        AppRun.idleUntil(() -> false, 500);
        show("MainActivity, recommended companies", companies);
        assertTrue(AppRun.texts(companies).stream().anyMatch(t -> t.contains("英语")));
    }
}
