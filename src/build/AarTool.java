/*
 * Prepares Android library archives and resources for a plain JVM build by running aapt2 as an
 * external process. main reads key=value arguments and compares a SHA-256 fingerprint of its
 * inputs with the stamps left by the previous run; if they match, it does nothing. Otherwise it
 * unpacks each AAR's jars into the classes directory and stages its res files with XML rewritten
 * to fit the framework's API level. It then copies app resources with data-binding layouts
 * flattened and turns hand-written R.java ids into a stable-ids file. aapt2 compiles and links
 * everything, and the resulting R.txt is checked against the pinned ids before R classes and a
 * test properties file are written. The opt map is shared by every helper and must be filled
 * before any arg call; the stamps are written only after every step succeeds.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin (java source launcher, JDK classes only).
 *
 *  1. opens every .aar copied by maven-dependency-plugin into target/aars
 *     - classes.jar and libs/*.jar  -> unzipped into target/classes (so kotlinc, javac and surefire see them)
 *     - res/                        -> staged for aapt (aapt1-compatible rewrites, see stageRes)
 *     - AndroidManifest.xml package + R.txt -> which library R classes to generate
 *  2. pins resource ids: scans the committed R.java files and writes aapt2's stable-ids file
 *  3. runs Debian's aapt2 against Debian's framework-res.apk -> resources.ap_ + R.txt; a pinned id that lands
 *     elsewhere fails the build (a pinned name with no resource yet is only listed)
 *  4. generates one R class per library package (only the symbols of its R.txt, like AGP), and a full R class
 *     for each app package named in rpackages= that has no committed R.java
 *  5. writes com/android/tools/test_config.properties for Robolectric (binary resources)
 *
 * Usage: java AarTool.java key=value ...
 */
public class AarTool {
    /**
     * Parsed options in argument order; a repeated key keeps its first position but takes the last
     * value, and fingerprint hashes the values in this order.
     */
    static Map<String, String> opt = new LinkedHashMap<>();
    /**
     * Set once from verbose= in main; it gates the extra logging of duplicate classes, absent
     * pins, placeholder symbols and the full aapt2 link command.
     */
    static boolean verbose;

    /**
     * Required option: throws when the key was never given, so main fails on a missing argument
     * before it lists or writes any file.
     */
    static String arg(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
        return v;
    }

    static String arg(String k, String d) { return opt.getOrDefault(k, d); }

    static void log(String s) { System.out.println("[aar-tool] " + s); }

    public static void main(String[] args) throws Exception {
        // Arguments without '=' or starting with '=' are ignored because i must be positive; the
        // value keeps everything after the first '=', so a=b=c stores key a with value b=c.
        for (String a : args) {
            int i = a.indexOf('=');
            if (i > 0) opt.put(a.substring(0, i), a.substring(i + 1));
        }
        verbose = Boolean.parseBoolean(arg("verbose", "false"));
        long t0 = System.currentTimeMillis();
        Path aarDir = Paths.get(arg("aars"));
        Path classesDir = Paths.get(arg("classes"));
        Path work = Paths.get(arg("work"));
        Path manifest = Paths.get(arg("manifest"));
        // res= is a comma list; blank entries and paths that are not directories are dropped
        // silently, so a missing app res folder is not an error. rsources= works the same way but
        // may be omitted.
        List<Path> appRes = Arrays.stream(arg("res").split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
        List<Path> rSources = Arrays.stream(arg("rsources", "").split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
        Path framework = Paths.get(arg("framework"));
        String aapt = arg("aapt", "aapt2");
        Path apk = Paths.get(arg("apk"));
        Path genDir = Paths.get(arg("gen"));
        Path testConfig = Paths.get(arg("testConfig"));

        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Only files ending in .aar are taken, sorted by path, so the unzip order into classes
            // and the overlay order passed to aapt2 stay the same between runs.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }

        // ---------- up-to-date check ----------
        String fp = fingerprint(aars, appRes, rSources, manifest, framework);
        Path stamp = work.resolve("stamp.txt");
        Path classesStamp = classesDir.resolve("META-INF/aar-tool.stamp");
        if (Files.exists(stamp) && Files.exists(apk) && Files.exists(testConfig) && Files.exists(classesStamp)
                && Files.readString(stamp).equals(fp) && Files.readString(classesStamp).equals(fp)) {
            log("up to date (" + aars.size() + " AARs)");
            return;
        }
        // From here the work dir is rebuilt from scratch, so staged res from an AAR that has since
        // been removed cannot reach the link.
        deleteTree(work);
        Files.createDirectories(work);

        if (!Files.isRegularFile(framework))
            throw new IllegalStateException(framework + " not found: apt-get install aapt android-framework-res");
        // FrameworkInfo supplies the API level used to drop newer -vNN folders and the public attr
        // names used to strip unknown android: attributes while staging AAR resources.
        FrameworkInfo fw = FrameworkInfo.load(aapt, framework);
        log("framework " + framework + ": API " + fw.api + ", " + fw.names.size() + " public resources");

        // ---------- 1. AARs ----------
        Files.createDirectories(classesDir);
        // TreeMap orders the generated R classes by package; several AARs that declare the same
        // package merge their R.txt lines into one set.
        Map<String, Set<String>> libSymbols = new TreeMap<>(); // package -> R.txt lines
        List<Path> libResDirs = new ArrayList<>();
        // Shared across all jars of all AARs, so unzipJar can report which archive already wrote
        // an entry; later archives overwrite the earlier file.
        Map<String, String> seenEntries = new HashMap<>();
        int classCount = 0;
        for (Path aar : aars) {
            // Only a trailing .aar is removed; the resulting name names the staging dir and
            // prefixes renamed .kotlin_module files.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path stage = work.resolve("res").resolve(name);
            String pkg = null;
            List<String> rtxt = new ArrayList<>();
            boolean hasRes = false;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // classes.jar and any jar under libs/ are unpacked onto the shared class
                    // output; nested paths such as libs/x/y.jar also match.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = z.getInputStream(e)) {
                            classCount += unzipJar(in, classesDir, name, seenEntries);
                        }
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The package comes from the first package="..." found in the manifest
                        // text; without a match pkg stays null and this AAR contributes no R
                        // class.
                        String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (mm.find()) pkg = mm.group(1);
                    } else if (n.equals("R.txt")) {
                        // Each non-blank line is kept trimmed; writeR later splits it as java
                        // type, resource type, name and value.
                        for (String l : new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n"))
                            if (!l.isBlank()) rtxt.add(l.trim());
                    } else if (n.startsWith("res/")) {
                        // dir is the first path segment after res/, e.g. values-v31 for
                        // res/values-v31/values.xml; a file directly under res/ gives an empty
                        // dir, which is never skipped.
                        String rel = n.substring(4);
                        String dir = rel.contains("/") ? rel.substring(0, rel.indexOf('/')) : "";
                        if (skipResDir(dir, fw.api)) continue;
                        Path out = stage.resolve("res").resolve(rel);
                        Files.createDirectories(out.getParent());
                        byte[] b = z.getInputStream(e).readAllBytes();
                        // Only .xml files are rewritten; binary resources such as PNGs are copied
                        // byte for byte.
                        if (n.endsWith(".xml")) b = rewriteXml(new String(b, StandardCharsets.UTF_8), fw).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, b);
                        hasRes = true;
                    }
                }
            }
            // hasRes stays false when every res file of the AAR was skipped, so no empty directory
            // is handed to aapt2 compile.
            if (hasRes) libResDirs.add(stage.resolve("res"));
            // An AAR contributes symbols only when both its manifest package and a non-empty R.txt
            // were found.
            if (pkg != null && !rtxt.isEmpty()) libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(rtxt);
        }
        log(aars.size() + " AARs: " + classCount + " class-path entries unzipped into " + classesDir
                + ", " + libResDirs.size() + " res folders, " + libSymbols.size() + " library R packages");

        // app res: data-binding layouts (<layout> root) are stripped the way AGP does before aapt sees them
        List<Path> stagedAppRes = new ArrayList<>();
        int dbLayouts = 0;
        for (int i = 0; i < appRes.size(); i++) {
            // Each app res folder is staged under a numeric subdir matching its position, so two
            // folders with the same leaf name do not collide.
            Path dst = work.resolve("app-res").resolve(String.valueOf(i));
            dbLayouts += stageAppRes(appRes.get(i), dst);
            stagedAppRes.add(dst);
        }
        if (dbLayouts > 0) log(dbLayouts + " data-binding layouts stripped");

        // ---------- 2. pinned ids from the hand-written R classes ----------
        List<Path> allRes = new ArrayList<>(stagedAppRes);
        allRes.addAll(libResDirs);
        // Java field names turn dots into underscores, e.g. style Theme.App becomes field
        // Theme_App; this map recovers the dotted name that the stable-ids file needs.
        Map<String, String> realNames = resourceNames(allRes); // "type/flat_name" -> "type/real.name"
        HandWrittenR hand = HandWrittenR.scan(rSources);
        // The pins are written under the manifest package, the same manifest that aapt2 links as
        // the app.
        String manifestPkg = manifestPackage(manifest);
        Path stableIds = work.resolve("stable-ids.txt");
        writeStableIds(hand, realNames, manifestPkg, stableIds);
        log("pinned " + hand.pins.size() + " ids from " + hand.files.size() + " hand-written R classes " + hand.packages + " (aapt2 --stable-ids)");

        // ---------- 3. aapt ----------
        Path rtxtDir = work.resolve("rtxt");
        Path scratchJ = work.resolve("aapt-R");
        Files.createDirectories(rtxtDir);
        Files.createDirectories(scratchJ);
        Files.createDirectories(apk.getParent());
        // compile every res folder to a flat zip, link them as overlays: libraries first, the app last (wins)
        Path flat = work.resolve("flat");
        Files.createDirectories(flat);
        // The link writes the apk, a scratch R.java and R.txt; the R.txt is the table that every
        // later step reads.
        List<String> cmd = new ArrayList<>(List.of(aapt, "link", "-o", apk.toString(), "-I", framework.toString(),
                "--manifest", manifest.toString(), "--auto-add-overlay", "--stable-ids", stableIds.toString(),
                "--java", scratchJ.toString(), "--output-text-symbols", rtxtDir.resolve("R.txt").toString()));
        // Overlay order is libraries in AAR order first and app folders last, so with
        // --auto-add-overlay a later definition replaces an earlier one and the app wins.
        List<Path> ordered = new ArrayList<>(libResDirs);
        ordered.addAll(stagedAppRes);
        for (int i = 0; i < ordered.size(); i++) {
            Path z = flat.resolve(i + ".zip");
            // Each folder is compiled to its own numbered flat zip; run throws with aapt2's output
            // if a compile fails.
            run(aapt, "compile", "--dir", ordered.get(i).toString(), "-o", z.toString());
            cmd.add("-R");
            cmd.add(z.toString());
        }
        if (verbose) log(String.join(" ", cmd));
        // Output and errors are merged and read fully before waitFor, so aapt2 cannot stall on a
        // full pipe; the text is printed only on failure or in verbose mode.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // A zero exit code without an apk file is also treated as a failure.
        if (rc != 0 || !Files.exists(apk)) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed (" + rc + ")");
        }
        if (!out.isBlank() && verbose) System.out.println(out);
        List<String> finalR = Files.readAllLines(rtxtDir.resolve("R.txt"));
        // check every pinned id really landed where the hand-written R says
        Map<String, String> symbols = new HashMap<>(); // "type name" -> value text
        for (String l : finalR) {
            // R.txt lines look like 'int id foo 0x7f0a0001' or 'int[] styleable Bar { 0x..., ...
            // }'; a limit of four parts keeps an array body with spaces whole in f[3].
            String[] f = l.split(" ", 4);
            symbols.put(f[1] + " " + f[2], f[3]);
        }
        int bad = 0, absent = 0;
        // A pin whose name aapt2 did not produce is only counted. A pin that exists with a
        // different value is reported, and the build fails after all pins are checked.
        for (Pin pin : hand.pins.values()) {
            String v = symbols.get(pin.type + " " + pin.name);
            if (v == null) {
                absent++;
                if (verbose) log("not yet a resource: " + pin.type + "/" + pin.name);
            } else if (Long.decode(v) != pin.id) {
                System.err.println("[aar-tool] ERROR: " + pin.type + "/" + pin.name + " wanted 0x" + Integer.toHexString(pin.id) + " got " + v);
                bad++;
            }
        }
        if (bad > 0) throw new IllegalStateException(bad + " pinned ids did not resolve");
        if (absent > 0) log(absent + " pinned names have no resource yet (verbose=true lists them)");

        // ---------- 4. library R classes ----------
        deleteTree(genDir);
        Files.createDirectories(genDir);
        int rCount = 0;
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) {
            if (hand.packages.contains(e.getKey())) continue; // hand-written R wins
            writeR(genDir, e.getKey(), e.getValue(), symbols, finalR);
            rCount++;
        }
        // The manifest package always comes first; rpackages= adds more, and duplicates collapse
        // in the set.
        Set<String> appPkgs = new LinkedHashSet<>(List.of(manifestPkg));
        for (String name : arg("rpackages", "").split(",")) if (!name.isBlank()) appPkgs.add(name.trim());
        for (String appPkg : appPkgs) {
            // App packages that already have a hand-written R or a library R are skipped; each
            // remaining one gets every symbol in the final table.
            if (hand.packages.contains(appPkg) || libSymbols.containsKey(appPkg)) continue;
            writeR(genDir, appPkg, new LinkedHashSet<>(finalR), symbols, finalR);
            rCount++;
        }
        log("aapt: " + apk + " (" + Files.size(apk) / 1024 + " KiB, " + finalR.size() + " symbols); " + rCount + " R classes in " + genDir);

        // ---------- 5. Robolectric build-system API ----------
        Files.createDirectories(testConfig.getParent());
        Properties props = new Properties();
        // Absolute paths make the properties independent of the test runner's working directory.
        props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        // customPackage= overrides the package name; by default the manifest package is used.
        props.setProperty("android_custom_package", arg("customPackage", manifestPkg));
        try (Writer w = Files.newBufferedWriter(testConfig)) { props.store(w, "written by src/build/AarTool.java"); }

        // The stamps are the last writes; a run that throws earlier leaves no work stamp, because
        // the work dir was deleted, so the next run redoes everything.
        Files.writeString(stamp, fp);
        Files.createDirectories(classesStamp.getParent());
        // This copy in the classes dir makes cleaning only the class output also force the AAR
        // jars to be unzipped again.
        Files.writeString(classesStamp, fp);
        log("done in " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ------------------------------------------------------------------ AAR classes

    /** Unzips one jar into the classes dir; returns number of files written. */
    static int unzipJar(InputStream jar, Path dest, String origin, Map<String, String> seen) throws IOException {
        int n = 0;
        // zin wraps the caller's entry stream, which the caller's try block closes.
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            // Skipped entries are directories, jar manifests, module-info classes, multi-release
            // copies under META-INF/versions and signature files; all of these are per-jar
            // metadata that would clash once many jars share one directory.
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
                    || name.startsWith("META-INF/versions/") || name.matches("META-INF/.*\\.(SF|RSA|DSA|EC)")) continue;
            if (name.startsWith("META-INF/") && name.endsWith(".kotlin_module")) {
                // keep every module's package map: two AARs may ship the same file name
                name = "META-INF/" + origin + "__" + name.substring(9);
            }
            // Later archives overwrite earlier files through REPLACE_EXISTING below; only class
            // duplicates are logged, and only in verbose mode.
            String prev = seen.put(name, origin);
            if (prev != null && verbose && name.endsWith(".class")) log("duplicate " + name + " in " + prev + " and " + origin);
            Path out = dest.resolve(name).normalize();
            // An entry whose normalized path falls outside dest, e.g. ../x.class, is skipped and
            // not counted.
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            // Files.copy reads only the current entry, because ZipInputStream reports end of
            // stream at each entry boundary.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            n++;
        }
        return n;
    }

    // ------------------------------------------------------------------ AAR resources

    /** resource folders qualified for a newer API than the -I framework reference attributes aapt cannot resolve */
    static boolean skipResDir(String dir, int api) {
        // Only a trailing -vNN qualifier counts: with api 29, values-v31 is skipped, while
        // values-v21, values-night-v29 and values-land are kept.
        Matcher m = Pattern.compile("-v(\\d+)$").matcher(dir);
        return m.find() && Integer.parseInt(m.group(1)) > api;
    }

    /**
     * Matches only the self-closing <id name="x"/> form; an <id> with other attributes or a body
     * is left unchanged.
     */
    static final Pattern ID_SHORT = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Self-closing references to android: attrs, as found inside declare-styleable.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>");
    /**
     * Style items that set an android: attribute; DOTALL with a lazy body lets a value span lines
     * while stopping at the first </item>.
     */
    static final Pattern ANDROID_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*>(.*?)</item>", Pattern.DOTALL);

    /** aapt2-era XML that aapt1 rejects: <id name=".."/> shorthand, attributes newer than the framework. */
    static String rewriteXml(String s, FrameworkInfo fw) {
        // Rewritten to the equivalent generic item, e.g. <id name="foo"/> becomes <item type="id"
        // name="foo"/>.
        s = ID_SHORT.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        // An android: attr or item is kept only if the framework lists it as an attr; otherwise
        // the whole element is removed.
        s = replace(s, ANDROID_ATTR, m -> fw.names.contains("attr/" + m.group(1)) ? m.group() : "");
        s = replace(s, ANDROID_ITEM, m -> fw.names.contains("attr/" + m.group(1)) ? m.group() : "");
        return s;
    }

    /**
     * quoteReplacement stops $ and backslashes in the returned text from being read as group
     * references by appendReplacement.
     */
    static String replace(String s, Pattern p, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static class FrameworkInfo {
        int api;
        Set<String> names = new HashSet<>(); // "attr/lStar"

        static FrameworkInfo load(String aapt, Path apk) throws Exception {
            FrameworkInfo f = new FrameworkInfo();
            // The badging output carries sdkVersion:'NN'; when it is absent the level defaults to
            // 29.
            String badging = run(aapt, "dump", "badging", apk.toString());
            Matcher m = Pattern.compile("sdkVersion:'(\\d+)'").matcher(badging);
            f.api = m.find() ? Integer.parseInt(m.group(1)) : 29;
            // aapt: "spec resource 0x01010000 android:attr/theme: ..."  aapt2: "resource 0x01010000 attr/theme PUBLIC"
            Matcher r = Pattern.compile("(?:spec resource 0x[0-9a-f]+ android:|^\\s*resource 0x01[0-9a-f]{6} )([a-z]+/[A-Za-z0-9_.]+)", Pattern.MULTILINE)
                    .matcher(run(aapt, "dump", "resources", apk.toString()));
            while (r.find()) f.names.add(r.group(1));
            // The name regex accepts both dump formats shown above; the aapt2 branch matches only
            // ids in package 0x01, and each entry is stored as type/name, e.g. attr/theme.
            return f;
        }
    }

    /**
     * Runs a command synchronously with stderr merged into stdout; the full output is returned on
     * success and put into the exception message on a non-zero exit.
     */
    static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + s);
        return s;
    }

    /** flattened "type/a_b" -> real "type/a.b" for every resource defined in values files or as files */
    static Map<String, String> resourceNames(List<Path> resDirs) throws IOException {
        Map<String, String> map = new HashMap<>();
        // Only these value elements are scanned. An item takes its type from type=, the three
        // array kinds map to array, and declare-styleable is dropped after matching.
        Pattern el = Pattern.compile("<(string|color|dimen|bool|integer|style|attr|declare-styleable|array|string-array|integer-array|plurals|item|fraction|drawable)\\s([^>]*)>");
        Pattern nameAttr = Pattern.compile("\\bname=\"([^\"]+)\""), typeAttr = Pattern.compile("\\btype=\"([a-z]+)\"");
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String dir = res.relativize(f).getName(0).toString();
                    // The resource type is the folder name before the first qualifier, e.g.
                    // drawable-hdpi gives drawable and values-v21 gives values.
                    String type = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
                    if (!type.equals("values")) {
                        // File resources map to themselves with the extension and any .9
                        // nine-patch marker removed, e.g. btn.9.png in drawable gives
                        // drawable/btn.
                        String n = f.getFileName().toString().replaceAll("(\\.9)?\\.[^.]+$", "");
                        map.putIfAbsent(type + "/" + n, type + "/" + n);
                        continue;
                    }
                    String text = Files.readString(f);
                    Matcher m = el.matcher(text);
                    while (m.find()) {
                        String t = m.group(1);
                        Matcher nm = nameAttr.matcher(m.group(2)), tm = typeAttr.matcher(m.group(2));
                        if (!nm.find()) continue;
                        if (t.endsWith("-array")) t = "array";
                        if (t.equals("item")) t = tm.find() ? tm.group(1) : null;
                        if (t == null || t.equals("declare-styleable")) continue;
                        String real = nm.group(1);
                        // Names with android: override framework resources and are not app
                        // symbols.
                        if (real.startsWith("android:")) continue;
                        // Dots and colons become underscores in the key, e.g. style Theme.App.Dark
                        // gives key style/Theme_App_Dark.
                        map.putIfAbsent(t + "/" + real.replace('.', '_').replace(':', '_'), t + "/" + real);
                    }
                }
            }
        }
        return map;
    }

    // ------------------------------------------------------------------ data-binding layouts

    /** copies one app res folder; returns how many data-binding layouts were rewritten */
    static int stageAppRes(Path src, Path dst) throws Exception {
        int n = 0;
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path rel = src.relativize(f);
            Path out = dst.resolve(rel.toString());
            Files.createDirectories(out.getParent());
            String folder = rel.getName(0).toString();
            // Any folder starting with layout, including qualified ones like layout-land, is
            // checked for a data-binding root; non-XML files and ordinary layouts fall through to
            // a plain copy.
            if (folder.startsWith("layout") && f.toString().endsWith(".xml")) {
                String name = f.getFileName().toString().replaceAll("\\.xml$", "");
                // The tag base is folder/name, e.g. layout-land/main, which gives the root the tag
                // layout-land/main_0.
                byte[] b = stripDataBinding(f, folder + "/" + name);
                // stripDataBinding returns null for a layout without a <layout> root, and that
                // file is then copied unchanged.
                if (b != null) { Files.write(out, b); n++; continue; }
            }
            Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
        }
        return n;
    }

    /**
     * AGP's layout processing, reduced: drop <layout> and <data>, remove @{..} / @={..} attributes (or use their
     * default=), tag the root "layout/<name>_0" and every other element with expressions (or with an <include>
     * child) "binding_<n>" in document order. The committed *BindingImpl classes rely on these tags.
     */
    static byte[] stripDataBinding(Path f, String layoutTag) throws Exception {
        javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // A default factory is not namespace aware, so prefixed attributes such as android:tag are
        // read and set by their qualified names.
        org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        org.w3c.dom.Element layout = doc.getDocumentElement();
        if (!layout.getTagName().equals("layout")) return null;
        org.w3c.dom.Element root = null;
        // The view root is the first element child that is not <data>; text and comment nodes are
        // passed over.
        for (org.w3c.dom.Node c = layout.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof org.w3c.dom.Element && !((org.w3c.dom.Element) c).getTagName().equals("data")) { root = (org.w3c.dom.Element) c; break; }
        }
        if (root == null) throw new IllegalStateException(f + ": <layout> without a view");
        org.w3c.dom.NamedNodeMap la = layout.getAttributes();
        // xmlns declarations on <layout> are copied onto the view root unless it already has the
        // same one, because the root becomes the document element and still needs its prefixes
        // bound.
        for (int i = 0; i < la.getLength(); i++) {
            org.w3c.dom.Node a = la.item(i);
            if (a.getNodeName().startsWith("xmlns") && !root.hasAttribute(a.getNodeName())) root.setAttribute(a.getNodeName(), a.getNodeValue());
        }
        // The counter starts at 0 and is shared through the whole recursion, so numbering follows
        // document order.
        tagBindings(root, layoutTag, new int[]{0}, true);
        layout.removeChild(root);
        // Detaching the root first lets it replace <layout> as the document element, which drops
        // <data> with it.
        doc.replaceChild(root, layout);
        // A default identity transformer serialises the edited DOM; the returned bytes become the
        // staged layout file.
        javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(bos));
        return bos.toByteArray();
    }

    /**
     * Captures the default= value at the end of an expression, e.g. @{user.name, default=Guest}
     * yields Guest.
     */
    static final Pattern DEFAULT = Pattern.compile(",\\s*default\\s*=\\s*(.*?)\\s*}\\s*$", Pattern.DOTALL);

    /**
     * Rewrites one element, then recurses into its element children; index is a one-element array,
     * so every level increments the same counter.
     */
    static void tagBindings(org.w3c.dom.Element e, String layoutTag, int[] index, boolean isRoot) {
        String tagName = e.getTagName();
        List<org.w3c.dom.Node> exprAttrs = new ArrayList<>();
        org.w3c.dom.NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String v = attrs.item(i).getNodeValue().trim();
            // Both one-way @{ and two-way @={ values count as expressions after trimming.
            if (v.startsWith("@{") || v.startsWith("@={")) exprAttrs.add(attrs.item(i));
        }
        List<org.w3c.dom.Element> children = new ArrayList<>();
        boolean containsInclude = false;
        for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof org.w3c.dom.Element) {
                children.add((org.w3c.dom.Element) c);
                // An element with an <include> child is tagged even when it has no expression of
                // its own.
                if (((org.w3c.dom.Element) c).getTagName().equals("include")) containsInclude = true;
            }
        // <merge> is never tagged or stripped. With layoutTag layout/main, the root gets
        // layout/main_0 and the next qualifying element binding_1; an <include> gets no tag but
        // still has its expressions stripped.
        if (!tagName.equals("merge") && (!exprAttrs.isEmpty() || isRoot || containsInclude)) {
            String tag = null;
            if (isRoot) tag = layoutTag + "_" + index[0]++;
            else if (!tagName.equals("include")) tag = "binding_" + index[0]++;
            for (org.w3c.dom.Node a : exprAttrs) {
                Matcher m = DEFAULT.matcher(a.getNodeValue());
                // An expression with default= keeps that literal as the attribute value; any other
                // expression attribute is removed.
                if (m.find()) a.setNodeValue(m.group(1));
                else e.removeAttribute(a.getNodeName());
            }
            // The tag is set by qualified name; the android prefix moved onto the root earlier
            // keeps it bound after serialisation.
            if (tag != null) e.setAttribute("android:tag", tag);
        }
        for (org.w3c.dom.Element c : children) tagBindings(c, layoutTag, index, false);
    }

    // ------------------------------------------------------------------ hand-written R -> stable ids

    static class Pin {
        /**
         * One hand-written field: the resource type from the nested class name, the field name,
         * the id, and the source file for error messages.
         */
        String type, name; int id; String file;
        Pin(String t, String n, int i, String f) { type = t; name = n; id = i; file = f; }
    }

    static class HandWrittenR {
        /**
         * Keyed type/name in a TreeMap, so the stable ids are written in sorted order.
         */
        Map<String, Pin> pins = new TreeMap<>();   // "type/name"
        /**
         * Holds the package of every R.java with a package line, even one without pinnable fields;
         * no R class is generated for these packages.
         */
        Set<String> packages = new TreeSet<>();
        List<Path> files = new ArrayList<>();
        static final Pattern PKG = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
        /**
         * Matches every class declaration, including the outer R, which is skipped below.
         */
        static final Pattern CLS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
        /**
         * Only plain int fields match, because int must be followed by whitespace; int[] styleable
         * arrays are not read.
         */
        static final Pattern FIELD = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

        static HandWrittenR scan(List<Path> roots) throws IOException {
            HandWrittenR h = new HandWrittenR();
            for (Path root : roots) {
                List<Path> rs;
                try (Stream<Path> s = Files.walk(root)) {
                    // Only files named exactly R.java are read, in sorted order, so the file
                    // reported first for a conflict stays the same.
                    rs = s.filter(f -> f.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList());
                }
                for (Path f : rs) {
                    String text = Files.readString(f);
                    Matcher pm = PKG.matcher(text);
                    // A file without a package declaration is ignored entirely.
                    if (!pm.find()) continue;
                    h.packages.add(pm.group(1));
                    h.files.add(f);
                    // walk nested classes: "public static final class id { ... }"
                    Matcher cm = CLS.matcher(text);
                    List<int[]> spans = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    while (cm.find()) {
                        if (cm.group(1).equals("R")) continue;
                        // Counting braces from just after the class's opening brace finds where it
                        // ends; the span stops just after the matching closing brace.
                        int start = cm.end(), depth = 1, i = start;
                        while (i < text.length() && depth > 0) {
                            char c = text.charAt(i++);
                            if (c == '{') depth++; else if (c == '}') depth--;
                        }
                        spans.add(new int[]{start, i});
                        names.add(cm.group(1));
                    }
                    for (int k = 0; k < spans.size(); k++) {
                        String type = names.get(k);
                        // styleable fields are skipped because their values are attribute indices,
                        // not resource ids.
                        if (type.equals("styleable")) continue;
                        Matcher fm = FIELD.matcher(text.substring(spans.get(k)[0], spans.get(k)[1]));
                        while (fm.find()) {
                            int id = Long.decode(fm.group(2)).intValue();
                            // Only package 0x7f ids are pinned: 0x7f0a0001 >>> 24 is 0x7f, while
                            // 0x01... framework values are ignored.
                            if ((id >>> 24) != 0x7f) continue;
                            Pin pin = new Pin(type, fm.group(1), id, f.toString());
                            // The same type/name may appear in several R.java files only with the
                            // same id; a different id aborts the scan.
                            Pin old = h.pins.putIfAbsent(type + "/" + pin.name, pin);
                            if (old != null && old.id != id)
                                throw new IllegalStateException(type + "/" + pin.name + " is 0x" + Integer.toHexString(old.id) + " in " + old.file + " but 0x" + Integer.toHexString(id) + " in " + f);
                        }
                    }
                }
            }
            // A second pass over all pins: two names may not share an id, and one type byte may
            // not serve two types, e.g. every pin whose id is 0x7f0a.... must have the same type.
            Map<Integer, Pin> byId = new HashMap<>();
            Map<Integer, String> typeById = new HashMap<>();
            for (Pin p : h.pins.values()) {
                Pin o = byId.putIfAbsent(p.id, p);
                if (o != null) throw new IllegalStateException("0x" + Integer.toHexString(p.id) + " is both " + o.type + "/" + o.name + " and " + p.type + "/" + p.name);
                String t = typeById.putIfAbsent((p.id >> 16) & 0xff, p.type);
                if (t != null && !t.equals(p.type)) throw new IllegalStateException("type id 0x" + hex2((p.id >> 16) & 0xff) + " used by both " + t + " and " + p.type);
            }
            return h;
        }

        /**
         * Maps each pinned type to the type byte of its ids, e.g. 0x7f0a0001 gives 0x0a; if a type
         * has more than one byte, the last pin in name order decides.
         */
        Map<String, Integer> typeIds() {
            Map<String, Integer> m = new TreeMap<>();
            for (Pin p : pins.values()) m.put(p.type, (p.id >> 16) & 0xff);
            return m;
        }
    }

    /** aapt2: "package:type/name = 0x7f......" lines; aapt2 has no attr-first rule, so no swap is needed */
    static void writeStableIds(HandWrittenR h, Map<String, String> realNames, String pkg, Path out) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Pin p : h.pins.values()) {
            // The pin is named by the real dotted name where resourceNames found one, else by the
            // Java name; each line looks like com.example:style/Theme.App = 0x7f0f0001.
            String real = realNames.getOrDefault(p.type + "/" + p.name, p.type + "/" + p.name);
            sb.append(pkg).append(':').append(real).append(String.format(" = 0x%08x%n", p.id));
        }
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    // ------------------------------------------------------------------ R class generation

    /** One R class with the symbols a library's R.txt names, valued from the final table (like AGP's R.jar). */
    static void writeR(Path gen, String pkg, Set<String> libLines, Map<String, String> symbols, List<String> finalR) throws IOException {
        // TreeMap outputs the nested classes alphabetically; declarations within a type keep the
        // order of the input lines.
        Map<String, List<String>> byType = new TreeMap<>();
        int missing = 0;
        Set<String> done = new HashSet<>();
        for (String l : libLines) {
            String[] f = l.split(" ", 4);
            // Lines with fewer than four fields are skipped.
            if (f.length < 4) continue;
            String key = f[1] + " " + f[2];
            // Only the first line for a given type and name is used.
            if (!done.add(key)) continue;
            // The value comes from the final link table, not from the library's own R.txt, so
            // library code sees the ids of the linked apk.
            String v = symbols.get(key);
            if (v == null) {
                // attribute stripped from a styleable because the framework jar predates it (e.g. android:lStar):
                // alias to the app-namespace twin (ColorStateListItem_lStar), else a harmless placeholder
                Matcher m = Pattern.compile("^(\\w+?)_android_(\\w+)$").matcher(f[2]);
                // E.g. if Foo_android_lStar is missing but Foo_lStar is present, the index of the
                // app-namespace twin is used.
                if (f[1].equals("styleable") && f[0].equals("int") && m.find() && symbols.containsKey("styleable " + m.group(1) + "_" + m.group(2)))
                    v = symbols.get("styleable " + m.group(1) + "_" + m.group(2));
                else { v = f[0].equals("int[]") ? "{ }" : "0"; missing++; }
            }
            String decl = f[0].equals("int[]") ? "public static final int[] " + f[2] + " = " + v + ";"
                    : "public static final int " + f[2] + " = " + v + ";";
            byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(decl);
        }
        // The output is a final R with a private constructor and one public static final nested
        // class per resource type.
        StringBuilder sb = new StringBuilder("/* generated by src/build/AarTool.java */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n");
            for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        // Written under the package path, e.g. com.example.lib gives com/example/lib/R.java inside
        // gen.
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
        if (missing > 0 && verbose) log(pkg + ".R: " + missing + " symbols of its R.txt are not in the table (placeholders)");
    }

    // ------------------------------------------------------------------ misc

    static String manifestPackage(Path manifest) throws IOException {
        // The same first-match package regex as for AAR manifests; here a missing package is fatal
        // because the stable ids and the app R classes depend on it.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * File contents are not hashed: a file counts as changed when its absolute path, size or
     * modification time changes.
     */
    static String fingerprint(List<Path> aars, List<Path> res, List<Path> rSources, Path manifest, Path framework) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> files = new ArrayList<>(aars);
        files.add(manifest);
        files.add(framework);
        // Every file under each res dir and every R.java under rsources is added in sorted order,
        // so the digest stays stable.
        for (Path r : res) try (Stream<Path> s = Files.walk(r)) { s.filter(Files::isRegularFile).sorted().forEach(files::add); }
        for (Path r : rSources) try (Stream<Path> s = Files.walk(r)) { s.filter(f -> f.getFileName().toString().equals("R.java")).sorted().forEach(files::add); }
        // self= names one more file; a change to it also invalidates the stamps.
        if (opt.containsKey("self")) files.add(Paths.get(opt.get("self")));
        for (Path f : files) {
            // Missing files add no line, so the digest still changes when a listed file
            // disappears.
            if (!Files.exists(f)) continue;
            md.update((f.toAbsolutePath() + "|" + Files.size(f) + "|" + Files.getLastModifiedTime(f).toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // All option values are joined by spaces, so changing any argument, including verbose,
        // forces a full run.
        md.update(String.join(" ", opt.values()).getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * Two-digit lower-case hex used in error messages, e.g. 10 gives 0a.
     */
    static String hex2(int v) { return String.format("%02x", v); }

    /**
     * Deletes children before parents, because reverse path order puts every entry ahead of its
     * directory; a missing path is a no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
