import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build step that Maven cannot do for Android libraries (run by exec-maven-plugin, JDK only):
 * unpacks the AARs, puts their classes into the class output, compiles the app's resources and theirs
 * with Debian's aapt (v1), writes an R class for the app and one for each library, builds the engine
 * stand-in library with gcc, and writes Robolectric's test_config.properties.
 * Arguments are key=value pairs; see pom.xml.
 */
public class AarPrep {
    static Map<String, String> arg = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        stageSources(Paths.get(arg.get("src")), Paths.get(arg.get("staged")), arg.getOrDefault("excludes", ""));
        Path unpack = Paths.get(arg.get("unpackDir"));
        List<Path> mainAars = unpackAll(Paths.get(arg.get("aars.main")), unpack.resolve("main"));
        List<Path> testAars = unpackAll(Paths.get(arg.get("aars.test")), unpack.resolve("test"));
        for (Path aar : mainAars) extractClasses(aar, Paths.get(arg.get("classes")));
        for (Path aar : testAars) extractClasses(aar, Paths.get(arg.get("testClasses")));
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : mainAars) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                sanitize(res);
                resDirs.add(res);
            }
        }
        Path gen = Paths.get(arg.get("gen"));
        Path apk = Paths.get(arg.get("apk"));
        Path symbols = unpack.resolve("symbols");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of(arg.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors", "-M", arg.get("manifest"), "-J", gen.toString(),
                "-F", apk.toString(), "--output-text-symbols", symbols.toString(), "-I", arg.get("framework"),
                "-S", arg.get("res")));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get(arg.get("assets")))) { cmd.add("-A"); cmd.add(arg.get("assets")); }
        Files.writeString(Paths.get(apk + ".cmd"), String.join(" ", cmd));
        run(cmd);
        writeLibraryRs(symbols.resolve("R.txt"), mainAars, gen);
        buildNative();
        Path cfg = Paths.get(arg.get("testClasses"), "com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + arg.get("manifest") + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + arg.get("package") + "\n");
    }

    /** Copies the sources into the folder the compilers read, leaving out the files that stay out of the build. */
    static void stageSources(Path src, Path staged, String excludes) throws IOException {
        List<PathMatcher> out = new ArrayList<>();
        for (String e : excludes.split("[,\\s]+")) if (!e.isBlank()) out.add(FileSystems.getDefault().getPathMatcher("glob:" + e));
        deleteTree(staged);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                if (out.stream().anyMatch(m -> m.matches(rel))) continue;
                Files.createDirectories(staged.resolve(rel).getParent());
                Files.copy(f, staged.resolve(rel));
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    /** Unzips each AAR of dir into out/name, and deletes folders of AARs that are no longer there. */
    static List<Path> unpackAll(Path dir, Path out) throws IOException {
        List<Path> result = new ArrayList<>();
        Files.createDirectories(out);
        Set<String> names = new HashSet<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> s = Files.list(dir)) {
                for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    names.add(name);
                    Path target = out.resolve(name);
                    Path stamp = target.resolve(".stamp");
                    if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                        deleteTree(target);
                        unzip(aar, target, n -> true);
                        Files.writeString(stamp, "");
                    }
                    result.add(target);
                }
            }
        }
        try (Stream<Path> s = Files.list(out)) {
            for (Path p : s.collect(Collectors.toList())) if (!names.contains(p.getFileName().toString())) deleteTree(p);
        }
        return result;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    interface NameFilter { boolean accept(String name); }

    static void unzip(Path zip, Path out, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            unzip(in, out, filter);
        }
    }

    static void unzip(ZipInputStream in, Path out, NameFilter filter) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || !filter.accept(e.getName())) continue;
            Path f = out.resolve(e.getName()).normalize();
            if (!f.startsWith(out)) continue;
            Files.createDirectories(f.getParent());
            Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void extractClasses(Path aar, Path classes) throws IOException {
        NameFilter filter = n -> !n.equals("module-info.class") && !n.startsWith("META-INF/MANIFEST")
                && !n.startsWith("META-INF/versions/") && !n.endsWith(".SF") && !n.endsWith(".RSA");
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs"))) {
            try (Stream<Path> s = Files.list(aar.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) unzip(jar, classes, filter);
    }

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
    static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
    static final Pattern FORWARD_ID = Pattern.compile("\"@id/");
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\">([^<]*%)</dimen>");

    /** Rewrites the aapt2-only syntax of a library's res/ into what aapt v1 reads. */
    static void sanitize(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String dir = f.getParent().getFileName().toString();
                String text = Files.readString(f, StandardCharsets.UTF_8);
                String out = text;
                if (dir.startsWith("values")) {
                    out = ID_TAG.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    out = ANDROID_ATTR_FORMAT.matcher(out).replaceAll("$1$2");
                    out = ANDROID_ATTR_FORMAT2.matcher(out).replaceAll("$1");
                    out = PERCENT_DIMEN.matcher(out).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                } else {
                    out = FORWARD_ID.matcher(out).replaceAll("\"@+id/");
                }
                if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
            }
        }
    }

    /** Writes, for each AAR's package, an R class holding the symbols of its R.txt with the app's final ids. */
    static void writeLibraryRs(Path appRtxt, List<Path> aars, Path gen) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appRtxt)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[0] + "\u0000" + p[3]);
        }
        String appPackage = arg.get("package");
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path aar : aars) {
            Path rtxt = aar.resolve("R.txt");
            Path manifest = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!m.find() || m.group(1).equals(appPackage)) continue;
            Set<String> keys = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) keys.add(p[1] + " " + p[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String v = values.get(key);
                if (v == null) continue;
                String[] kv = v.split("\u0000");
                String[] tn = key.split(" ");
                String type = kv[0].equals("int[]") ? "int[]" : "int";
                String value = type.equals("int[]") ? "new int[] " + kv[1] : kv[1];
                types.computeIfAbsent(tn[0], k -> new StringBuilder())
                        .append("    public static final ").append(type).append(' ').append(tn[1]).append(" = ").append(value).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            java.append("}\n");
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, java.toString());
        }
    }

    /** Compiles the C sources of the native stand-in (stubs/native) into the shared library the code loads. */
    static void buildNative() throws Exception {
        String src = arg.get("nativeSrc");
        if (src == null || !Files.isDirectory(Paths.get(src))) return;
        List<String> sources;
        try (Stream<Path> s = Files.list(Paths.get(src))) {
            sources = s.map(Path::toString).filter(p -> p.endsWith(".c")).sorted().collect(Collectors.toList());
        }
        if (sources.isEmpty()) return;
        Path out = Paths.get(arg.get("nativeOut"));
        Files.createDirectories(out.getParent());
        String javaHome = System.getProperty("java.home");
        List<String> cmd = new ArrayList<>(List.of("gcc", "-shared", "-fPIC", "-O2", "-o", out.toString(),
                "-I" + javaHome + "/include", "-I" + javaHome + "/include/linux"));
        cmd.addAll(sources);
        run(cmd);
    }
}
