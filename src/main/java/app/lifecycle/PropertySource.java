/*
 * Contract for a source that supplies its properties as a raw HashMap.
 */
package app.lifecycle;

import java.util.HashMap;

public interface PropertySource {
    HashMap getProperties();
}
