// Stand-in for the error reporter's linked hash map.
package collections;

import java.util.LinkedHashMap;

public final class LinkedMap extends LinkedHashMap {
    public LinkedMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
