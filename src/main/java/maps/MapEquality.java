/*
 * Compares two maps entry by entry and hashes a map through its entry set, all reached through the
 * singleton INSTANCE. mapEquals first requires equal sizes, then checks each entry of otherMap
 * against thisMap with entryMatches.
 */
package maps;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class MapEquality {
    public static final MapEquality INSTANCE = new MapEquality();

    private MapEquality() {
    }

    public final boolean entryMatches(Map map, Map.Entry element) {
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(element, "element");
        Object obj = map.get(element.getKey());
        // get returns null both for an absent key and for a key mapped to null, so containsKey
        // separates the two: an entry (k, null) matches only when thisMap really holds k.
        return obj != null ? Intrinsics.areEqual(obj, element.getValue()) : element.getValue() == null && map.containsKey(element.getKey());
    }

    public final boolean mapEquals(Map thisMap, Map otherMap) {
        Intrinsics.checkNotNullParameter(thisMap, "thisMap");
        Intrinsics.checkNotNullParameter(otherMap, "otherMap");
        // Unequal sizes throw IllegalArgumentException instead of returning false, so callers must
        // compare sizes first.
        if (! (thisMap.size() == otherMap.size())) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (otherMap.isEmpty()) {
            return true;
        }
        for (Map.Entry entry : (Set<Map.Entry>) otherMap.entrySet()) {
            if (! INSTANCE.entryMatches(thisMap, entry)) {
                return false;
            }
        }
        return true;
    }

    public final int mapHashCode(Map map) {
        Intrinsics.checkNotNullParameter(map, "map");
        return map.entrySet().hashCode();
    }
}
