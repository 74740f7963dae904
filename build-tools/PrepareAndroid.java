import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (java PrepareAndroid.java key=value ...), JDK only.
 * 1. unzips every AAR that maven-dependency-plugin copied to aarFiles into aarDir/<name>/
 * 2. extracts each AAR's classes.jar and libs/*.jar into classesDir (so javac, kotlinc and surefire see them)
 * 3. runs aapt once: R.java for the app package plus extra packages (own + every AAR with resources) and a resource apk
 * 4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
 */
public class PrepareAndroid {
  public static void main(String[] args) throws Exception {
    Map<String, String> a = new HashMap<>();
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    Path aarFiles = Paths.get(a.get("aarFiles")), aarDir = Paths.get(a.get("aarDir"));
    Path classesDir = Paths.get(a.get("classesDir")), rDir = Paths.get(a.get("rDir"));
    Path apk = Paths.get(a.get("apk")), manifest = Paths.get(a.get("manifest"));
    Path res = Paths.get(a.get("res")), assets = Paths.get(a.get("assets"));
    Path testConfigDir = Paths.get(a.get("testConfigDir"));
    deleteTree(rDir);  // no stale R classes from removed libraries
    Files.createDirectories(aarDir); Files.createDirectories(classesDir); Files.createDirectories(rDir);

    List<Path> aars;
    try (Stream<Path> st = Files.list(aarFiles)) {
      aars = st.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    List<String> resArgs = new ArrayList<>();
    Map<String, List<Path>> libR = new TreeMap<>();
    Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = aarDir.resolve(name);
      unzip(aar, dir, e -> true);
      fixValues(dir.resolve("res"));
      for (Path jar : jarsOf(dir)) unzip(jar, classesDir, e -> !e.equals("META-INF/MANIFEST.MF"));
      if (Files.isDirectory(dir.resolve("res"))) { resArgs.add("-S"); resArgs.add(dir.resolve("res").toString()); }
      Path rtxt = dir.resolve("R.txt"), man = dir.resolve("AndroidManifest.xml");
      if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(man)) {
        Matcher m = pkg.matcher(Files.readString(man));
        if (m.find()) libR.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(rtxt);
      }
    }
    // own extra R packages get a full copy of the app R from aapt; library R classes are written below from their R.txt
    List<String> packages = new ArrayList<>();
    String own = a.getOrDefault("extraPackages", "");
    if (!own.isEmpty()) packages.addAll(Arrays.asList(own.split(":")));
    Path symbols = aarDir.resolve("app-symbols");
    Files.createDirectories(symbols);

    List<String> cmd = new ArrayList<>(List.of(a.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", a.get("frameworkRes"), "-J", rDir.toString(), "-F", apk.toString(),
        "--output-text-symbols", symbols.toString(), "--no-crunch"));
    if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
    cmd.addAll(resArgs);
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    if (Boolean.parseBoolean(a.getOrDefault("nonConstantIds", "false"))) cmd.add("--non-constant-id");
    System.out.println("[PrepareAndroid] " + aars.size() + " AARs; aapt R packages: " + a.get("package") + " " + packages);
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    // omitRClasses=androidx.fragment/id,...: nested R classes that are NOT written (the app's sources provide them)
    Set<String> omit = new HashSet<>();
    for (String o : a.getOrDefault("omitRClasses", "").split(",")) if (!o.isBlank()) omit.add(o.trim());
    writeLibraryRs(symbols.resolve("R.txt"), libR, rDir, a.get("package"), packages, omit);
    System.out.println("[PrepareAndroid] library R classes: " + libR.keySet());

    Path cfg = testConfigDir.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    props.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
    props.setProperty("android_custom_package", a.get("package"));
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by build-tools/PrepareAndroid.java"); }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> st = Files.walk(dir)) {
      for (Path p : st.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static List<Path> jarsOf(Path dir) throws IOException {
    List<Path> out = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) out.add(dir.resolve("classes.jar"));
    Path libs = dir.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> st = Files.list(libs)) {
      st.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(out::add);
    }
    return out;
  }

  /** Writes pkg.R for each library with only the symbols its R.txt lists, valued from the app's final R.txt (as AGP does). */
  static void writeLibraryRs(Path appRtxt, Map<String, List<Path>> libR, Path rDir, String appPkg, List<String> own, Set<String> omit) throws IOException {
    Map<String, String[]> app = new HashMap<>();   // "type name" -> {javaType, value}
    for (String line : Files.readAllLines(appRtxt)) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) app.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
    }
    for (Map.Entry<String, List<Path>> e : libR.entrySet()) {
      String pkg = e.getKey();
      if (pkg.equals(appPkg) || own.contains(pkg)) continue;
      Map<String, Set<String>> byType = new TreeMap<>();
      for (Path rtxt : e.getValue()) for (String line : Files.readAllLines(rtxt)) {
        String[] f = line.split(" ", 4);
        if (f.length == 4 && app.containsKey(f[1] + " " + f[2])) byType.computeIfAbsent(f[1], k -> new TreeSet<>()).add(f[2]);
      }
      StringBuilder sb = new StringBuilder("/* generated by build-tools/PrepareAndroid.java */\npackage " + pkg + ";\n\npublic final class R {\n");
      for (Map.Entry<String, Set<String>> t : byType.entrySet()) {
        if (omit.contains(pkg + "/" + t.getKey())) continue;
        sb.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (String name : t.getValue()) {
          String[] v = app.get(t.getKey() + " " + name);
          sb.append("    public static final ").append(v[0]).append(' ').append(name).append(" = ")
              .append(v[0].equals("int[]") ? v[1].replace("{ ", "{").replace(" }", "}") : v[1]).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.toString());
    }
  }

  /** AAR res are written for aapt2; rewrite the few forms that aapt 1 (Debian's) rejects. */
  static void fixValues(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    List<Path> files;
    try (Stream<Path> st = Files.walk(res)) {
      files = st.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : files) {
      String s = Files.readString(f), t = s;
      if (!f.getParent().getFileName().toString().startsWith("values")) {
        // aapt 1 does not accept forward references to ids declared later in the same file
        t = t.replace("\"@id/", "\"@+id/");
        if (!t.equals(s)) Files.writeString(f, t);
        continue;
      }
      // <id name="x"/>  ->  <item type="id" name="x"/>
      t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      // <attr format="float" name="android:alpha"/> inside declare-styleable: android attrs must not be redefined
      t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      t = t.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
      if (!t.equals(s)) Files.writeString(f, t);
    }
  }

  interface Filter { boolean keep(String entry); }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !f.keep(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest.normalize())) throw new IOException("bad entry " + e.getName());
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
