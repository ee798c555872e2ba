/*
 * Lookup contract that maps integer indexes to strings, qualified names and a local-name test.
 */
package flags;

public interface NameResolver {
    boolean isLocalName(int index);

    String getQualifiedName(int index);

    String getString(int index);
}
