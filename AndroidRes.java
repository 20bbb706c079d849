// Android resources for a plain-JVM Maven build, run by exec-maven-plugin as `java AndroidRes.java ...`
// (JDK 11+ single-file launch; needs only the JDK and Debian's `aapt`).
//
//   java AndroidRes.java --gen target/android --manifest src/main/AndroidManifest.xml --res src/main/res
//        --framework /usr/share/android-framework-res/framework-res.apk
//        --package com.example.app [--min-sdk 24 --target-sdk 34]
//   (--min-sdk/--target-sdk are used only where the manifest has no <uses-sdk>, as in AGP 8 projects)
//
// In:  <gen>/aar-files/{main,test}/*.aar   (maven-dependency-plugin copy-dependencies; deleted once unpacked)
// Out: <gen>/aars/{main,test}/<name>/     the unpacked AARs (classes.jar, res/, R.txt, AndroidManifest.xml)
//      <gen>/AndroidManifest.xml          app manifest + the libraries' components/permissions (a small merge)
//      <gen>/r/**/R.java                  R for the app and every library package that has an R.txt
//      <gen>/resources.ap_                compiled resources and binary manifest, for Robolectric
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as a single-file program: main unpacks the AARs, copies and rewrites their res dirs, merges
 * the manifests, then calls aapt once over the app and library resources; every later step reads
 * files that the earlier steps wrote under the gen dir.
 */
public class AndroidRes {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        // Arguments are read in pairs with one leading "--" stripped, so "--min-sdk 24" gives
        // min-sdk=24; a lone trailing argument is ignored and a repeated key keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        for (String k : List.of("gen", "manifest", "res", "framework", "package"))
            if (!opt.containsKey(k)) fail("missing --" + k + " (see the comment at the top of AndroidRes.java)");
        Path gen = Path.of(opt.get("gen")), manifest = Path.of(opt.get("manifest")), appRes = Path.of(opt.get("res"));
        Path framework = Path.of(opt.get("framework"));
        // target-sdk falls back to min-sdk, so both are null when --min-sdk is absent, and then no
        // <uses-sdk> is added.
        String appPackage = opt.get("package"), minSdk = opt.get("min-sdk"), targetSdk = opt.getOrDefault("target-sdk", minSdk);
        if (!Files.isRegularFile(framework)) fail(framework + " not found (apt-get install -y aapt android-framework-res)");
        // Outputs of earlier runs are cleared first so that removed libraries leave no res dirs or
        // R.java behind; aar-files is the input and is kept until it has been unpacked.
        for (String d : List.of("aars", "lib-res", "r")) deleteTree(gen.resolve(d));
        Files.deleteIfExists(gen.resolve("resources.ap_"));

        // 1. unpack the AARs
        Map<String, List<Path>> aars = new LinkedHashMap<>();
        for (String scope : List.of("main", "test")) {
            List<Path> dirs = new ArrayList<>();
            Path from = gen.resolve("aar-files").resolve(scope);
            for (Path aar : list(from, ".aar")) {
                // The folder is the AAR file name without ".aar", e.g. foo-1.0.aar unpacks to
                // aars/main/foo-1.0.
                Path to = gen.resolve("aars").resolve(scope).resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
                unzip(aar, to);
                dirs.add(to);
            }
            aars.put(scope, dirs);
        }
        deleteTree(gen.resolve("aar-files"));   // copy-dependencies refills it on every build: no stale AARs

        // 2. library res dirs (copied, then rewritten for aapt v1) and library packages that need an R class
        List<Path> libRes = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : aars.get("main")) {
            Path res = aar.resolve("res");
            // An empty res dir is skipped (list with suffix "" returns every entry), so aapt is
            // never handed an empty -S dir.
            if (Files.isDirectory(res) && !list(res, "").isEmpty()) {
                Path copy = gen.resolve("lib-res").resolve(aar.getFileName());
                copyTree(res, copy);
                libRes.add(copy);
            }
            Path rTxt = aar.resolve("R.txt");
            String pkg = packageOf(aar.resolve("AndroidManifest.xml"));
            // A library package gets an R class only if it has a non-empty R.txt, a package in its
            // manifest, differs from the app package and is not already listed; the list keeps
            // first-seen order.
            if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0 && pkg != null && !pkg.equals(appPackage) && !packages.contains(pkg))
                packages.add(pkg);
        }
        // The rewrite works on the copies under lib-res, so the unpacked AARs keep their own
        // files.
        rewriteForAapt1(libRes);

        // 3. merged manifest: ${applicationId}, package/uses-sdk for AGP-8-style manifests, and the libraries'
        //    providers/receivers/permissions, so that Robolectric's PackageManager knows them (it does not create
        //    ContentProviders by itself: Robolectric.setupContentProvider(X.class) finds X's ProviderInfo here)
        Path merged = gen.resolve("AndroidManifest.xml");
        // Only main-scope AARs feed resources and the manifest; test AARs are only unpacked and
        // counted.
        mergeManifests(manifest, aars.get("main"), appPackage, minSdk, targetSdk, merged);

        // 4. aapt
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-S", appRes.toString()));
        // Each library res dir becomes its own -S after the app's.
        for (Path p : libRes) { cmd.add("-S"); cmd.add(p.toString()); }
        cmd.addAll(List.of("-I", framework.toString(), "-J", gen.resolve("r").toString()));
        // Packages are joined with ':' as one argument, e.g. "a.b:c.d", and the option is left out
        // when the list is empty.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(List.of("-F", gen.resolve("resources.ap_").toString()));
        Files.createDirectories(gen.resolve("r"));
        int rc;
        try {
            // inheritIO sends aapt's messages straight to this process's console.
            rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        } catch (IOException e) {
            // fail has already exited; the throw only tells the compiler that rc is assigned on
            // every path that continues.
            throw fail("cannot run aapt (apt-get install -y aapt android-framework-res): " + e.getMessage());
        }
        if (rc != 0) fail("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
        long rJava;
        // Path.endsWith compares the last name element, so only files named exactly R.java are
        // counted.
        try (Stream<Path> s = Files.walk(gen.resolve("r"))) { rJava = s.filter(p -> p.endsWith("R.java")).count(); }
        System.out.printf("AndroidRes: %d main AARs, %d test AARs, %d R.java, resources.ap_ %d KiB%n",
                aars.get("main").size(), aars.get("test").size(), rJava, Files.size(gen.resolve("resources.ap_")) / 1024);
    }

    // ---- aapt2-only syntax in AAR resources, rewritten to what aapt (v1) accepts ----
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * The two patterns cover both attribute orders of a self-closing android: attr with a format.
     */
    static final Pattern ANDROID_ATTR_FORMAT_1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>");
    static final Pattern ANDROID_ATTR_FORMAT_2 = Pattern.compile("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>");
    /**
     * Only values ending in % or %p match, e.g. 30% or -1.5%p; a plain 16dp is left alone.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[\\d.]+%p?)\\s*</dimen>");
    /**
     * Non-greedy and DOTALL, so each styleable block is matched separately even across lines.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * The leading whitespace is part of the match, so a dropped duplicate takes its indentation
     * with it; only name-only self-closing attrs are matched.
     */
    static final Pattern ATTR_REF = Pattern.compile("\\s*<attr\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");

    /**
     * Two passes: every file is read and all macros from all libraries are collected first, then
     * each file is rewritten, so a macro may be used in a different library than the one defining
     * it.
     */
    static void rewriteForAapt1(List<Path> resDirs) throws IOException {
        List<Path> xmls = new ArrayList<>();
        for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
        Map<String, String> macros = new HashMap<>();
        Map<Path, String> text = new LinkedHashMap<>();
        for (Path p : xmls) {
            String s = Files.readString(p, StandardCharsets.UTF_8);
            text.put(p, s);
            Matcher m = MACRO_DEF.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // Macros that refer to other macros are expanded up to five levels, e.g. a="@macro/b",
        // b="@dimen/x" gives a="@dimen/x"; an unknown name is left as written.
        for (int i = 0; i < 5; i++) macros.replaceAll((k, v) -> MACRO_REF.matcher(v).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group()))));
        for (Map.Entry<Path, String> e : text.entrySet()) {
            Path p = e.getKey();
            String s = e.getValue(), o = s;
            // The parent folder name decides the kind of file, so values-v21 and values-night
            // count as values files.
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            if (values) {
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");                 // <id name="x"/>
                s = ANDROID_ATTR_FORMAT_1.matcher(s).replaceAll("<attr name=\"$1\"/>");             // <attr name="android:x" format="y"/>
                s = ANDROID_ATTR_FORMAT_2.matcher(s).replaceAll("<attr name=\"$1\"/>");             //   is a reference, not a new attr
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>"); // <dimen>30%</dimen>
                // Within one styleable the first <attr name="x"/> is kept and later identical ones
                // are dropped; the seen set is fresh for each styleable block.
                s = STYLEABLE.matcher(s).replaceAll(m -> {                                          // same <attr> twice in a styleable
                    Set<String> seen = new HashSet<>();
                    return Matcher.quoteReplacement(ATTR_REF.matcher(m.group()).replaceAll(a ->
                            seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : ""));
                });
                // Definitions are removed only after all macros were collected in the first pass.
                s = MACRO_DEF.matcher(s).replaceAll("");                                            // <macro> (material >= 1.9)
            } else {
                // In layouts and other non-values files every @id/ reference becomes @+id/, so an
                // id used before its definition is created where it is used.
                s = s.replace("\"@id/", "\"@+id/");                                                  // forward @id/ references
            }
            // A macro reference that cannot be resolved stops the run with the file's path in the
            // message.
            if (s.contains("@macro/")) s = MACRO_REF.matcher(s).replaceAll(r -> {
                String v = macros.get(r.group(1));
                if (v == null) throw new IllegalStateException("unknown macro " + r.group() + " in " + p);
                return Matcher.quoteReplacement(v);
            });
            // Files are written back only when something changed.
            if (!s.equals(o)) Files.writeString(p, s, StandardCharsets.UTF_8);
        }
    }

    // ---- a small manifest merge: library permissions and application components (by android:name) ----
    static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data", "uses-library");
    static final Set<String> PERMISSIONS = Set.of("permission", "uses-permission");

    /**
     * Only the app manifest's structure is kept; from each library just permissions and
     * application components are copied in, with duplicates merged by tag and android:name.
     */
    static void mergeManifests(Path appManifest, List<Path> aars, String appPackage, String minSdk, String targetSdk,
                               Path out) throws Exception {
        // ${applicationId} is replaced in the raw text before parsing, in the app and in every
        // library manifest alike.
        Document app = parse(Files.readString(appManifest, StandardCharsets.UTF_8).replace("${applicationId}", appPackage));
        Element appRoot = app.getDocumentElement();
        if (appRoot.getAttribute("package").isEmpty()) appRoot.setAttribute("package", appPackage);   // AGP 8: namespace
        if (firstChild(appRoot, "uses-sdk") == null && minSdk != null) {                               // AGP: minSdk in Gradle
            Element usesSdk = app.createElement("uses-sdk");
            usesSdk.setAttributeNS(ANDROID_NS, "android:minSdkVersion", minSdk);
            usesSdk.setAttributeNS(ANDROID_NS, "android:targetSdkVersion", targetSdk);
            // Inserting before the first child puts <uses-sdk> at the top; with no children
            // getFirstChild is null and it is appended.
            appRoot.insertBefore(usesSdk, appRoot.getFirstChild());
        }
        Element application = firstChild(appRoot, "application");
        if (application == null) application = (Element) appRoot.appendChild(app.createElement("application"));
        Set<String> removed = new HashSet<>();
        // tools:node="remove" entries are recorded as "tag name" keys and dropped, so library
        // elements with the same key are skipped later; removing inside the loop works because
        // children returns a copy.
        for (Element e : children(application)) if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) {
            removed.add(e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name"));
            application.removeChild(e);
        }
        // AARs come in sorted file-name order, which decides which library's copy of a duplicate
        // is kept.
        for (Path aar : aars) {
            Path m = aar.resolve("AndroidManifest.xml");
            if (!Files.isRegularFile(m)) continue;
            Document lib = parse(Files.readString(m, StandardCharsets.UTF_8).replace("${applicationId}", appPackage));
            String libPackage = lib.getDocumentElement().getAttribute("package");
            for (Element e : children(lib.getDocumentElement()))
                if (PERMISSIONS.contains(e.getTagName())) mergeElement(app, appRoot, e, libPackage, removed);
            Element libApp = firstChild(lib.getDocumentElement(), "application");
            if (libApp != null) for (Element e : children(libApp))
                if (COMPONENTS.contains(e.getTagName())) mergeElement(app, application, e, libPackage, removed);
        }
        // tools attributes and the tools namespace declaration are removed only after merging,
        // because the remove markers above are read through them.
        stripToolsAttributes(appRoot);
        // Existing whitespace and comments are removed so that the indented output is laid out by
        // the transformer alone.
        removeBlankText(app);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        Files.createDirectories(out.getParent());
        t.transform(new DOMSource(app), new StreamResult(out.toFile()));
    }

    /**
     * Component names are made absolute against the library package: ".Foo" and "Foo" both become
     * lib.Foo, while a name with a dot inside is kept; meta-data and permissions are never
     * rewritten.
     */
    static void mergeElement(Document app, Element parent, Element libElement, String libPackage, Set<String> removed) {
        String name = libElement.getAttributeNS(ANDROID_NS, "name");
        if (!"meta-data".equals(libElement.getTagName()) && !PERMISSIONS.contains(libElement.getTagName())
                && (name.startsWith(".") || !name.contains("."))) {
            name = libPackage + (name.startsWith(".") ? "" : ".") + name;                   // relative class name
            // The rewritten name is stored on the library element, so the imported copy carries
            // the full class name.
            libElement.setAttributeNS(ANDROID_NS, "android:name", name);
        }
        if (removed.contains(libElement.getTagName() + " " + name)) return;
        Element existing = null;
        // No break, so if several elements match, the last one becomes the target.
        for (Element e : children(parent))
            if (e.getTagName().equals(libElement.getTagName()) && name.equals(e.getAttributeNS(ANDROID_NS, "name"))) existing = e;
        if (existing == null) {
            Node imported = app.importNode(libElement, true);
            // Permissions go before <application> when it exists, otherwise they are appended to
            // the root.
            Element application = PERMISSIONS.contains(libElement.getTagName()) ? firstChild(parent, "application") : null;
            if (application != null) parent.insertBefore(imported, application); else parent.appendChild(imported);
            return;
        }
        // For an element already present, only the library's meta-data children missing by name
        // are added; its other attributes and children are not merged.
        for (Element child : children(libElement)) {                                            // e.g. androidx.startup's
            if (!"meta-data".equals(child.getTagName())) continue;                               // InitializationProvider
            String childName = child.getAttributeNS(ANDROID_NS, "name");                         // declared by several libs
            boolean present = children(existing).stream().anyMatch(c -> c.getTagName().equals("meta-data")
                    && childName.equals(c.getAttributeNS(ANDROID_NS, "name")));
            if (!present) existing.appendChild(app.importNode(child, true));
        }
    }

    static void stripToolsAttributes(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Iteration runs backwards because removing an attribute shifts the later indexes of the
        // NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // Removes both tools:* attributes and any xmlns prefix bound to the tools namespace.
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (TOOLS_NS.equals(a.getValue()) && "xmlns".equals(a.getPrefix())))
                e.removeAttributeNode(a);
        }
        for (Element c : children(e)) stripToolsAttributes(c);
    }

    static void removeBlankText(Node n) {
        for (Node c = n.getFirstChild(); c != null; ) {
            // The next sibling is taken before a possible removeChild, which detaches the node
            // from its siblings.
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.COMMENT_NODE || (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().isBlank())) n.removeChild(c);
            else removeBlankText(c);
            c = next;
        }
    }

    // ---- small helpers ----
    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for the getAttributeNS and setAttributeNS calls
        // elsewhere to find android: and tools: attributes.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Returns a snapshot list, so callers can remove or append children while iterating over it.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }

    /**
     * Only direct children are searched; null when none has that tag.
     */
    static Element firstChild(Element e, String tag) {
        return children(e).stream().filter(c -> c.getTagName().equals(tag)).findFirst().orElse(null);
    }

    static String packageOf(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) return null;
        // The first package="..." in the raw text wins, without parsing the XML.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // A missing dir gives an empty list; results are sorted so AAR order and -S order are
            // the same on every run.
            return s.filter(p -> p.getFileName().toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        Path root = to.toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = root.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the target dir, e.g. one starting with
                // ../, aborts the unzip.
                if (!p.startsWith(root)) throw new IOException("bad entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                // Parents are created for every file because archives need not contain directory
                // entries.
                Files.createDirectories(p.getParent());
                // Files.copy reads the stream only to the end of the current entry.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each target dir exists before
            // its files are copied.
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    /**
     * Prints the message and exits with status 1; the returned exception is never reached at run
     * time and exists only so callers can write throw fail(...).
     */
    static RuntimeException fail(String msg) {
        System.err.println("AndroidRes: " + msg);
        System.exit(1);
        return new IllegalStateException(msg);
    }
}
