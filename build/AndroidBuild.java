// The Android build step of pom.xml, run with the JDK alone (`java AndroidBuild.java <project dir> <framework-res.apk>`)
// after maven-dependency-plugin has listed the AARs in target/aars-main.txt and target/aars-test.txt:
//  1. unpacks the AARs' classes into target/classes (test-only AARs into target/test-classes) and copies their
//     resources, patched for Debian's aapt v1 and the API-29 framework, under target/aapt/lib-res;
//  2. copies src/main/res to target/aapt/app-res, turning each data-binding layout (<layout> root) into a plain one
//     whose root carries the tag "layout/<name>_0", and adds values/public.xml so that aapt keeps every id of the
//     committed R.java;
//  3. runs aapt into target/aapt/resources.ap_ and writes one R class per library package from aapt's R.txt;
//  4. writes the binding classes of the layouts, androidx.databinding.DataBinderMapperImpl and DataBindingComponent;
//  5. writes Robolectric's test_config.properties and the stand-in server's TLS key and trust stores.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidBuild {
    static final String APP_PACKAGE = "com.example.myapp_elpre";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
    static final String STOREPASS = "changeit";

    /**
     * Paths shared by every step. main sets them first, so the other methods must only run after
     * main has resolved them. base is absolute, so every path derived from it, including those
     * written into test_config.properties, is absolute too.
     */
    static Path base, target, aapt, generated;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        Path frameworkRes = Paths.get(args[1]);
        target = base.resolve("target");
        aapt = target.resolve("aapt");
        generated = target.resolve("generated-sources/android");
        // Clears earlier output so files left over from a previous run are never read again.
        // classes, test-classes and tls are not cleared here.
        deleteTree(aapt);
        deleteTree(generated);
        deleteTree(target.resolve("generated-sources/library-r"));
        Files.createDirectories(aapt);

        Set<String> frameworkAttrs = frameworkAttrs(frameworkRes);
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR listed for both main and test is unpacked only once, into target/classes.
        testAars.removeAll(mainAars);

        List<Path> libResDirs = new ArrayList<>();
        Map<String, List<Path>> libPackages = new TreeMap<>();
        for (Path aar : mainAars) {
            // For example, "core-1.3.0.aar" becomes the folder name "core-1.3.0", which is used
            // both under target/aars and under lib-res.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars").resolve(name);
            // The unpack folder is emptied first, so entries from an earlier unpack of the same
            // name cannot remain next to the new ones.
            deleteTree(dir);
            unzip(aar, dir);
            unpackClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                Path patched = aapt.resolve("lib-res").resolve(name);
                copyLibraryRes(res, patched, frameworkAttrs);
                libResDirs.add(patched);
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // The app's own package is left out because its R class is the committed R.java.
            // Several AARs that declare the same package share one entry, and their R.txt files
            // are merged.
            if (pkg != null && !pkg.equals(APP_PACKAGE)) {
                libPackages.computeIfAbsent(pkg, k -> new ArrayList<>()).add(dir.resolve("R.txt"));
            }
        }
        for (Path aar : testAars) {
            Path dir = target.resolve("aars").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            deleteTree(dir);
            unzip(aar, dir);
            unpackClasses(dir, target.resolve("test-classes"));
        }

        // The order of these steps matters. public.xml goes into the app-res copy, aapt needs that
        // copy and the patched library folders, and the library R classes read the R.txt that aapt
        // writes. The bindings use the layouts collected in the first step, and the test config
        // points at resources.ap_.
        List<Layout> layouts = copyAppRes(base.resolve("src/main/res"), aapt.resolve("app-res"));
        writePublicXml(aapt.resolve("app-res"));
        runAapt(frameworkRes, libResDirs);
        writeLibraryRClasses(libPackages);
        writeBindings(layouts);
        writeTestConfig();
        makeTlsStores();
    }

    // ---------------------------------------------------------------- libraries

    static Set<String> frameworkAttrs(Path frameworkRes) throws Exception {
        // The dump runs quietly because it is large. Its text is only scanned, never echoed.
        String dump = run(List.of("aapt", "dump", "resources", frameworkRes.toString()), true);
        Set<String> attrs = new HashSet<>();
        // Collects each name that appears as "android:attr/<name>:" in the dump. The set later
        // decides which android: attributes the library resources may keep.
        Matcher m = Pattern.compile("android:attr/(\\w+):").matcher(dump);
        while (m.find()) attrs.add(m.group(1));
        return attrs;
    }

    static List<Path> readList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        if (!Files.exists(file)) return list;
        // The list file holds paths joined by the platform path separator. Blank pieces are
        // dropped, and a missing file gives an empty list.
        for (String p : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!p.isBlank()) list.add(Paths.get(p.trim()));
        }
        return list;
    }

    static void unpackClasses(Path aarDir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) unzip(jar, into);
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the manifest text. It returns null when there is no
        // manifest or no match.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Matches a "-v<digits>" qualifier that is followed by "-" or ends the folder name.
     * "values-v31" yields 31, "drawable-v21" yields 21, and "values-vi" does not match.
     */
    static final Pattern QUALIFIER_VERSION = Pattern.compile("-v(\\d+)(-|$)");

    /** Copies a library's res folder with the small changes aapt v1 and the API-29 framework need. */
    static void copyLibraryRes(Path res, Path out, Set<String> frameworkAttrs) throws IOException {
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : dirs.collect(Collectors.toList())) {
                String dirName = dir.getFileName().toString();
                Matcher v = QUALIFIER_VERSION.matcher(dirName);
                // Folders for API levels above 29 are skipped entirely, so "values-night-v30" is
                // dropped while "values-v28" is kept.
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                Path outDir = out.resolve(dirName);
                Files.createDirectories(outDir);
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : files.collect(Collectors.toList())) {
                        Path to = outDir.resolve(f.getFileName().toString());
                        // Only XML is patched. Other files are copied byte for byte. The target
                        // folder is fresh because main deleted the aapt tree, so a plain copy
                        // finds no existing file there.
                        if (!f.toString().endsWith(".xml")) {
                            Files.copy(f, to);
                            continue;
                        }
                        String xml = Files.readString(f);
                        // Resources under values folders get the value-tag rewrites. Every other
                        // XML file, such as layouts and drawables, gets the attribute rewrites.
                        xml = dirName.startsWith("values") ? patchValues(xml, frameworkAttrs) : patchXml(xml, frameworkAttrs);
                        Files.writeString(to, xml);
                    }
                }
            }
        }
    }

    static String patchValues(String xml, Set<String> frameworkAttrs) {
        // Rewrites `<id name="x"/>` and the empty `<id name="x"></id>` form into `<item type="id"
        // name="x"/>`.
        xml = xml.replaceAll("<id (name=\"[^\"]*\")\\s*/>", "<item type=\"id\" $1/>");
        xml = xml.replaceAll("<id (name=\"[^\"]*\")\\s*>\\s*</id>", "<item type=\"id\" $1/>");
        // An android: attribute redeclared inside a styleable loses its format, whether the format
        // comes after the name (this line) or before it (next line).
        xml = xml.replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
        xml = xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]*\")", "<attr $1");
        // A dimen whose text ends in "%", such as "50%", becomes an item of type dimen with format
        // fraction.
        xml = xml.replaceAll("<dimen name=\"([^\"]*)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // Style items and attr references naming an android: attribute that is missing from the
        // framework set are removed. DOTALL lets an item's value span several lines.
        xml = removeUnknown(xml, "<item name=\"android:(\\w+)\"[^>]*>.*?</item>", frameworkAttrs);
        xml = removeUnknown(xml, "<attr name=\"android:(\\w+)\"[^>]*/>", frameworkAttrs);
        return xml;
    }

    static String patchXml(String xml, Set<String> frameworkAttrs) {
        // Every "@id/" reference becomes "@+id/", so an id referenced before it is declared is
        // created rather than left unresolved.
        xml = xml.replace("\"@id/", "\"@+id/");
        return removeUnknown(xml, "\\s+android:(\\w+)=\"[^\"]*\"", frameworkAttrs);
    }

    static String removeUnknown(String xml, String regex, Set<String> known) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, known.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- app resources

    static class View {
        final String id, type;
        View(String id, String type) { this.id = id; this.type = type; }
    }

    /**
     * What processLayout learns from one layout. rootId is null when the root has no android:id,
     * and views excludes the root itself.
     */
    static class Layout {
        String name;
        boolean dataBinding;
        String rootType, rootId;
        List<View> views = new ArrayList<>();
    }

    static List<Layout> copyAppRes(Path res, Path out) throws Exception {
        List<Layout> layouts = new ArrayList<>();
        Files.createDirectories(out);
        if (!Files.isDirectory(res)) return layouts;
        try (Stream<Path> walk = Files.walk(res)) {
            // Paths are sorted, so the layouts list, and hence the order in which binding files
            // are written, does not depend on the walk order. A layout that appears in several
            // layout* folders yields one entry per folder.
            for (Path f : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                Path to = out.resolve(res.relativize(f).toString());
                Files.createDirectories(to.getParent());
                String dir = f.getParent().getFileName().toString();
                // Any XML file in a folder whose name starts with "layout", such as layout-land,
                // goes through processLayout. Everything else is copied unchanged.
                if (dir.startsWith("layout") && f.toString().endsWith(".xml")) {
                    layouts.add(processLayout(f, to));
                } else {
                    Files.copy(f, to);
                }
            }
        }
        return layouts;
    }

    /** Writes the layout as aapt reads it and returns the views that its binding class holds. */
    static Layout processLayout(Path file, Path to) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(file.toFile());
        Layout layout = new Layout();
        layout.name = file.getFileName().toString().replaceAll("\\.xml$", "");
        Element root = doc.getDocumentElement();
        if (root.getTagName().equals("layout")) {
            layout.dataBinding = true;
            Element wrapper = root;
            root = null;
            // The layout root is the first element child that is not `<data>`. Text and comment
            // nodes are skipped.
            for (Node n = wrapper.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && !((Element) n).getTagName().equals("data")) {
                    root = (Element) n;
                    break;
                }
            }
            NamedNodeMap attrs = wrapper.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr) attrs.item(i);
                // Namespace declarations on `<layout>` are moved onto the new root unless the root
                // already declares the same prefix. Without this, the android: and app: attributes
                // would lose their namespace once the wrapper is gone.
                if (a.getName().startsWith("xmlns") && !root.hasAttribute(a.getName())) {
                    root.setAttributeNS(XMLNS_NS, a.getName(), a.getValue());
                }
            }
            // The root is detached from the wrapper before it replaces the wrapper as the document
            // element. The `<data>` block and the wrapper are dropped together.
            wrapper.removeChild(root);
            doc.replaceChild(root, wrapper);
            root.setAttributeNS(ANDROID_NS, "android:tag", "layout/" + layout.name + "_0");
        }
        layout.rootType = viewType(root.getTagName());
        layout.rootId = idOf(root);
        // isRoot is true, so the root's own id goes into rootId and not into views. fields() adds
        // it separately.
        collectViews(root, layout.views, true);
        // The transformer writes the possibly rewritten document in UTF-8. Layouts without data
        // binding are reserialized with the same content.
        var transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream os = Files.newOutputStream(to)) {
            transformer.transform(new DOMSource(doc), new StreamResult(os));
        }
        return layout;
    }

    static String idOf(Element e) {
        String id = e.getAttributeNS(ANDROID_NS, "id");
        // Keeps the part after the first "/". For example, "@+id/title" gives "title" and
        // "@android:id/list" gives "list". A missing attribute reads as "" and gives null.
        return id.isEmpty() ? null : id.substring(id.indexOf('/') + 1);
    }

    static void collectViews(Element e, List<View> views, boolean isRoot) {
        String tag = e.getTagName();
        // These tags are skipped together with their whole subtree. A `<merge>` root therefore
        // yields no views, and ids inside a fragment never become fields.
        if (Set.of("fragment", "merge", "requestFocus", "tag", "data").contains(tag)) return;
        String id = idOf(e);
        // An `<include>` with an id is typed as a plain View, whatever layout it includes.
        if (id != null && !isRoot) views.add(new View(id, tag.equals("include") ? "android.view.View" : viewType(tag)));
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) collectViews((Element) n, views, false);
        }
    }

    static String viewType(String tag) {
        // A dotted tag is already a class name, for example
        // "androidx.recyclerview.widget.RecyclerView". Plain tags default to android.widget, so
        // "TextView" gives "android.widget.TextView".
        if (tag.contains(".")) return tag;
        if (Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
        if (tag.equals("fragment")) return "android.view.View";
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    /** values/public.xml: every resource of the committed R.java that the app's res defines keeps its id. */
    static void writePublicXml(Path appRes) throws Exception {
        Set<String> defined = definedResources(appRes);
        String rJava = Files.readString(base.resolve("src/main/java/com/example/myapp_elpre/R.java"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Finds each nested class of R.java by the body ending in a newline plus four spaces and
        // "}". This relies on the file's indentation.
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(rJava);
        while (cls.find()) {
            String type = cls.group(1);
            // Only fields written as "public static int name = 0x...;" match. int[] styleable
            // fields are not pinned.
            Matcher field = Pattern.compile("public static int (\\w+) = (0x[0-9a-fA-F]+);").matcher(cls.group(2));
            while (field.find()) {
                // Style fields use "_" where the resource name uses ".", so R.style.Theme_App is
                // looked up as "style/Theme.App".
                String name = type.equals("style") ? field.group(1).replace('_', '.') : field.group(1);
                // Names that the app's res does not define are skipped, so public.xml never pins a
                // resource that would not otherwise exist.
                if (!defined.contains(type + "/" + name)) continue;
                // Each pinned id also gets its own `<item type="id">` declaration, so the id
                // exists even if no layout creates it with "@+id/".
                if (type.equals("id")) sb.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                sb.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                        .append("\" id=\"").append(field.group(2)).append("\"/>\n");
            }
        }
        Path values = appRes.resolve("values");
        Files.createDirectories(values);
        Files.writeString(values.resolve("public.xml"), sb.append("</resources>\n"));
    }

    static Set<String> definedResources(Path appRes) throws IOException {
        Set<String> defined = new HashSet<>();
        Pattern valueTag = Pattern.compile("<(string|color|style|dimen|integer|bool|array|string-array|integer-array|plurals)\\s+name=\"([^\"]+)\"");
        Pattern itemTag = Pattern.compile("<item\\s+(?:name=\"([^\"]+)\"\\s+type=\"(\\w+)\"|type=\"(\\w+)\"\\s+name=\"([^\"]+)\")");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> walk = Files.walk(appRes)) {
            for (Path f : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The resource type is the folder name up to its first "-", so "drawable-hdpi"
                // gives "drawable" and "values-night" gives "values".
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String file = f.getFileName().toString();
                // A file outside values defines a resource named after its file up to the first
                // ".". For example, "ic_launcher.png" gives "drawable/ic_launcher", and "a.9.png"
                // gives "a".
                if (!dir.equals("values")) defined.add(dir + "/" + file.substring(0, file.indexOf('.')));
                if (!file.endsWith(".xml")) continue;
                String xml = Files.readString(f);
                Matcher m = newId.matcher(xml);
                while (m.find()) defined.add("id/" + m.group(1));
                if (!dir.equals("values")) continue;
                m = valueTag.matcher(xml);
                while (m.find()) {
                    String t = m.group(1);
                    // All three array tags count under the single type "array", so `<string-array
                    // name="x">` gives "array/x".
                    defined.add((t.endsWith("array") ? "array" : t) + "/" + m.group(2));
                }
                m = itemTag.matcher(xml);
                while (m.find()) {
                    // Handles `<item>` with its name and type in either order. Group 1 is set only
                    // in the name-first form.
                    defined.add(m.group(1) != null ? m.group(2) + "/" + m.group(1) : m.group(3) + "/" + m.group(4));
                }
            }
        }
        return defined;
    }

    static void runAapt(Path frameworkRes, List<Path> libResDirs) throws Exception {
        // --non-constant-id makes aapt emit R fields that are not final. The app's own res folder
        // comes before the library folders on the command line.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--non-constant-id",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes.toString(),
                "-S", aapt.resolve("app-res").toString()));
        for (Path p : libResDirs) {
            cmd.add("-S");
            cmd.add(p.toString());
        }
        Path gen = aapt.resolve("gen");
        Files.createDirectories(gen);
        cmd.addAll(List.of("-F", aapt.resolve("resources.ap_").toString(), "-J", gen.toString(),
                "--output-text-symbols", aapt.toString()));
        run(cmd, false);
    }

    // ---------------------------------------------------------------- R classes

    /** One R per library package, with the symbols of that library's R.txt at the ids aapt gave them. */
    static void writeLibraryRClasses(Map<String, List<Path>> libPackages) throws IOException {
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(aapt.resolve("R.txt"))) {
            // R.txt lines look like "int id title 0x7f0b0001" or "int[] styleable Foo { 0x1, 0x2
            // }". The limit of 4 keeps the whole value, spaces included, in p[3], and the key
            // becomes "id title".
            String[] p = line.split(" ", 4);
            if (p.length == 4) symbols.put(p[1] + " " + p[2], line);
        }
        Path out = target.resolve("generated-sources/library-r");
        for (var e : libPackages.entrySet()) {
            Set<String> wanted = new LinkedHashSet<>();
            for (Path rTxt : e.getValue()) {
                if (!Files.exists(rTxt)) continue;
                for (String line : Files.readAllLines(rTxt)) {
                    String[] p = line.split(" ", 4);
                    // A library's own R.txt contributes only its keys. The values always come from
                    // the app-wide R.txt, so each library field gets the id that aapt assigned.
                    if (p.length == 4) wanted.add(p[1] + " " + p[2]);
                }
            }
            // A package whose R.txt files are missing or yield no symbols gets no R class at all.
            if (wanted.isEmpty()) continue;
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String key : wanted) {
                String line = symbols.get(key);
                // A symbol that aapt did not produce, for example one from a skipped v30+ folder
                // or a removed attribute, is left out of the library's R.
                if (line == null) continue;
                String[] p = line.split(" ", 4);
                // Array values are normalized by stripping the braces and rewrapping, so "{ 0x1,
                // 0x2 }" becomes "{ 0x1, 0x2 }" and an empty array becomes "{  }".
                String value = p[0].equals("int[]") ? "{ " + p[3].replaceAll("[{}]", "").trim() + " }" : p[3];
                classes.computeIfAbsent(p[1], k -> new StringBuilder())
                        .append("    public static final ").append(p[0]).append(' ').append(p[2])
                        .append(" = ").append(value).append(";\n");
            }
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (var c : classes.entrySet()) {
                sb.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
            }
            Path file = out.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.append("}\n"));
        }
    }

    // ---------------------------------------------------------------- binding classes

    static String className(String layout) {
        StringBuilder sb = new StringBuilder();
        for (String part : layout.split("_")) {
            // Each "_"-separated part is capitalized, and empty parts from doubled underscores are
            // ignored. For example, "activity_main" gives "ActivityMainBinding".
            if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.append("Binding").toString();
    }

    static String fieldName(String id) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : id.toCharArray()) {
            // A "_" only starts a capital once something has been written, so leading underscores
            // are kept. For example, "btn_ok" gives "btnOk", "a__b" gives "aB", and "_x" stays
            // "_x".
            if (c == '_' && sb.length() > 0) {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    static void writeBindings(List<Layout> layouts) throws IOException {
        Path pkg = generated.resolve("com/example/myapp_elpre/databinding");
        Files.createDirectories(pkg);
        for (Layout l : layouts) {
            if (l.dataBinding) {
                // A layout with a `<layout>` root gets an abstract binding and an Impl subclass,
                // and any other layout gets a view binding. A name seen in several layout folders
                // is written once per folder, so the last one in sorted order is the one kept.
                Files.writeString(pkg.resolve(className(l.name) + ".java"), dataBinding(l));
                Files.writeString(pkg.resolve(className(l.name) + "Impl.java"), dataBindingImpl(l));
            } else {
                Files.writeString(pkg.resolve(className(l.name) + ".java"), viewBinding(l));
            }
        }
        Path androidx = generated.resolve("androidx/databinding");
        Files.createDirectories(androidx);
        Files.writeString(androidx.resolve("DataBindingComponent.java"),
                "package androidx.databinding;\n\npublic interface DataBindingComponent {\n}\n");
        // The generated mapper only hands the app package's DataBinderMapperImpl to
        // MergedDataBinderMapper.
        Files.writeString(androidx.resolve("DataBinderMapperImpl.java"),
                "package androidx.databinding;\n\npublic class DataBinderMapperImpl extends MergedDataBinderMapper {\n"
                        + "  DataBinderMapperImpl() {\n    addMapper(new " + APP_PACKAGE + ".DataBinderMapperImpl());\n  }\n}\n");
    }

    /** Fields of a binding: the root first when it has an id, then every view with an id. */
    static List<View> fields(Layout l) {
        List<View> all = new ArrayList<>();
        // The root comes first in the fields list, and any view sharing its id is dropped. The
        // order matters because the binding constructors and the Impl's super call list the fields
        // in exactly this order.
        if (l.rootId != null) all.add(new View(l.rootId, l.rootType));
        Set<String> seen = new HashSet<>();
        if (l.rootId != null) seen.add(l.rootId);
        for (View v : l.views) if (seen.add(v.id)) all.add(v);
        return all;
    }

    /**
     * %s is the layout name. Every binding file begins with this header passed through
     * String.format.
     */
    static final String HEADER = "// Generated by build/AndroidBuild.java from src/main/res/layout/%s.xml.\n"
            + "package com.example.myapp_elpre.databinding;\n\n"
            + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
            + "import com.example.myapp_elpre.R;\n";

    static String dataBinding(Layout l) {
        String cls = className(l.name);
        List<View> fields = fields(l);
        StringBuilder sb = new StringBuilder(String.format(HEADER, l.name));
        sb.append("import androidx.databinding.DataBindingUtil;\nimport androidx.databinding.ViewDataBinding;\n\n");
        sb.append("public abstract class ").append(cls).append(" extends ViewDataBinding {\n");
        for (View v : fields) sb.append("  public final ").append(v.type).append(' ').append(fieldName(v.id)).append(";\n");
        // localFieldCount is passed through to ViewDataBinding. The Impl always passes 0.
        sb.append("\n  protected ").append(cls).append("(Object bindingComponent, View root, int localFieldCount");
        for (View v : fields) sb.append(", ").append(v.type).append(' ').append(fieldName(v.id));
        sb.append(") {\n    super(bindingComponent, root, localFieldCount);\n");
        for (View v : fields) sb.append("    this.").append(fieldName(v.id)).append(" = ").append(fieldName(v.id)).append(";\n");
        sb.append("  }\n\n");
        sb.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {\n")
                .append("    return DataBindingUtil.inflate(inflater, R.layout.").append(l.name).append(", root, attachToRoot);\n  }\n\n");
        sb.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n")
                .append("    return DataBindingUtil.inflate(inflater, R.layout.").append(l.name).append(", null, false);\n  }\n\n");
        sb.append("  public static ").append(cls).append(" bind(View view) {\n    return DataBindingUtil.bind(view);\n  }\n}\n");
        return sb.toString();
    }

    static String dataBindingImpl(Layout l) {
        String cls = className(l.name) + "Impl";
        List<View> fields = fields(l);
        StringBuilder sb = new StringBuilder(String.format(HEADER, l.name));
        sb.append("import android.util.SparseIntArray;\nimport androidx.databinding.DataBindingComponent;\n\n");
        sb.append("public class ").append(cls).append(" extends ").append(className(l.name)).append(" {\n");
        sb.append("  private static final SparseIntArray sViewsWithIds = new SparseIntArray();\n\n  static {\n");
        // Slot numbers in the bindings array follow first appearance. The root takes 0, and each
        // new view id takes the next number. For example, root "container" with views title, title
        // and button gives container 0, title 1 and button 2, and next ends at 3.
        Map<String, Integer> index = new HashMap<>();
        if (l.rootId != null) index.put(l.rootId, 0);
        int next = 1;
        for (View v : l.views) {
            if (index.containsKey(v.id)) continue;
            index.put(v.id, next);
            // Only the views that are not the root go into sViewsWithIds. A repeated id keeps its
            // first slot.
            sb.append("    sViewsWithIds.put(R.id.").append(v.id).append(", ").append(next++).append(");\n");
        }
        sb.append("  }\n\n");
        // next is the size of the bindings array, which is one more than the highest slot used.
        sb.append("  public ").append(cls).append("(DataBindingComponent bindingComponent, View root) {\n")
                .append("    this(bindingComponent, root, mapBindings(bindingComponent, root, ").append(next)
                .append(", null, sViewsWithIds));\n  }\n\n");
        sb.append("  private ").append(cls).append("(DataBindingComponent bindingComponent, View root, Object[] bindings) {\n")
                .append("    super(bindingComponent, root, 0");
        // Each field is cast from its slot in the same order as the abstract constructor's
        // parameters. If the two orders diverge, the generated code passes views to the wrong
        // fields.
        for (View v : fields) sb.append(",\n        (").append(v.type).append(") bindings[").append(index.get(v.id)).append("]");
        // The generated constructor clears the root's tag, the one processLayout added, before
        // calling setRootTag.
        sb.append(");\n    root.setTag(null);\n    setRootTag(root);\n  }\n\n");
        // The Impl has no variables or expressions, so these overrides report nothing pending and
        // ignore setVariable.
        sb.append("  @Override\n  public void invalidateAll() {\n  }\n\n");
        sb.append("  @Override\n  public boolean hasPendingBindings() {\n    return false;\n  }\n\n");
        sb.append("  @Override\n  public boolean setVariable(int variableId, Object variable) {\n    return false;\n  }\n\n");
        sb.append("  @Override\n  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n    return false;\n  }\n\n");
        sb.append("  @Override\n  protected void executeBindings() {\n  }\n}\n");
        return sb.toString();
    }

    static String viewBinding(Layout l) {
        String cls = className(l.name);
        StringBuilder sb = new StringBuilder(String.format(HEADER, l.name));
        sb.append("import androidx.viewbinding.ViewBinding;\n\n");
        sb.append("public final class ").append(cls).append(" implements ViewBinding {\n");
        // rootView is typed as the root's own class, so getRoot() returns that type rather than a
        // plain View.
        sb.append("  private final ").append(l.rootType).append(" rootView;\n");
        List<View> fields = fields(l);
        for (View v : fields) sb.append("  public final ").append(v.type).append(' ').append(fieldName(v.id)).append(";\n");
        sb.append("\n  private ").append(cls).append("(").append(l.rootType).append(" rootView");
        for (View v : fields) sb.append(", ").append(v.type).append(' ').append(fieldName(v.id));
        sb.append(") {\n    this.rootView = rootView;\n");
        for (View v : fields) sb.append("    this.").append(fieldName(v.id)).append(" = ").append(fieldName(v.id)).append(";\n");
        sb.append("  }\n\n  @Override\n  public ").append(l.rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
        sb.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n    return inflate(inflater, null, false);\n  }\n\n");
        // The view is always inflated detached and then added to the parent by hand only when
        // attachToParent is true, so a null parent works only when attachToParent is false.
        sb.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
                .append("    View root = inflater.inflate(R.layout.").append(l.name).append(", parent, false);\n")
                .append("    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n");
        sb.append("  public static ").append(cls).append(" bind(View rootView) {\n");
        List<String> args = new ArrayList<>();
        args.add("(" + l.rootType + ") rootView");
        for (View v : fields) {
            String f = fieldName(v.id);
            // A field for the root's own id reuses rootView, because findViewById searches
            // children only after the view itself, and a cast avoids the lookup.
            if (v.id.equals(l.rootId)) {
                args.add("(" + v.type + ") rootView");
                continue;
            }
            // Every other field is looked up by id, and a missing one fails at bind time with a
            // NullPointerException naming that id.
            sb.append("    ").append(v.type).append(' ').append(f).append(" = rootView.findViewById(R.id.").append(v.id).append(");\n")
                    .append("    if (").append(f).append(" == null) {\n      throw new NullPointerException(\"Missing required view with ID: ")
                    .append(v.id).append("\");\n    }\n");
            args.add(f);
        }
        sb.append("    return new ").append(cls).append("(").append(String.join(", ", args)).append(");\n  }\n}\n");
        return sb.toString();
    }

    // ---------------------------------------------------------------- test set-up

    static void writeTestConfig() throws IOException {
        Path file = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(file.getParent());
        Properties p = new Properties();
        // These three keys tell Robolectric where the manifest, the aapt output and the R package
        // are.
        p.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        p.setProperty("android_resource_apk", aapt.resolve("resources.ap_").toString());
        p.setProperty("android_custom_package", APP_PACKAGE);
        try (OutputStream os = Files.newOutputStream(file)) {
            p.store(os, "Written by build/AndroidBuild.java");
        }
    }

    /** The stand-in school server's key (for every host name of stubs/server/hosts) and the test JVM's trust store. */
    static void makeTlsStores() throws Exception {
        Path dir = target.resolve("tls");
        // The stores live in target/tls, which main never deletes, so they are created once and
        // reused until trust.p12 is removed.
        if (Files.exists(dir.resolve("trust.p12"))) return;
        Files.createDirectories(dir);
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String line : Files.readAllLines(base.resolve("stubs/server/hosts"))) {
            String[] p = line.trim().split("\\s+");
            // Lines that start with "#" are skipped. On every other line the first token is
            // skipped and each following token is added as a DNS name.
            for (int i = 1; i < p.length && !p[0].startsWith("#"); i++) san.append(",dns:").append(p[i]);
        }
        String keystore = dir.resolve("server.p12").toString();
        // A 2048-bit RSA key with "CN=localhost" and the collected subject alternative names,
        // valid for 3650 days.
        run(List.of("keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-storetype", "PKCS12", "-keystore", keystore, "-storepass", STOREPASS, "-keypass", STOREPASS,
                "-dname", "CN=localhost", "-ext", san.toString(), "-validity", "3650"), false);
        String cert = dir.resolve("server.cer").toString();
        // The certificate is exported and then imported alone into trust.p12, so the trust store
        // holds no private key.
        run(List.of("keytool", "-exportcert", "-alias", "server", "-keystore", keystore, "-storepass", STOREPASS,
                "-file", cert), false);
        run(List.of("keytool", "-importcert", "-noprompt", "-alias", "server", "-file", cert, "-storetype", "PKCS12",
                "-keystore", dir.resolve("trust.p12").toString(), "-storepass", STOREPASS), false);
    }

    // ---------------------------------------------------------------- files and processes

    static String run(List<String> cmd, boolean quiet) throws Exception {
        // stderr is merged into stdout, and all output is read before waitFor, so the child cannot
        // block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(out);
            // A non-zero exit prints the captured output and stops the build with the command name
            // and exit code. quiet only suppresses echoing on success.
            throw new IllegalStateException(cmd.get(0) + " failed with exit code " + rc);
        }
        if (!quiet && !out.isBlank()) System.out.println(out);
        return out;
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path to = into.resolve(e.getName()).normalize();
                // Entries whose normalized path would fall outside the target folder are skipped.
                if (!to.startsWith(into)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(to);
                } else {
                    Files.createDirectories(to.getParent());
                    // REPLACE_EXISTING lets later jars and repeated unpacks overwrite files that
                    // are already there.
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse path order deletes children before their parent folders, so each folder is
            // empty when it is deleted.
            for (Path p : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
