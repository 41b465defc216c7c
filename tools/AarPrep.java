/*
 * Turns Android library archives and the app's resources into what a plain Maven build can use:
 * class files on disk, resource directories that aapt 1 accepts, a packaged resource apk, R
 * classes and a Robolectric config. main reads key=value arguments into opt and loads the public
 * API 29 names into framework, which every known/refsKnown check consults, so loadFramework must
 * run before any resource is rewritten. It then unpacks the AARs, unless the stamp matches, and
 * prunes the classes directory to the recorded extracted list. Next it rewrites the app's
 * resources, patches the manifest and runs aapt, first as a probe when ids are to be kept and then
 * for real. placeholderAttrs, extracted, changed and droppedFiles are filled while resources and
 * jars are written and read afterwards, and macros is loaded lazily from mainAars.
 */
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The Android part of a Gradle-less, SDK-less Maven build. Run by exec-maven-plugin in the
 * initialize phase as {@code java tools/AarPrep.java key=value ...} (Java 11+ runs a single
 * source file directly; nothing to compile or install).
 *
 * <ol>
 *   <li>Unpacks classes.jar (and libs/*.jar) of every AAR dependency into target/classes
 *       (test-only AARs such as androidx.test:monitor into target/test-classes), so kapt,
 *       kotlinc, javac and surefire see them. Maven itself puts no AAR on a class path.
 *   <li>Copies each AAR's res/ (and the app's res/) into target/aar/, rewritten so that Debian's
 *       aapt 1 (Android 10; links against the API 29 framework-res.apk) accepts what aapt2 wrote:
 *       drops -v30+ qualifier directories; expands {@code <macro>}s; turns {@code <id>} into
 *       {@code <item type="id">} and fraction {@code <dimen>}s into fraction items; extracts inline
 *       {@code <aapt:attr>} XML into files of their own; makes {@code @id/x} {@code @+id/x};
 *       drops framework attributes/references newer than API 29, except in declare-styleables,
 *       where {@code android:lStar} becomes a local attr {@code android_lStar} so that
 *       R.styleable.ColorStateListItem_android_lStar still exists for androidx.core.
 *   <li>Optionally writes values/public.xml from an existing R.java so aapt keeps those ids.
 *   <li>Runs aapt package: the resource apk (.ap_) and the app's R.java. Library R classes come
 *       from each AAR's R.txt with the app's ids (rClasses=rtxt, default), or from aapt's own
 *       --extra-packages (rClasses=aapt; all symbols in every package, much bigger and slower).
 *   <li>Writes com/android/tools/test_config.properties, where Robolectric finds the .ap_.
 * </ol>
 */
public class AarPrep {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static final String AUTO_NS = "http://schemas.android.com/apk/res-auto";
  static final Pattern ANDROID_REF = Pattern.compile("[@?]\\*?android:(?:(\\w+)/)?([\\w.]+)");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
  /**
   * Used with matches(), so only a whole qualifier such as v31 counts, and its number is compared
   * with MAX_API.
   */
  static final Pattern VERSION_QUALIFIER = Pattern.compile("v(\\d+)");
  /**
   * Any qualifier directory with a higher version, such as values-v31, is skipped entirely by
   * putResource.
   */
  static final int MAX_API = 29; // the API level of /usr/share/android-framework-res/framework-res.apk

  /**
   * Filled from the command line, and a later argument with the same key replaces an earlier one.
   */
  static Map<String, String> opt = new HashMap<>();
  /**
   * Filled once by loadFramework; while it is empty, known() answers false for everything.
   */
  static Map<String, Set<String>> framework = new HashMap<>(); // type -> public names of API 29
  /**
   * Also read by expandMacros, so it must be assigned before any resource is processed.
   */
  static List<Path> mainAars;
  /**
   * Stays null until expandMacros first meets a macro reference.
   */
  static Map<String, String> macros;
  /**
   * Local names such as android_lStar created by fixValues; a TreeSet keeps the generated
   * attrs.xml sorted and free of duplicates.
   */
  static Set<String> placeholderAttrs = new TreeSet<>();
  /**
   * Absolute paths of every class-path file written during unpacking; it becomes aar-classes.lst,
   * the keep list for the cleanup in main.
   */
  static Set<String> extracted = new TreeSet<>();
  /**
   * Counters used only in the log lines.
   */
  static int changed;
  static int droppedFiles;

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      // Each argument needs an '='. The value is everything after the first '=', so a value may
      // itself contain '='.
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(opt.get("work"));
    Path classes = Paths.get(opt.get("classes"));
    Path testClasses = Paths.get(opt.get("testClasses"));
    mainAars = readList(opt.get("mainAars"));
    List<Path> testAars = new ArrayList<>(readList(opt.get("testAars")));
    // An AAR on both lists is unpacked only once, into the main classes directory.
    testAars.removeAll(mainAars);
    String aapt = opt.getOrDefault("aapt", "aapt");
    String fw = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    // Must come before unpacking, because every rewrite checks names against framework.
    loadFramework(aapt, fw, work);

    // 1. the AARs: classes, res, R.txt, package name, assets (skipped when nothing changed)
    Path resRoot = work.resolve("res");
    Path libInfo = work.resolve("libs.txt");
    Path aarAssets = work.resolve("aar-assets");
    Path stamp = work.resolve("aars.stamp");
    // Any change to the AAR lists, their order or this script's modification time changes the key
    // and forces a full unpack.
    String stampKey = mainAars + "\n" + testAars + "\n" + Files.getLastModifiedTime(Paths.get(opt.get("self")));
    // The marker file and libs.txt must also exist, so a cleaned classes directory is refilled
    // even when the stamp matches.
    boolean fresh = Files.exists(stamp) && Files.readString(stamp).equals(stampKey)
        && Files.exists(classes.resolve(".aar-classes")) && Files.exists(libInfo);
    if (!fresh) {
      // Old output is removed first, so AARs that are no longer listed leave nothing behind.
      deleteTree(resRoot);
      deleteTree(aarAssets);
      Files.createDirectories(resRoot);
      List<String> libLines = new ArrayList<>();
      int n = 0;
      for (Path aar : mainAars) {
        // For the third AAR, core.aar, this gives "003-core". The index keeps the directory names
        // unique and is carried into libs.txt in dependency order.
        String name = String.format("%03d-%s", ++n, aar.getFileName().toString().replaceAll("\\.aar$", ""));
        String pkg = unpackAar(aar, classes, resRoot.resolve(name), aarAssets);
        // "-" marks an AAR whose manifest has no package; later readers skip such entries for R
        // classes.
        libLines.add(name + " " + (pkg == null ? "-" : pkg));
      }
      for (Path aar : testAars) {
        // Null output paths make unpackAar take only classes, not res, R.txt or assets.
        unpackAar(aar, testClasses, null, null);
      }
      // local stand-ins for framework attrs newer than API 29 that declare-styleables list
      Path compat = resRoot.resolve("999-api29-compat/values");
      Files.createDirectories(compat);
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      // placeholderAttrs was filled by fixValues during the loop above, so the file can be written
      // only after it.
      for (String a : placeholderAttrs) {
        sb.append("  <attr name=\"").append(a)
            .append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
      }
      Files.writeString(compat.resolve("attrs.xml"), sb.append("</resources>\n").toString());
      // Appended last, so this directory is the last -S given to aapt.
      libLines.add("999-api29-compat -");
      Files.createDirectories(classes);
      Files.writeString(classes.resolve(".aar-classes"), "");
      // The marker is added to the keep list so the cleanup below does not delete it, because the
      // fresh check looks for it.
      extracted.add(classes.toAbsolutePath() + "/.aar-classes");
      Files.write(work.resolve("aar-classes.lst"), extracted);
      Files.write(libInfo, libLines);
      Files.writeString(stamp, stampKey);
      log("unpacked %d AARs (+%d test-only); for aapt 1: %d -v30+ files dropped, %d values/attributes"
          + " rewritten or dropped", mainAars.size(), testAars.size(), droppedFiles, changed);
    }

    // Nothing but AAR classes may be in target/classes when kapt runs: Hilt would take the app's own
    // classes of a previous build (hilt_aggregated_deps, *_ComponentTreeDeps) for another compilation
    // unit's and skip generating the components. kotlinc and javac recompile everything anyway.
    Set<String> keep = new HashSet<>(Files.readAllLines(work.resolve("aar-classes.lst")));
    // On a fresh run extracted is empty, which is why the keep list comes from aar-classes.lst
    // rather than from memory.
    int stale = 0;
    try (Stream<Path> s = Files.walk(classes)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // Comparison is by absolute path string, so the exact form unpackJar records matters.
        if (!keep.contains(f.toAbsolutePath().toString())) {
          Files.delete(f);
          stale++;
        }
      }
    }
    if (stale > 0) log("removed %d files of a previous build from %s", stale, classes);

    // 2. the app's own resources and assets (always redone)
    Path appRes = work.resolve("app-res");
    // The app's resources are regenerated on every run, unlike the AAR output.
    deleteTree(appRes);
    Path srcRes = Paths.get(opt.get("appRes"));
    if (Files.isDirectory(srcRes)) {
      try (Stream<Path> files = Files.walk(srcRes)) {
        for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
          // The path is normalised to '/' because putResource splits on '/'.
          String rel = srcRes.relativize(f).toString().replace(File.separatorChar, '/');
          putResource(rel, Files.readAllBytes(f), appRes);
        }
      }
    }
    // Ensures values/ exists even when the app has none, because writePublicXml writes there.
    Files.createDirectories(appRes.resolve("values"));
    Path mergedAssets = work.resolve("assets");
    deleteTree(mergedAssets);
    Files.createDirectories(mergedAssets);
    // AAR assets are copied first; app assets then replace files with the same path.
    if (Files.isDirectory(aarAssets)) copyTree(aarAssets, mergedAssets);
    Path appAssets = Paths.get(opt.get("appAssets"));
    if (Files.isDirectory(appAssets)) copyTree(appAssets, mergedAssets);

    // 3. the manifest, with package and uses-sdk filled in (no merging of the libraries' manifests)
    String manifest = Files.readString(Paths.get(opt.get("manifest")));
    // The package argument is only a fallback; a package attribute already in the manifest wins
    // and is used for the rest of the run.
    String pkg = opt.get("package");
    // Matches, for example, <manifest xmlns:android="..." package="com.example.app"> and captures
    // com.example.app.
    Matcher pm = Pattern.compile("<manifest\\b[^>]*\\bpackage=\"([^\"]+)\"").matcher(manifest);
    if (pm.find()) {
      pkg = pm.group(1);
    } else {
      manifest = manifest.replaceFirst("<manifest\\b", "<manifest package=\"" + pkg + "\"");
    }
    if (!manifest.contains("<uses-sdk")) {
      // $1 puts the matched opening tag back, and uses-sdk is inserted right after it.
      manifest = manifest.replaceFirst("(<manifest\\b[^>]*>)", "$1\n    <uses-sdk android:minSdkVersion=\""
          + opt.get("minSdk") + "\" android:targetSdkVersion=\"" + opt.get("targetSdk") + "\"/>");
    }
    Path mergedManifest = work.resolve("AndroidManifest.xml");
    Files.writeString(mergedManifest, manifest);

    // 4. aapt: app res first (wins), then the libraries in dependency order
    List<String> libs = Files.readAllLines(libInfo);
    // A LinkedHashSet drops packages shared by several AARs and keeps their first order for
    // --extra-packages.
    Set<String> libPkgs = new LinkedHashSet<>();
    // These arguments are shared by the probe and the real run; each run then copies the list and
    // adds its own output options.
    List<String> common = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
        "--no-version-vectors", "-M", mergedManifest.toString(), "-I", fw,
        "--min-sdk-version", opt.get("minSdk"), "--target-sdk-version", opt.get("targetSdk"),
        "-S", appRes.toString()));
    for (String l : libs) {
      String[] p = l.split(" ");
      Path d = resRoot.resolve(p[0]);
      // AARs without resources have no directory, or an empty one, and get no -S.
      if (Files.isDirectory(d) && !isEmptyDir(d)) {
        common.add("-S");
        common.add(d.toString());
      }
      // The app's own package is left out because aapt already writes R for it.
      if (!p[1].equals("-") && !p[1].equals(pkg)) libPkgs.add(p[1]);
    }
    // -A is passed only if some AAR or the app contributed assets.
    if (!isEmptyDir(mergedAssets)) {
      common.add("-A");
      common.add(mergedAssets.toString());
    }
    // 4a. ids to keep: a first pass tells the real names (R.java says Theme_Foo for style Theme.Foo)
    String rJava = opt.get("keepIdsFrom");
    // Optional: without keepIdsFrom, or when that file is absent, ids are assigned freshly and no
    // probe runs.
    if (rJava != null && !rJava.isEmpty() && Files.exists(Paths.get(rJava))) {
      Path probe = work.resolve("probe.ap_");
      // A copy, so common stays free of the probe's -F for the real run.
      List<String> c1 = new ArrayList<>(common);
      c1.addAll(List.of("-F", probe.toString()));
      runAapt(c1, work, "aapt-probe");
      Process dp = new ProcessBuilder(aapt, "dump", "resources", probe.toString()).redirectErrorStream(true).start();
      String dump = new String(dp.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      dp.waitFor();
      Map<String, String> names = new HashMap<>(); // "style AppTheme_NoActionBar" -> "AppTheme.NoActionBar"
      // Only entries with ids starting 0x7f, the app package, are read. Dots in the name become
      // underscores in the key to match the field names in R.java.
      Matcher dm = Pattern.compile("spec resource 0x7f[0-9a-f]+ [\\w.]+:(\\w+)/([\\w.]+):").matcher(dump);
      while (dm.find()) names.put(dm.group(1) + " " + dm.group(2).replace('.', '_'), dm.group(2));
      // The public.xml lands in appRes/values before the real run, so that run reuses the reserved
      // ids.
      writePublicXml(Paths.get(rJava), appRes, names);
    }
    // 4b. the real run
    Path gen = Paths.get(opt.get("genDir"));
    // Cleared so R.java files of packages that are no longer used do not remain.
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(Paths.get(opt.get("apk")).getParent());
    List<String> cmd = new ArrayList<>(common);
    // -m creates package directories under gen. --output-text-symbols writes the app's R.txt into
    // work, which writeLibraryRClasses reads.
    cmd.addAll(List.of("-m", "-J", gen.toString(), "-F", opt.get("apk"), "--output-text-symbols", work.toString()));
    // Defaults to rtxt; only the exact value "aapt" makes aapt write library R classes through
    // --extra-packages.
    boolean rFromAapt = "aapt".equals(opt.getOrDefault("rClasses", "rtxt"));
    if (rFromAapt && !libPkgs.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", libPkgs));
    }
    long ta = System.currentTimeMillis();
    runAapt(cmd, work, "aapt");
    // ta covers only the real aapt run, not unpacking or the probe.
    ta = System.currentTimeMillis() - ta;
    // Needs the R.txt this run just wrote, so it must follow runAapt.
    if (!rFromAapt) writeLibraryRClasses(work.resolve("R.txt"), libs, resRoot, pkg, gen);

    // 5. Robolectric's test config (binary resources: android_resource_apk is what counts)
    Path tc = Paths.get(opt.get("testConfig"));
    Files.createDirectories(tc.getParent());
    // The trailing empty string ends the file with a newline.
    Files.writeString(tc, String.join("\n",
        "android_merged_manifest=" + mergedManifest.toAbsolutePath(),
        "android_merged_resources=" + appRes.toAbsolutePath(),
        "android_merged_assets=" + mergedAssets.toAbsolutePath(),
        "android_resource_apk=" + Paths.get(opt.get("apk")).toAbsolutePath(),
        "android_custom_package=" + pkg, ""));
    // The -S count includes the app's own res directory.
    log("aapt: %d res dirs, %d library packages -> %s (aapt %d ms, all %d ms)",
        common.stream().filter("-S"::equals).count(), libPkgs.size(), opt.get("apk"), ta,
        System.currentTimeMillis() - t0);
  }

  /**
   * Writes the command line to name.cmd and all output to name.log. On a nonzero exit it prints at
   * most 20000 characters of the log and throws, which stops the build.
   */
  static void runAapt(List<String> cmd, Path work, String name) throws Exception {
    Path logFile = work.resolve(name + ".log");
    Files.writeString(work.resolve(name + ".cmd"), String.join(" ", cmd) + "\n");
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
    if (pr.waitFor() != 0) {
      String out = Files.readString(logFile);
      System.err.println(out.length() > 20000 ? out.substring(0, 20000) : out);
      throw new IllegalStateException("aapt failed; command in " + work.resolve(name + ".cmd"));
    }
  }

  // ---------------------------------------------------------------- AAR unpacking

  static String unpackAar(Path aar, Path classesOut, Path resOut, Path assetsOut) throws Exception {
    // Returns the manifest's package, or null when the AAR has no manifest or no package
    // attribute.
    String pkg = null;
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          unpackJar(z.getInputStream(e).readAllBytes(), classesOut);
        } else if (n.equals("AndroidManifest.xml")) {
          String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
          // Takes the first package="..." in the manifest text.
          Matcher pm = Pattern.compile("\\bpackage=\"([^\"]+)\"").matcher(m);
          if (pm.find()) pkg = pm.group(1);
        } else if (resOut != null && n.equals("R.txt")) {
          // Stored beside the res directory, as for example 003-core.R.txt, which is the path
          // writeLibraryRClasses builds.
          Files.write(resOut.resolveSibling(resOut.getFileName() + ".R.txt"), z.getInputStream(e).readAllBytes());
        } else if (resOut != null && n.startsWith("res/")) {
          // Strips "res/" and leaves a path such as "values/values.xml" for putResource.
          putResource(n.substring(4), z.getInputStream(e).readAllBytes(), resOut);
        } else if (assetsOut != null && n.startsWith("assets/")) {
          // Strips "assets/" and keeps the rest of the path under the merged assets directory.
          Path t = assetsOut.resolve(n.substring(7));
          if (!Files.exists(t)) { // first (= nearest) library wins
            Files.createDirectories(t.getParent());
            Files.write(t, z.getInputStream(e).readAllBytes());
          }
        }
      }
    }
    return pkg;
  }

  /**
   * The nested jar is written to a temporary file because ZipFile reads from a file; the finally
   * block removes that file even on failure.
   */
  static void unpackJar(byte[] jar, Path out) throws IOException {
    Path tmp = Files.createTempFile("aar-classes", ".jar");
    try {
      Files.write(tmp, jar);
      try (ZipFile z = new ZipFile(tmp.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          // Jar manifests, module descriptors, multi-release version trees and signature files are
          // not copied.
          if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
              || n.startsWith("META-INF/versions/") || n.endsWith(".SF") || n.endsWith(".RSA")) {
            continue;
          }
          Path t = out.resolve(n);
          // Recorded before the write, so every class-path file counts as kept by main's cleanup.
          extracted.add(out.toAbsolutePath() + "/" + n);
          Files.createDirectories(t.getParent());
          byte[] b = z.getInputStream(e).readAllBytes();
          // Service files from several jars are joined, separated by a newline, so every listed
          // provider stays. Any other duplicate is overwritten by the later jar.
          if (n.startsWith("META-INF/services/") && Files.exists(t)) {
            Files.write(t, ("\n" + new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
          } else {
            Files.write(t, b);
          }
        }
      }
    } finally {
      Files.deleteIfExists(tmp);
    }
  }

  // ---------------------------------------------------------------- resources for aapt 1

  /** rel is like "values-v21/values.xml" or "drawable/foo.xml". */
  static void putResource(String rel, byte[] data, Path resOut) throws Exception {
    // A file directly under res/, with no type directory, is ignored.
    int slash = rel.indexOf('/');
    if (slash < 0) return;
    String dir = rel.substring(0, slash);
    String file = rel.substring(slash + 1);
    // "values-night-v31" gives values, night and v31. Index 0 is the type, so the loop starts at
    // 1, and v31 exceeds 29, so the file is dropped.
    String[] q = dir.split("-");
    for (int i = 1; i < q.length; i++) {
      Matcher m = VERSION_QUALIFIER.matcher(q[i]);
      if (m.matches() && Integer.parseInt(m.group(1)) > MAX_API) { // aapt 1 knows no newer framework
        droppedFiles++;
        return;
      }
    }
    String type = q[0];
    Path target = resOut.resolve(dir).resolve(file);
    Files.createDirectories(target.getParent());
    // Binary files, non-XML files and raw XML are copied byte for byte.
    if (!file.endsWith(".xml") || type.equals("raw")) {
      Files.write(target, data);
      return;
    }
    String text = new String(data, StandardCharsets.UTF_8);
    if (type.equals("values")) {
      // A text precheck: values files without any of these markers are copied unchanged, without
      // parsing and reserialising.
      if (!text.contains("android:") && !text.contains("macro") && !text.contains("<id ")
          && !text.contains("%</dimen>") && !text.contains("<overlayable") && !text.contains("<staging")) {
        Files.write(target, data);
        return;
      }
      Document doc = parse(text);
      fixValues(doc);
      Files.writeString(target, serialize(doc));
    } else {
      if (!needsXmlFix(text)) {
        Files.write(target, data);
        return;
      }
      Document doc = parse(text);
      List<Document> inlined = new ArrayList<>();
      List<String> inlinedNames = new ArrayList<>();
      // The base name drops ".xml". The one-element array is a counter shared across the
      // recursion, so names are numbered 0, 1, 2 within this file.
      extractInline(doc.getDocumentElement(), type, file.substring(0, file.length() - 4), new int[] {0},
          inlined, inlinedNames);
      // Runs after extraction, so the references written in place of aapt:attr are checked too.
      fixXmlElement(doc.getDocumentElement());
      Files.writeString(target, serialize(doc));
      for (int i = 0; i < inlined.size(); i++) {
        fixXmlElement(inlined.get(i).getDocumentElement());
        // Each extracted document is written beside the original, for example
        // drawable/avd__inline0.xml.
        Files.writeString(resOut.resolve(dir).resolve(inlinedNames.get(i) + ".xml"), serialize(inlined.get(i)));
      }
    }
  }

  static boolean needsXmlFix(String text) {
    if (text.contains("aapt:attr") || text.contains("@macro/") || text.contains("\"@id/")) return true;
    Matcher m = Pattern.compile("android:(\\w+)\\s*=").matcher(text);
    while (m.find()) {
      if (!known("attr", m.group(1))) return true;
    }
    Matcher r = ANDROID_REF.matcher(text);
    while (r.find()) {
      if (!knownRef(r)) return true;
    }
    return false;
  }

  static void fixValues(Document doc) throws Exception {
    Element root = doc.getDocumentElement();
    // children() returns a snapshot list, so removing or replacing elements during this loop is
    // allowed.
    for (Element e : children(root)) {
      String tag = e.getTagName();
      if (tag.equals("macro") || tag.equals("overlayable") || tag.startsWith("staging-public-group")) {
        root.removeChild(e); // aapt2-only; macros are expanded where they are used
        continue;
      }
      if (tag.equals("id")) { // aapt2 shorthand
        Element item = doc.createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", e.getAttribute("name"));
        root.replaceChild(item, e);
        changed++;
        continue;
      }
      // "50%" and "10%p" become fraction items; "16dp" and "-2.5" stay dimens, because the pattern
      // needs a trailing %.
      if (tag.equals("dimen") && e.getTextContent().trim().matches("-?[0-9.]+%p?")) {
        Element item = doc.createElement("item"); // aapt 1: "Fraction types not allowed" in <dimen>
        item.setAttribute("type", "dimen");
        item.setAttribute("format", "fraction");
        item.setAttribute("name", e.getAttribute("name"));
        item.setTextContent(e.getTextContent().trim());
        root.replaceChild(item, e);
        changed++;
        continue;
      }
      if (tag.equals("declare-styleable")) {
        for (Element a : children(e)) {
          String an = a.getAttribute("name");
          // Only android: attrs inside the styleable are touched; the library's own attrs stay as
          // they are.
          if (!a.getTagName().equals("attr") || !an.startsWith("android:")) continue;
          if (!known("attr", an.substring(8))) { // keep the R.styleable index under the same name
            // android:lStar becomes android_lStar. The same name goes to placeholderAttrs so the
            // compat attrs.xml declares it.
            String local = "android_" + an.substring(8);
            a.setAttribute("name", local);
            a.removeAttribute("format");
            placeholderAttrs.add(local);
            changed++;
          } else if (a.hasAttribute("format")) { // aapt 1: "Attribute android:X has already been defined"
            a.removeAttribute("format");
            changed++;
          }
        }
        continue;
      }
      if (tag.equals("style")) {
        String parent = e.getAttribute("parent");
        // A parent naming a framework style that is not public at API 29 is removed, and the style
        // keeps its items.
        if (!parent.isEmpty() && !refsKnown(parent)) {
          e.removeAttribute("parent");
          changed++;
        }
        for (Element item : children(e)) {
          String in = item.getAttribute("name");
          String v = expandMacros(item.getTextContent());
          if (!v.equals(item.getTextContent())) item.setTextContent(v);
          // An item is dropped when it sets an android attr unknown at API 29, or when its
          // expanded value refers to an unknown framework resource.
          if ((in.startsWith("android:") && !known("attr", in.substring(8))) || !refsKnown(v)) {
            e.removeChild(item);
            changed++;
          }
        }
        continue;
      }
      // plain values (color, dimen, string, item, array, plurals, attr with enums, ...)
      if (e.getElementsByTagName("*").getLength() == 0) {
        String v = expandMacros(e.getTextContent());
        if (!v.equals(e.getTextContent())) e.setTextContent(v);
        if (!refsKnown(v)) {
          root.removeChild(e);
          changed++;
        }
      } else {
        for (Element item : children(e)) {
          String v = expandMacros(item.getTextContent());
          // Text is written back only to leaf items, because setTextContent would wipe nested
          // markup.
          if (!v.equals(item.getTextContent()) && item.getElementsByTagName("*").getLength() == 0) {
            item.setTextContent(v);
          }
          // The check uses the expanded text even where it was not written back.
          if (!refsKnown(v)) {
            e.removeChild(item);
            changed++;
          }
        }
      }
    }
  }

  /**
   * Works recursively on the element and all its descendants. Attributes to remove are collected
   * first and removed afterwards, because removing them from the live NamedNodeMap during the
   * index loop would shift the remaining indices.
   */
  static void fixXmlElement(Element e) throws Exception {
    NamedNodeMap attrs = e.getAttributes();
    List<Attr> remove = new ArrayList<>();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr a = (Attr) attrs.item(i);
      String v = a.getValue();
      if (v.contains("@macro/")) {
        v = expandMacros(v);
        a.setValue(v);
      }
      if (v.startsWith("@id/")) { // aapt 1 takes no reference to an id declared further down
        // For example, "@id/title" becomes "@+id/title".
        v = "@+id/" + v.substring(4);
        a.setValue(v);
      }
      // getLocalName gives "layout_width" for android:layout_width because the parser is
      // namespace-aware.
      if ((ANDROID_NS.equals(a.getNamespaceURI()) && !known("attr", a.getLocalName())) || !refsKnown(v)) {
        remove.add(a);
      }
    }
    for (Attr a : remove) {
      e.removeAttributeNode(a);
      changed++;
    }
    for (Element c : children(e)) fixXmlElement(c);
  }

  /**
   * aapt2's inline XML, {@code <target><aapt:attr name="android:animation"><objectAnimator/>...},
   * becomes a file of its own (same type as the enclosing file, as aapt2 does) and a reference.
   */
  static void extractInline(Element e, String type, String base, int[] counter, List<Document> out,
      List<String> names) throws Exception {
    // The loop works on a snapshot of the children, so removing the aapt:attr from e inside it is
    // allowed.
    for (Element c : children(e)) {
      if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
        List<Element> kids = children(c);
        e.removeChild(c);
        // An aapt:attr without exactly one child element is removed and nothing replaces it.
        if (kids.size() != 1) continue;
        // In avd.xml this gives names such as avd__inline0, avd__inline1, and so on.
        String name = base + "__inline" + counter[0]++;
        Document d = newDocument();
        // A deep copy of the single child becomes the root of a new document.
        Element r = (Element) d.importNode(kids.get(0), true);
        d.appendChild(r);
        // The three namespaces are declared on the new root, so the standalone file binds the
        // prefixes its contents use.
        r.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
        r.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:app", AUTO_NS);
        r.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:aapt", AAPT_NS);
        String an = c.getAttribute("name");
        String ref = "@" + type + "/" + name;
        // "android:animation" is set in the android namespace. Any other prefix is replaced by
        // app: in res-auto, so "foo:bar" becomes app:bar.
        if (an.startsWith("android:")) {
          e.setAttributeNS(ANDROID_NS, an, ref);
        } else {
          e.setAttributeNS(AUTO_NS, "app:" + an.replaceFirst("^\\w+:", ""), ref);
        }
        out.add(d);
        names.add(name);
        changed++;
        // The extracted content is searched again for nested aapt:attr, and the shared counter
        // keeps every name unique.
        extractInline(r, type, base, counter, out, names);
      } else {
        extractInline(c, type, base, counter, out, names);
      }
    }
  }

  static String expandMacros(String s) throws Exception {
    if (!s.contains("@macro/")) return s;
    if (macros == null) { // every library's macros: a macro may be used outside its library
      macros = new HashMap<>();
      for (Path aar : mainAars) {
        try (ZipFile z = new ZipFile(aar.toFile())) {
          for (ZipEntry e : Collections.list(z.entries())) {
            if (!e.getName().matches("res/values[^/]*/[^/]+\\.xml")) continue;
            String text = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
            if (!text.contains("<macro")) continue;
            NodeList nl = parse(text).getDocumentElement().getElementsByTagName("macro");
            for (int i = 0; i < nl.getLength(); i++) {
              Element m = (Element) nl.item(i);
              macros.put(m.getAttribute("name"), m.getTextContent().trim());
            }
          }
        }
      }
    }
    // Up to ten rounds, so a macro whose value uses another macro expands too. An unknown macro
    // stays in the text as written.
    for (int depth = 0; depth < 10 && s.contains("@macro/"); depth++) {
      Matcher m = MACRO_REF.matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        // quoteReplacement makes '$' and '\' in macro values literal.
        m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v));
      }
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  /**
   * True when the text has no android references; plain values pass.
   */
  static boolean refsKnown(String v) {
    Matcher m = ANDROID_REF.matcher(v);
    while (m.find()) {
      if (!knownRef(m)) return false;
    }
    return true;
  }

  static boolean knownRef(Matcher m) {
    if (m.group().contains("*")) return true; // private framework references: left to aapt
    // "?android:textColor" has no type group and is checked as an attr, while
    // "@android:drawable/foo" is checked as a drawable.
    return known(m.group(1) == null ? "attr" : m.group(1), m.group(2)); // ?android:foo is an attr
  }

  static boolean known(String type, String name) {
    Set<String> s = framework.get(type);
    // An unknown type and an unknown name both give false.
    return s != null && s.contains(name);
  }

  /** The public resources of the framework aapt links against (flag 0x40000000 in aapt's dump). */
  static void loadFramework(String aapt, String fw, Path work) throws Exception {
    // The dump is done once per work directory; later runs read only the cached type/name lines.
    Path cache = work.resolve("framework-public.txt");
    if (!Files.exists(cache)) {
      Files.createDirectories(work);
      Process p = new ProcessBuilder(aapt, "dump", "resources", fw).redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (p.waitFor() != 0) throw new IllegalStateException("aapt dump failed: " + out);
      Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([\\w.]+): flags=0x([0-9a-f]+)")
          .matcher(out);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        // Only entries with the public flag set go into the cache.
        if ((Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) {
          sb.append(m.group(1)).append('/').append(m.group(2)).append('\n');
        }
      }
      Files.writeString(cache, sb.toString());
    }
    for (String l : Files.readAllLines(cache)) {
      int i = l.indexOf('/');
      // Splits at the first '/': "style/Theme.Material" adds Theme.Material under style.
      framework.computeIfAbsent(l.substring(0, i), k -> new HashSet<>()).add(l.substring(i + 1));
    }
  }

  // ---------------------------------------------------------------- R classes of the libraries

  /**
   * As the Android Gradle plugin does: each library package gets an R class with just the symbols
   * of that library's R.txt, valued with the app's final ids (aapt's R.txt). Symbols the app's
   * table lacks (resources only in dropped -v31 dirs, or of older library versions) get 0.
   */
  static void writeLibraryRClasses(Path appRtxt, List<String> libs, Path resRoot, String appPkg, Path gen)
      throws IOException {
    // An R.txt line "int attr foo 0x7f040001" gives the key "int attr foo". For int[] styleables
    // the fourth part keeps the whole brace list.
    Map<String, String> values = new HashMap<>(); // "int attr foo" -> "0x7f..."
    for (String l : Files.readAllLines(appRtxt)) {
      String[] p = l.split(" ", 4);
      if (p.length == 4) values.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    // A TreeMap keeps packages sorted, and AARs that share a package merge into one symbol set.
    Map<String, Set<String>> symbolsByPkg = new TreeMap<>();
    for (String l : libs) {
      String[] p = l.split(" ");
      Path rtxt = resRoot.resolve(p[0] + ".R.txt");
      // Skipped: AARs without a package, the app's own package, and AARs without an R.txt.
      if (p[1].equals("-") || p[1].equals(appPkg) || !Files.exists(rtxt)) continue;
      Set<String> syms = symbolsByPkg.computeIfAbsent(p[1], k -> new TreeSet<>());
      for (String s : Files.readAllLines(rtxt)) {
        String[] q = s.split(" ", 4);
        if (q.length == 4) syms.add(q[0] + " " + q[1] + " " + q[2]);
      }
    }
    int missing = 0;
    int total = 0;
    for (Map.Entry<String, Set<String>> en : symbolsByPkg.entrySet()) {
      if (en.getValue().isEmpty()) continue;
      Map<String, StringBuilder> byType = new TreeMap<>();
      for (String sym : en.getValue()) {
        String[] q = sym.split(" ");
        String v = values.get(sym);
        if (v == null) {
          missing++;
          // A missing int gets 0 and a missing int[] gets an empty array, so library code that
          // uses the symbol still compiles.
          v = q[0].equals("int[]") ? "{ }" : "0";
        }
        total++;
        // Symbols are grouped into nested classes per type, such as attr, id and styleable, in
        // sorted order.
        byType.computeIfAbsent(q[1], k -> new StringBuilder())
            .append("    public static final ").append(q[0]).append(' ').append(q[2]).append(" = ")
            .append(v).append(";\n");
      }
      StringBuilder src = new StringBuilder("/* generated by tools/AarPrep.java from the library's R.txt */\n");
      src.append("package ").append(en.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, StringBuilder> t : byType.entrySet()) {
        src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
            .append("() {}\n").append(t.getValue()).append("  }\n");
      }
      // For example gen/androidx/core/R.java for the package androidx.core.
      Path f = gen.resolve(en.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, src.append("}\n").toString());
    }
    log("R classes for %d library packages from their R.txt (%d symbols; %d not in the app's table, set to 0)",
        symbolsByPkg.size(), total, missing);
  }

  // ---------------------------------------------------------------- ids from an existing R.java

  /** values/public.xml with the ids of the given R.java, so aapt hands out the same numbers. */
  static void writePublicXml(Path rJava, Path appRes, Map<String, String> names) throws IOException {
    String src = Files.readString(rJava);
    // Class headers are found by regex. Each class's fields are searched from the end of its
    // header to the start of the next header, so a nested class's fields are counted under that
    // class.
    Matcher cls = Pattern.compile("class\\s+(\\w+)\\s*\\{").matcher(src);
    List<Integer> starts = new ArrayList<>();
    List<String> types = new ArrayList<>();
    while (cls.find()) {
      types.add(cls.group(1));
      starts.add(cls.end());
    }
    Pattern field = Pattern.compile(
        "(?:public\\s+)?static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    Set<String> ids = new TreeSet<>();
    int count = 0;
    for (int i = 0; i < types.size(); i++) {
      String type = types.get(i);
      // The outer R class and styleable are skipped, since styleable fields are indexes and arrays
      // rather than resource ids.
      if (type.equals("R") || type.equals("styleable")) continue;
      int end = i + 1 < types.size() ? starts.get(i + 1) : src.length();
      Matcher f = field.matcher(src.substring(starts.get(i), end));
      while (f.find()) {
        String v = f.group(2);
        long id = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
        // For example, "style AppTheme_NoActionBar" gives "AppTheme.NoActionBar".
        String resName = names.get(type + " " + f.group(1));
        if (resName == null) {
          if (!type.equals("id")) { // an id can simply be declared; anything else must exist
            log("keep ids: %s/%s of %s is not among the resources, its id is not reserved", type, f.group(1),
                rJava.getFileName());
            continue;
          }
          // An id field missing from the probe is still reserved under the field name and declared
          // further below.
          resName = f.group(1);
        }
        // The type byte is (id >> 16) & 0xff: 0x7f010003 gives 1, so it is kept only if the type
        // is attr.
        if (type.equals("attr") != ((id >> 16 & 0xff) == 1)) { // aapt 1 aborts unless attr, and only attr, is type 1
          log("keep ids: %s/%s does not fit aapt 1's type numbers, its id is not reserved", type, f.group(1));
          continue;
        }
        // %08x writes the id as eight hex digits, for example 0x7f010003.
        sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, resName, id));
        if (type.equals("id")) ids.add(resName);
        count++;
      }
    }
    // Each reserved id name also gets an <item type="id"> so the resource exists for aapt.
    for (String id : ids) {
      sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    }
    Files.writeString(appRes.resolve("values").resolve("public.xml"), sb.append("</resources>\n").toString());
    log("public.xml: %d fixed ids from %s", count, rJava);
  }

  // ---------------------------------------------------------------- helpers

  static List<Path> readList(String file) throws IOException {
    // A missing option or a missing file gives an empty list.
    if (file == null || !Files.exists(Paths.get(file))) return List.of();
    List<Path> r = new ArrayList<>();
    // Entries are split on the platform path separator; anything not ending in .aar is ignored.
    for (String p : Files.readString(Paths.get(file)).trim().split(File.pathSeparator)) {
      if (p.endsWith(".aar")) r.add(Paths.get(p));
    }
    return r;
  }

  /**
   * A snapshot of direct element children only; text and comment nodes are left out, and callers
   * may remove nodes while iterating over the list.
   */
  static List<Element> children(Element e) {
    List<Element> r = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) r.add((Element) n);
    }
    return r;
  }

  /**
   * Created on first use and reused for every document.
   */
  static DocumentBuilder builder;
  static Transformer transformer;

  static Document parse(String text) throws Exception {
    if (builder == null) {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      builder = f.newDocumentBuilder();
    }
    return builder.parse(new InputSource(new StringReader(text)));
  }

  static Document newDocument() throws Exception {
    // Parses a dummy document only to make sure builder exists.
    parse("<x/>");
    return builder.newDocument();
  }

  static String serialize(Document d) throws Exception {
    if (transformer == null) {
      transformer = TransformerFactory.newInstance().newTransformer();
      // Only the encoding is set, so output is not reindented.
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    }
    StringWriter w = new StringWriter();
    transformer.transform(new DOMSource(d), new StreamResult(w));
    return w.toString();
  }

  static boolean isEmptyDir(Path d) throws IOException {
    try (Stream<Path> s = Files.list(d)) {
      // The directory must exist; callers check that first or have just created it.
      return s.findAny().isEmpty();
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts children before their parents, so every directory is empty when it is
      // deleted.
      for (Path x : s.sorted(Collections.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path x : s.collect(Collectors.toList())) {
        // The walk visits a directory before its contents, so the target directories exist before
        // files are copied into them.
        Path t = to.resolve(from.relativize(x).toString());
        if (Files.isDirectory(x)) {
          Files.createDirectories(t);
        } else {
          Files.copy(x, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static void log(String f, Object... a) {
    // The prefix marks these lines in the Maven output.
    System.out.println("[aar-prep] " + String.format(f, a));
  }
}
