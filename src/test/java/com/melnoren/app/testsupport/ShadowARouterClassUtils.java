/*
 * Turns the package name into a resource path and asks the test class loader for every class-path
 * location holding it. A folder location lists its .class files, and a jar location scans its
 * entries that sit directly in that folder. Names are collected in a set, so a class found in more
 * than one location appears once.
 */
package com.melnoren.app.testsupport;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter.init finds the classes that arouter-compiler generated (com.alibaba.android.arouter.routes.*) by
 * reading the APK's dex files; under Robolectric there are none, so list them from the class path instead.
 * Registered in src/test/resources/robolectric.properties (shadows=..., instrumentedPackages=...).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {
    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException, URISyntaxException {
        Set<String> names = new HashSet<>();
        // For example, com.alibaba.android.arouter.routes becomes
        // com/alibaba/android/arouter/routes.
        String path = packageName.replace('.', '/');
        // getResources returns each class-path root that contains the folder, so classes from
        // several modules are merged.
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                // listFiles returns null when the path is not a readable directory.
                if (files != null) {
                    for (File f : files) {
                        if (f.getName().endsWith(".class")) {
                            // Removes the six-character ".class" suffix, so Foo.class becomes
                            // packageName.Foo. Subfolders are not walked.
                            names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
                        }
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false); // a private JarFile: closing it must not close the class loader's
                try (JarFile jar = connection.getJarFile()) {
                    for (JarEntry e : java.util.Collections.list(jar.entries())) {
                        String n = e.getName();
                        // The indexOf check rejects entries in sub-packages: after the package
                        // prefix, the name may contain no further slash.
                        if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
                            // Removes ".class" and swaps slashes for dots, so a/b/C.class becomes
                            // a.b.C.
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        // Returns an empty set when no location held the package.
        return names;
    }
}
