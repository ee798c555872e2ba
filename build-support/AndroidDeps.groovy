/*
 * AndroidDeps.groovy - run by gmavenplus-plugin in the 'initialize' phase.
 *
 * Maven cannot use Android libraries (AARs) as they are published:
 *  - an AAR is not put on any class path (its classes sit in classes.jar inside it);
 *  - many POMs (material, constraintlayout, the Kotlin-multiplatform Compose modules, ...) name
 *    their AAR dependencies without <type>aar</type>, so Maven asks for a .jar that does not exist;
 *  - Maven's "nearest wins" picks old versions and fails on the [x,x] ranges Gradle publishes.
 * This script resolves the Android dependencies the way Gradle does, with Maven's own resolver:
 *  1. collect the whole graph (POMs only) of the coordinates in the properties
 *     android.dependencies (compile) and android.testDependencies (test), plus every AAR that
 *     Maven itself resolved for the project (e.g. androidx.test:monitor via Robolectric);
 *  2. for each groupId:artifactId keep the highest requested version (a version in the project's
 *     <dependencyManagement> wins instead), following only the edges of the kept versions; the
 *     <dependencyManagement> of a kept module's POM (where Gradle publishes its constraints, such
 *     as "every androidx.lifecycle module at 2.8.7") counts as requests for modules in the graph;
 *  3. fetch each kept module as .aar or .jar according to the <packaging> of its POM;
 *  4. unpack every AAR to target/android-deps/aar/<groupId>/<artifactId>/ and add its classes.jar
 *     (and libs/*.jar) plus every plain jar to the project's resolved artifacts, with scope compile
 *     or test, so that the class paths that later plugins (kotlin, javac, surefire) ask Maven for
 *     contain them;
 *  5. write target/android-deps/aars.tsv (dir, manifest package, coordinates), dependents before
 *     their dependencies, for the resource step.
 * Modules that the project already has as a jar (declared in <dependencies>) are left to Maven.
 */
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.graph.DependencyNode
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest

def prop = { String n -> session.userProperties.getProperty(n) ?: project.properties.getProperty(n) ?: '' }
def coords = { String s -> s.split(/[\s,]+/).findAll { it } as List<String> }

RepositorySystem system = session.container.lookup(RepositorySystem)
def handlers = session.container.lookup(ArtifactHandlerManager)
def repoSession = new DefaultRepositorySystemSession(session.repositorySession)
repoSession.setDependencyGraphTransformer(null)   // keep every requested version; we choose below
def repos = project.remoteProjectRepositories
File outDir = new File(project.build.directory, 'android-deps')
outDir.mkdirs()

// --- roots -------------------------------------------------------------------------------
Map<String, String> rootScope = [:]               // "g:a:v" -> compile|test
coords(prop('android.dependencies')).each { rootScope[it] = 'compile' }
coords(prop('android.testDependencies')).each { rootScope.putIfAbsent(it, 'test') }
project.artifacts.findAll { it.type == 'aar' }.each {
    rootScope.putIfAbsent("${it.groupId}:${it.artifactId}:${it.version}".toString(), it.scope == 'test' ? 'test' : 'compile')
}
Map<String, String> pins = [:]
project.dependencyManagement?.dependencies?.each { pins["${it.groupId}:${it.artifactId}".toString()] = it.version }
Map<String, String> mavenOwned = project.artifacts.findAll { it.artifactHandler.addedToClasspath }
        .collectEntries { ["${it.groupId}:${it.artifactId}".toString(), it.version] }

// --- collect: GAV -> children [ga, version] ---------------------------------------------
Map<String, List<List<String>>> children = [:]
List<String> problems = []
def collect = { List<String> gavs ->
    def req = new CollectRequest()
    gavs.each { def p = it.split(':'); req.addDependency(new Dependency(new AetherArtifact(p[0], p[1], 'pom', p[2]), 'compile')) }
    repos.each { req.addRepository(it) }
    def seen = Collections.newSetFromMap(new IdentityHashMap())
    def walk
    walk = { DependencyNode n ->
        if (!seen.add(n)) return
        def a = n.artifact
        if (a != null) {
            String gav = "${a.groupId}:${a.artifactId}:${a.version}"
            children.putIfAbsent(gav, n.children.findAll { it.artifact != null }.collect {
                ["${it.artifact.groupId}:${it.artifact.artifactId}".toString(), it.artifact.version] })
        }
        n.children.each { walk(it) }
    }
    def result
    try {
        result = system.collectDependencies(repoSession, req)
    } catch (org.eclipse.aether.collection.DependencyCollectionException e) {
        result = e.result   // keep going, to report every missing module at once
    }
    // a range that is not served is no problem where the project pins that module's version
    result.exceptions.each { e ->
        String m = e.message.readLines()[0]
        if (!pins.keySet().any { ga -> m.contains(ga + ':') && m.contains('within specified range') }) problems << m
    }
    walk(result.root)
}

collect(rootScope.keySet() as List)

// Gradle publishes its version constraints (e.g. "all of androidx.lifecycle at one version") as the
// <dependencyManagement> of the POM; they take part in the choice of versions like requests do
Map<String, List<List<String>>> constraints = [:]
def constraintsOf = { String gav ->
    constraints.computeIfAbsent(gav) {
        def p = gav.split(':')
        try {
            system.readArtifactDescriptor(repoSession, new ArtifactDescriptorRequest(new AetherArtifact(p[0], p[1], 'pom', p[2]), repos, null))
                    .managedDependencies.findAll { it.artifact.version ==~ /[\w.\-]+/ }
                    .collect { ["${it.artifact.groupId}:${it.artifact.artifactId}".toString(), it.artifact.version] }
        } catch (e) { [] }
    }
}

// --- select: highest requested version (or the pinned one), following kept versions only --
Map<String, String> sel = [:]
Map<String, Integer> order = [:]
Map<String, String> scopeOf = [:]
int rounds = 0
while (true) {
    if (++rounds > 20) throw new IllegalStateException('android-deps: version selection does not settle')
    Map<String, Set<String>> requested = [:]
    Map<String, Set<String>> constrained = [:]
    order.clear(); scopeOf.clear()
    def missing = [] as Set
    def visit
    visit = { String ga, String v, String scope ->
        requested.computeIfAbsent(ga) { [] as Set } << v
        if (scopeOf[ga] == 'compile' || scopeOf[ga] == scope) return
        scopeOf[ga] = scope
        order.putIfAbsent(ga, order.size())
        String kept = pins[ga] ?: sel[ga] ?: v
        def kids = children["$ga:$kept".toString()]
        if (kids == null) { missing << "$ga:$kept".toString(); return }
        constraintsOf("$ga:$kept".toString()).each { constrained.computeIfAbsent(it[0]) { [] as Set } << it[1] }
        kids.each { visit(it[0], it[1], scope) }
    }
    ['compile', 'test'].each { s -> rootScope.findAll { it.value == s }.each { gav, sc ->
        def p = gav.split(':'); visit("${p[0]}:${p[1]}".toString(), p[2], sc) } }
    if (missing) {
        def before = children.size()
        collect(missing as List)
        if (children.size() == before) { problems << "not collected: $missing".toString(); break }
        continue
    }
    def next = requested.collectEntries { ga, vs ->
        [ga, pins[ga] ?: (vs + (constrained[ga] ?: [])).max { new ComparableVersion(it) }] }
    if (next == sel) break
    sel = next
}

if (problems) {
    problems.unique().each { log.error("android-deps: $it") }
    throw new IllegalStateException("android-deps: ${problems.unique().size()} problem(s) resolving the Android dependencies, see above")
}

// --- fetch and put on the class path -----------------------------------------------------
def fetch = { String g, String a, String ext, String v ->
    system.resolveArtifact(repoSession, new ArtifactRequest(new AetherArtifact(g, a, '', ext, v), repos, null)).artifact.file
}
def jarHandler = handlers.getArtifactHandler('jar')
// Maven re-filters project.artifacts from its resolved set before every mojo (by that mojo's
// scope), so the additions go into the resolved set itself
Set resolvedBefore = project.@resolvedArtifacts ?: project.artifacts
def added = new LinkedHashSet(resolvedBefore)
def aarLines = []
int nAar = 0, nJar = 0
sel.keySet().sort { order[it] }.each { ga ->
    if (mavenOwned.containsKey(ga)) {
        if (new ComparableVersion(sel[ga]) > new ComparableVersion(mavenOwned[ga]))
            log.warn("android-deps: $ga is ${mavenOwned[ga]} from <dependencies>, the Android libraries ask for ${sel[ga]}")
        return
    }
    def (g, a) = ga.split(':') as List
    String v = sel[ga], scope = scopeOf[ga]
    def pom = fetch(g, a, 'pom', v).text
    def m = pom =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/
    String packaging = m.find() ? m.group(1) : 'jar'
    if (packaging == 'pom') return
    def addJar = { File f, String classifier ->
        def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', classifier, jarHandler)
        art.file = f; art.resolved = true; added << art
    }
    if (packaging == 'aar') {
        File aar = fetch(g, a, 'aar', v)
        File dir = new File(outDir, "aar/$g/$a")
        File stamp = new File(dir, '.unpacked-from')
        String key = "${aar.absolutePath} ${aar.length()} ${aar.lastModified()}"
        if (!stamp.file || stamp.text != key) {
            dir.deleteDir(); dir.mkdirs()
            new ZipFile(aar).withCloseable { z ->
                z.entries().each { e ->
                    File t = new File(dir, e.name)
                    if (!t.canonicalPath.startsWith(dir.canonicalPath)) return
                    if (e.directory) { t.mkdirs() } else { t.parentFile.mkdirs(); t.bytes = z.getInputStream(e).bytes }
                }
            }
            stamp.text = key
        }
        if (new File(dir, 'classes.jar').file) addJar(new File(dir, 'classes.jar'), null)
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each {
            addJar(it, 'libs-' + it.name.replace('.jar', '')) }
        def manifest = new File(dir, 'AndroidManifest.xml')
        def pkg = manifest.file ? ((manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : '' }) : ''
        aarLines << [dir.absolutePath, pkg, "$ga:$v", scope].join('\t')
        nAar++
    } else {
        File jar = fetch(g, a, 'jar', v)
        boolean kmpMetadata = new ZipFile(jar).withCloseable { it.getEntry('META-INF/kotlin-project-structure-metadata.json') != null }
        if (!kmpMetadata) { addJar(jar, null); nJar++ }
    }
}
project.setResolvedArtifacts(added)
new File(outDir, 'aars.tsv').text = aarLines.join('\n') + '\n'
new File(outDir, 'selected.txt').text = sel.keySet().sort().collect { "$it:${sel[it]} ${scopeOf[it]}" }.join('\n') + '\n'
log.info("android-deps: ${nAar} AARs and ${nJar} jars put on the class path (see ${outDir}/selected.txt)")
