/*
 * Checks which folder a ClassLoaderFileSystem reads each type from, given the class loader it is
 * built over. Each test compiles the same two classes, p.A and q.B, into fresh folders with the
 * system Java compiler. It then compares the file name behind each found type with those folders'
 * paths, tracing every lookup to the loader whose class path supplied it.
 */
package weblogic.jsp.internal.java.filesystem;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

import org.eclipse.jdt.core.compiler.CharOperation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.utils.classloaders.ChangeAwareClassLoader;
import weblogic.utils.classloaders.FilteringClassLoader;
import weblogic.utils.classloaders.GenericClassLoader;

public class ClassLoaderFileSystemTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final FileSystemFactory factory = FileSystemFactory.getInstance();

  // a new folder holding classes p.A and q.B
  private String classes(String name) throws Exception {
    File src = tmp.newFolder(name + "-src");
    File out = tmp.newFolder(name);
    File a = new File(src, "A.java");
    File b = new File(src, "B.java");
    Files.writeString(a.toPath(), "package p; public class A {}");
    Files.writeString(b.toPath(), "package q; public class B {}");
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-d", out.getPath(), a.getPath(), b.getPath()));
    // A zero exit status means both sources compiled. The trailing separator stops startsWith from
    // matching a folder such as "c" against "c-src".
    return out.getPath() + File.separator;
  }

  // the file the type's answer was read from
  private static String from(ClassLoaderFileSystem fs, String name) {
    // findType takes the name split on dots, so "p.A" becomes {p, A}.
    return new String(fs.findType(CharOperation.splitOn('.', name.toCharArray()))
        .getBinaryType().getFileName());
  }

  @Test
  public void defaultFindsTheClassPath() throws Exception {
    String dir = classes("c");
    ClassLoaderFileSystem fs = new ClassLoaderFileSystem(
        new GenericClassLoader(dir, ClassLoader.getSystemClassLoader()), factory);
    assertTrue(from(fs, "p.A").startsWith(dir));
    assertNotNull(fs.findType("String".toCharArray(), CharOperation.splitOn('.', "java.lang".toCharArray())));
    assertTrue(fs.isPackage(null, "p".toCharArray()));
    assertNull(fs.findType(CharOperation.splitOn('.', "p.Missing".toCharArray())));
    fs.cleanup();

    // A loader that is not a GenericClassLoader is rejected when the file system is built.
    assertThrows(IllegalArgumentException.class,
        () -> new ClassLoaderFileSystem(ClassLoader.getSystemClassLoader(), factory));
  }

  @Test
  public void hierarchyHidesFilteredNamesFromTheParents() throws Exception {
    String parentDir = classes("parent");
    String childDir = classes("child");
    GenericClassLoader parent = new GenericClassLoader(parentDir, ClassLoader.getSystemClassLoader());
    FilteringClassLoader filter = new FilteringClassLoader(parent, List.of(Pattern.compile("p\\..*")));

    ClassLoaderFileSystem fs = new ClassLoaderFileSystem(new GenericClassLoader(childDir, filter), factory);
    // p.A matches the filter pattern, so the parent's copy is hidden and the child's folder
    // supplies it. q.B does not match and still comes from the parent.
    assertTrue(from(fs, "p.A").startsWith(childDir));
    assertTrue(from(fs, "q.B").startsWith(parentDir));

    fs = new ClassLoaderFileSystem(new ChangeAwareClassLoader(childDir, filter, true), factory);
    // With child-first loading, the child's copy of q.B wins over the parent's.
    assertTrue(from(fs, "q.B").startsWith(childDir));

    // no patterns: the default file system, over the child's class path then the parents'
    fs = new ClassLoaderFileSystem(
        new GenericClassLoader(childDir, new FilteringClassLoader(parent, List.of())), factory);
    assertTrue(from(fs, "q.B").startsWith(childDir));
  }
}
