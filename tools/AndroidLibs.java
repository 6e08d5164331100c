/*
 * Runs one of two build modes, picked in main by the first argument. libs jetifies every AAR,
 * unpacks each into its own folder under the unpack dir, merges its classes into the classes dir
 * and rewrites bare id tags in its values files. aapt reads those folders, so it must run after
 * libs, and builds one aapt package command from them.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (pom.xml, maven-antrun-plugin): what the Android Gradle plugin does for an app,
 * done with Debian's aapt.
 *
 * <pre>
 * libs &lt;aar dir&gt; &lt;unpack dir&gt; &lt;classes dir&gt;
 *     turns each AAR to AndroidX with jetifier (as Gradle's enableJetifier does), unpacks it and puts
 *     its classes.jar and libs/*.jar into the classes dir, where javac and the tests find them.
 * aapt &lt;manifest&gt; &lt;res&gt; &lt;assets&gt; &lt;unpack dir&gt; &lt;framework-res.apk&gt; &lt;R dir&gt; &lt;resources.ap_&gt;
 *     makes R (final ids) for the app and every AAR package, and the resource package Robolectric reads
 *     (with the app's and the AARs' assets).
 * </pre>
 */
public class AndroidLibs {

    /**
     * Matches only the exact form <id name="..."/>; libs rewrites each match to <item type="id">
     * with the captured name.
     */
    private static final Pattern ID_ITEM = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    /**
     * The first package attribute of an AAR manifest; it goes into --extra-packages so aapt also
     * writes an R class under that package.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        if (args[0].equals("libs")) {
            libs(new File(args[1]), new File(args[2]), new File(args[3]));
        } else {
            aapt(args);
        }
    }

    private static void libs(File aarDir, File unpackDir, File classesDir) throws Exception {
        // aapt later lists .jetified as a library folder too, but it holds no res, assets or
        // manifest, so it adds nothing to the command.
        File jetified = new File(unpackDir, ".jetified");
        jetified.mkdirs();
        Set<FileMapping> mappings = new LinkedHashSet<>();
        File[] aars = aarDir.listFiles((dir, name) -> name.endsWith(".aar"));
        // A missing AAR dir gives null; then nothing is unpacked at all.
        if (aars == null) {
            return;
        }
        for (File aar : aars) {
            mappings.add(new FileMapping(aar, new File(jetified, aar.getName())));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null).transform(mappings, true);
        for (FileMapping mapping : mappings) {
            // Without a file at the mapped output, the original AAR is unpacked instead.
            File aar = mapping.getTo().isFile() ? mapping.getTo() : mapping.getFrom();
            File out = new File(unpackDir, aar.getName().replaceAll("\\.aar$", ""));
            unzip(aar.toPath(), out.toPath(), false);
            File classes = new File(out, "classes.jar");
            if (classes.isFile()) {
                // Classes are unpacked loose into the classes dir, so all libraries merge into one
                // tree and a later jar replaces a same-named class.
                unzip(classes.toPath(), classesDir.toPath(), true);
            }
            File[] jars = new File(out, "libs").listFiles((dir, name) -> name.endsWith(".jar"));
            for (File jar : jars == null ? new File[0] : jars) {
                unzip(jar.toPath(), classesDir.toPath(), true);
            }
            File[] valueDirs = new File(out, "res").listFiles((dir, name) -> name.startsWith("values"));
            for (File values : valueDirs == null ? new File[0] : valueDirs) {
                for (File xml : values.listFiles()) {
                    String text = Files.readString(xml.toPath(), StandardCharsets.UTF_8);
                    Matcher m = ID_ITEM.matcher(text);
                    // A file is rewritten only when it holds a bare id element, and then all of
                    // them at once, e.g. <id name="x"/> becomes <item type="id" name="x"/>.
                    if (m.find()) {
                        Files.writeString(xml.toPath(), m.replaceAll("<item type=\"id\" name=\"$1\"/>"),
                                StandardCharsets.UTF_8);
                    }
                }
            }
        }
    }

    private static void unzip(Path zip, Path to, boolean classesOnly) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || (classesOnly && (name.startsWith("META-INF/")
                        || name.endsWith("module-info.class")))) {
                    continue;
                }
                Path file = to.resolve(name).normalize();
                // An entry whose normalized path falls outside the target, such as ../x, is
                // skipped.
                if (!file.startsWith(to)) {
                    continue;
                }
                Files.createDirectories(file.getParent());
                // ZipInputStream stops at the end of the current entry, so this copies one file,
                // replacing any already there.
                Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void aapt(String[] args) throws Exception {
        File unpackDir = new File(args[4]);
        // -m puts R in package folders under -J and --auto-add-overlay lets later -S folders add
        // new resources; the app's res comes first, so its resources win a clash.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", args[1], "-S", args[2]));
        if (new File(args[3]).isDirectory()) {
            cmd.addAll(List.of("-A", args[3]));
        }
        Set<String> packages = new LinkedHashSet<>();
        Set<String> seen = new HashSet<>();
        File[] libs = unpackDir.listFiles(File::isDirectory);
        // Sorting by path fixes the -S order, and so which library wins a resource clash.
        java.util.Arrays.sort(libs);
        for (File lib : libs) {
            File res = new File(lib, "res");
            String[] content = res.list();
            // A missing or empty res folder lists as null or nothing and adds no -S.
            if (content != null && content.length > 0) {
                cmd.addAll(List.of("-S", res.getPath()));
            }
            // An AAR's assets go into the app's package, as Gradle merges them.
            File assets = new File(lib, "assets");
            if (assets.isDirectory()) {
                cmd.addAll(List.of("-A", assets.getPath()));
            }
            File manifest = new File(lib, "AndroidManifest.xml");
            if (manifest.isFile()) {
                Matcher m = PACKAGE.matcher(Files.readString(manifest.toPath(), StandardCharsets.UTF_8));
                // A package named by two AARs is passed once, in folder order.
                if (m.find() && seen.add(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }
        // Names are joined with colons, e.g. a.b and c.d give a.b:c.d.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-I", args[5],
                "-J", args[6], "-F", args[7]));
        new File(args[6]).mkdirs();
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Any non-zero aapt exit ends the step with an exception.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }
}
