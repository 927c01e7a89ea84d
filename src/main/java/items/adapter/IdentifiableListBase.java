/*
 * Assigns identifiers to Identifiable objects that still carry -1, taking new values from the
 * subclass's nextId. identifyAll does this for each element in place and returns the same list.
 */
package items.adapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import items.Identifiable;
import items.Identifier;

public abstract class IdentifiableListBase implements Identifier {
    @Override
    public List identifyAll(List identifiables) {
        Intrinsics.checkNotNullParameter(identifiables, "identifiables");
        int size = identifiables.size();
        for (int i = 0; i < size; i++) {
            Identifiable identifiable = (Identifiable) identifiables.get(i);
            identify(identifiable);
        }
        return identifiables;
    }

    public Identifiable identify(Identifiable identifiable) {
        Intrinsics.checkNotNullParameter(identifiable, "identifiable");
        // -1 marks an unset id. Any other id, including one assigned earlier by this class, is
        // kept as it is.
        if (identifiable.getId() == -1) {
            identifiable.setId(nextId(identifiable));
        }
        return identifiable;
    }
}
