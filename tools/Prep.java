import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/** generate-sources step: AARs in target/aar -> target/classes; aapt -> target/resources.ap_ and R.java
 *  (app, com.kk.widget, every library package); Robolectric's test_config.properties. Arg: gen dir. */
public class Prep {
  static final Path T = Path.of("target"), AAR = T.resolve("aar"), CLS = T.resolve("classes");
  static final String FW = "/usr/share/android-framework-res/framework-res.apk";

  public static void main(String[] a) throws Exception {
    Path gen = Path.of(a[0]), man = Path.of("src/main/AndroidManifest.xml"), res = Path.of("src/main/res"),
        assets = Path.of("src/main/assets"), ap = T.resolve("resources.ap_");
    Files.createDirectories(CLS);
    boolean dirty = false;
    List<Path> resDirs = new ArrayList<>();
    Map<String, Path> libs = new TreeMap<>(); // library package -> its R.txt
    for (Path f : ls(AAR)) {
      String n = f.getFileName().toString();
      if (!n.endsWith(".aar")) continue;
      Path d = AAR.resolve(n.substring(0, n.length() - 4)), done = d.resolve(".done");
      if (!Files.exists(done)) {
        dirty = true;
        unzip(f, d, e -> true);
        for (Path j : jars(d)) unzip(j, CLS, e -> !e.matches("META-INF/(MANIFEST\\.MF|.*\\.(SF|RSA|DSA))|.*module-info\\.class"));
        patch(d.resolve("res"));
        Files.writeString(done, "");
      }
      if (Files.isDirectory(d.resolve("res"))) resDirs.add(d.resolve("res"));
      Path m = d.resolve("AndroidManifest.xml"), rt = d.resolve("R.txt");
      if (Files.exists(m) && Files.exists(rt) && Files.size(rt) > 0) libs.putIfAbsent(attr(Files.readString(m), "package"), rt);
    }
    if (!Files.exists(man)) { System.out.println("Prep: no " + man + ", aapt skipped"); return; }
    String pkg = attr(Files.readString(man), "package");
    Path as = Files.isDirectory(assets) ? assets : Files.createDirectories(T.resolve("assets"));
    Path cfg = T.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + abs(man) + "\nandroid_resource_apk=" + abs(ap)
        + "\nandroid_merged_assets=" + abs(as) + "\nandroid_custom_package=" + pkg + "\n");
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", man.toString(),
        "-I", FW, "-J", gen.toString(), "--output-text-symbols", T.toString(), "-F", ap.toString(), "--extra-packages", "com.kk.widget"));
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
    for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
    Path stamp = T.resolve("aapt.cmd");
    String line = String.join(" ", cmd);
    if (!dirty && Files.exists(ap) && Files.isDirectory(gen) && Files.exists(stamp) && Files.readString(stamp).equals(line)
        && newest(man, res, assets) < Files.getLastModifiedTime(ap).toMillis()) return;
    Files.createDirectories(gen);
    Files.deleteIfExists(ap);
    if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
    Files.writeString(stamp, line);
    Map<String, String> ids = new HashMap<>();
    for (String l : Files.readAllLines(T.resolve("R.txt"))) { String[] p = l.split(" ", 4); ids.put(p[1] + " " + p[2], p[3]); }
    libs.remove(pkg);
    libs.remove("com.kk.widget");
    for (var e : libs.entrySet()) writeR(gen, e.getKey(), e.getValue(), ids);
  }

  /** R for a library package: its R.txt names, the app's values (so the ids match resources.ap_). */
  static void writeR(Path gen, String pkg, Path rtxt, Map<String, String> ids) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    for (String l : Files.readAllLines(rtxt)) {
      String[] p = l.split(" ", 4);
      if (p.length < 4) continue;
      String v = ids.getOrDefault(p[1] + " " + p[2], p[3]);
      types.computeIfAbsent(p[1], k -> new StringBuilder()).append("public static final ").append(p[0]).append(' ')
          .append(p[2]).append('=').append(v).append(";\n");
    }
    StringBuilder s = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
    types.forEach((t, b) -> s.append("public static final class ").append(t).append(" {\n").append(b).append("}\n"));
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, s.append("}\n"));
  }

  /** Makes AndroidX/material res acceptable to Debian's aapt (platform API 29). */
  static void patch(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    for (Path d : ls(res)) {
      Matcher m = Pattern.compile("-v(\\d+)").matcher(d.getFileName().toString());
      if (m.find() && Integer.parseInt(m.group(1)) >= 30) rm(d);
    }
    List<Path> xml;
    try (Stream<Path> w = Files.walk(res)) { xml = w.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    Map<String, String> macros = new HashMap<>();
    Pattern mp = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    for (Path p : xml) { Matcher m = mp.matcher(Files.readString(p)); while (m.find()) macros.put(m.group(1), m.group(2).trim()); }
    Pattern ref = Pattern.compile("@macro/([\\w.]+)"), androidAttr = Pattern.compile("<attr [^>]*name=\"android:[^>]*>");
    for (Path p : xml) {
      String s = Files.readString(p), o = s;
      if (!macros.isEmpty()) {
        s = mp.matcher(s).replaceAll("");
        for (int i = 0; i < 5 && s.contains("@macro/"); i++)
          s = ref.matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      }
      s = s.replace("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>")
          .replaceAll("<item name=\"android:lStar\">[^<]*</item>|<attr name=\"android:lStar\"[^>]*/>", "").replaceAll("\\s*android:lStar=\"[^\"]*\"", "")
          .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
      s = androidAttr.matcher(s).replaceAll(r -> Matcher.quoteReplacement(r.group().replaceAll("\\s*format=\"[^\"]*\"", "")));
      if (p.getParent().getFileName().toString().startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
      if (!s.equals(o)) Files.writeString(p, s);
    }
  }

  static List<Path> jars(Path d) throws IOException {
    List<Path> j = new ArrayList<>(ls(d.resolve("libs")));
    j.add(d.resolve("classes.jar"));
    j.removeIf(p -> !p.toString().endsWith(".jar") || !Files.exists(p));
    return j;
  }

  static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path p = to.resolve(e.getName()).normalize();
        if (e.isDirectory() || !p.startsWith(to) || !keep.test(e.getName())) continue;
        Files.createDirectories(p.getParent());
        Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String attr(String xml, String name) {
    Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]+)\"").matcher(xml);
    if (!m.find()) throw new IllegalStateException("no " + name + " attribute");
    return m.group(1);
  }

  static long newest(Path... roots) throws IOException {
    long t = 0;
    for (Path r : roots) if (Files.exists(r)) try (Stream<Path> w = Files.walk(r)) {
      t = Math.max(t, w.mapToLong(p -> p.toFile().lastModified()).max().orElse(0));
    }
    return t;
  }

  static List<Path> ls(Path d) throws IOException {
    if (!Files.isDirectory(d)) return List.of();
    try (Stream<Path> s = Files.list(d)) { return s.sorted().collect(Collectors.toList()); }
  }

  static void rm(Path d) throws IOException {
    try (Stream<Path> w = Files.walk(d)) { for (Path p : w.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }

  static String abs(Path p) { return p.toAbsolutePath().normalize().toString(); }
}
