import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipFile;

/**
 * Build step of the libs module: rewrites, in place, the AARs that still name the old
 * android.support classes to their androidx names, as the Android build's Jetifier does
 * (rxlifecycle-components 2.2.2 builds on android.support.v7.app.AppCompatActivity, for one).
 * AndroidX's own AARs, which hold androidx/ classes, are left as they are.
 * Usage: java -cp <jetifier-processor class path> Jetify.java DIR
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (File aar : new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"))) {
            if (holdsAndroidx(aar)) continue;
            File out = new File(aar.getPath() + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static boolean holdsAndroidx(File aar) throws Exception {
        try (ZipFile zip = new ZipFile(aar)) {
            java.util.zip.ZipEntry classes = zip.getEntry("classes.jar");
            if (classes == null) return false;
            File jar = File.createTempFile("classes", ".jar");
            Files.copy(zip.getInputStream(classes), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            try (ZipFile inner = new ZipFile(jar)) {
                return inner.stream().anyMatch(e -> e.getName().startsWith("androidx/"));
            } finally {
                jar.delete();
            }
        }
    }
}
