/*
 * Holds no state; its only member is a no-argument constructor.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList {

    public ObjectList() {
        new Vector();
    }
}
