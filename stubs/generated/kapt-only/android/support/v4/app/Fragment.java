package android.support.v4.app;

/**
 * Seen by kapt only. arouter-compiler 1.5.2 looks this class up by name (under Gradle, Jetifier rewrites
 * that name to androidx.fragment.app.Fragment); without it the route processor fails with a
 * NullPointerException. It is not compiled into the app.
 */
public class Fragment {
}
