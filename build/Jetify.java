import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TransformationResult;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * What Gradle's android.enableJetifier=true does: rewrites support-library references (classes, layouts,
 * manifest) in the given AARs/jars to AndroidX, in place. AndroidX's own libraries (which define androidx.*
 * classes, and some android.support.* AIDL classes that must stay as they are) and libraries that already
 * reference AndroidX are left alone.
 * Run as a single-file program: java -cp <jetifier-processor and its dependencies> build/Jetify.java FILE...
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        // reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, true, null);
        for (String arg : args) {
            File in = new File(arg);
            if (definesAndroidX(in)) {
                continue;
            }
            File out = new File(arg + ".jetified");
            TransformationResult r = processor.transform2(
                    Collections.singleton(new FileMapping(in, out)), /* copyUnmodifiedLibsAlso */ false,
                    /* skipLibsWithAndroidXReferences */ true);
            if (r.getNumberOfLibsModified() > 0 && out.isFile()) {
                Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("jetified " + in.getName());
            } else {
                Files.deleteIfExists(out.toPath());
            }
        }
    }

    private static boolean definesAndroidX(File archive) throws Exception {
        try (ZipFile zip = new ZipFile(archive)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.getName().startsWith("androidx/")) {
                    return true;
                }
                if (e.getName().equals("classes.jar")) {
                    try (InputStream is = zip.getInputStream(e); ZipInputStream inner = new ZipInputStream(is)) {
                        for (ZipEntry c; (c = inner.getNextEntry()) != null; ) {
                            if (c.getName().startsWith("androidx/")) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
