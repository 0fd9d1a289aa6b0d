/*
 * Runs as one Robolectric test that boots a single activity of the app against a local
 * AuctionStubServer, prints its view hierarchy and saves a PNG of what it draws. launch() does the
 * whole sequence in order: it starts the server and publishes its URL in a system property,
 * optionally stores a login token, builds the intent from system properties, creates the activity
 * and lets the main looper run. It then dumps and draws the decor view, and does the same for any
 * dialog that is showing. dump() walks the view tree recursively. main() runs the same test
 * through JUnitCore so the tool works outside Maven, with the exit status reflecting the result.
 */
package com.melnoren.app.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.common.AppCache;
import auctionstub.AuctionState;
import auctionstub.AuctionStubServer;
import com.melnoren.app.bean.LoginInfoBean;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the stand-in auction server (stubs/server) and points the app at it, boots the app's launcher activity
 * (or -Dlaunch.activity=fully.qualified.Name) under Robolectric, prints its view tree and saves
 * target/screenshots/launch.png.
 *   mvn -q test -Dtest=LaunchApp
 * -Dlaunch.login=true logs the seeded dealer in first; -Dlaunch.extras=key=value,... adds string extras;
 * -Dlaunch.images=path;path hands image files to a viewer (extra listData).
 * or, after a build, as a plain program: see main().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // With server.port unset the port is 0, so the server picks a free port; that is why the
        // real port is read back from the server afterwards.
        AuctionStubServer server = AuctionStubServer.start(Integer.getInteger("server.port", 0));
        // The property is set before any activity is built, so the URL is already in place when
        // the app starts.
        System.setProperty("mspc.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        System.out.println("stand-in server on port " + server.getPort());
        if (Boolean.getBoolean("launch.login")) {
            LoginInfoBean login = new LoginInfoBean();
            // The token issued for the seeded phone is saved through AppCache before launch, so
            // the activity starts as that dealer.
            login.setToken(server.state().issueToken(AuctionState.SEED_PHONE));
            AppCache.saveLoginInfo(login);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        String name = System.getProperty("launch.activity", "");
        if (name.isEmpty()) {
            // With no launch.activity given, the package's launcher entry is resolved through the
            // package manager. If nothing matches, resolveActivity returns null and the next line
            // fails.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            name = ri.activityInfo.name;
        } else {
            // An explicit class needs no action or category, because setClassName below fills in
            // the component in both branches.
            intent = new Intent();
        }
        intent.setClassName(app, name);
        // Each comma-separated pair is split at its first '=', so a value may itself contain '=':
        // a=b=c becomes extra a with value b=c. A pair without '=' is skipped, including the
        // single empty string from an unset property.
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // -Dlaunch.images=path1;path2 hands images to a viewer, as the report pages do
        if (!System.getProperty("launch.images", "").isEmpty()) {
            // Each path becomes one ImageScanBean built from the path, its last segment from
            // File.getName, and the path again.
            java.util.ArrayList<com.melnoren.app.common_bean.ImageScanBean> images = new java.util.ArrayList<>();
            for (String path : System.getProperty("launch.images").split(";")) {
                images.add(new com.melnoren.app.common_bean.ImageScanBean(path, new File(path).getName(), path));
            }
            intent.putParcelableArrayListExtra("listData", images);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, post-create and resume. visible()
        // attaches its window, so the decor view is measured and laid out at the qualifier's
        // screen size.
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // Runs queued main-looper work, including delayed messages due within launch.idleMs (500
        // ms by default), so replies and posted UI updates land before the tree is captured.
        ShadowLooper.idleMainLooper(Long.getLong("launch.idleMs", 500L), java.util.concurrent.TimeUnit.MILLISECONDS);
        View decor = a.getWindow().getDecorView();
        System.out.println("launched " + name + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        dump(decor, "");
        // The bitmap takes the decor view's laid-out size. If the window was never laid out, a
        // width or height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // a dialog open over the screen (its own window) is printed and drawn on top, dimmed behind
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            System.out.println("dialog (" + dv.getWidth() + "x" + dv.getHeight() + ")");
            dump(dv, "");
            // 0x66000000 is black at alpha 0x66 (102 of 255, about 40%), which dims the screen
            // already drawn before the dialog goes on top.
            canvas.drawColor(0x66000000);
            // Centres the dialog on the screen. For a 720-pixel-wide decor and a 600-pixel-wide
            // dialog, the x shift is (720 - 600) / 2 = 60; y uses the same formula with the
            // heights.
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File out = new File(System.getProperty("screenshots.dir", "target/screenshots"), "launch.png");
        // mkdirs creates the directory when it is missing. Its result is not checked, so a
        // directory that cannot be created shows up as a FileNotFoundException from the stream.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + out.getAbsolutePath());
        server.stop();
    }

    /**
     * Prints one line per view, depth-first in child order, indenting two more spaces per level.
     * Each line holds the class name, the id, the text of any TextView subclass, and a hidden mark
     * when the view is INVISIBLE or GONE.
     */
    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry, such as ones generated at runtime, make
                // getResourceEntryName throw NotFoundException and are printed as the raw number
                // instead.
                id = " id/" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = " id=" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /** java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.melnoren.app.tools.LaunchApp */
    public static void main(String[] args) {
        // runClasses honours the RobolectricTestRunner annotation, so the same sandbox applies as
        // under Maven.
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Each failure's stack trace goes to stderr first. The exit status is 0 only when the run
        // succeeded and 1 otherwise.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
