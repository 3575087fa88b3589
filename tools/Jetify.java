// Build step run by tools/prepare.sh with the jetifier-processor class path: what Gradle's Jetifier does.
// Rewrites in place each AAR in the given folder whose jars use old support library types
// (android/support/...) that the AAR does not define itself, so its classes and XML use androidx.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Jetify {
    private static final Pattern SUPPORT_TYPE = Pattern.compile("android/support/[\\w/$]+");

    public static void main(String[] args) throws IOException {
        File out = new File(args[1]);
        Set<FileMapping> mappings = new HashSet<>();
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            if (usesSupportLibrary(aar)) mappings.add(new FileMapping(aar, new File(out, aar.getName())));
        }
        if (mappings.isEmpty()) return;
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(mappings, true, false);
        for (FileMapping m : mappings) {
            Files.move(m.getTo().toPath(), m.getFrom().toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Jetified " + m.getFrom().getName());
        }
    }

    /** True if a jar in the AAR names an android/support/ type that none of its jars defines. */
    private static boolean usesSupportLibrary(File aar) throws IOException {
        Set<String> defined = new HashSet<>();
        Set<String> used = new HashSet<>();
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry jar : Collections.list(zip.entries())) {
                if (!jar.getName().endsWith(".jar")) continue;
                try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (!e.getName().endsWith(".class")) continue;
                        defined.add(e.getName().substring(0, e.getName().length() - ".class".length()));
                        Matcher m = SUPPORT_TYPE.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                        while (m.find()) used.add(m.group());
                    }
                }
            }
        }
        used.removeAll(defined);
        return !used.isEmpty();
    }
}
