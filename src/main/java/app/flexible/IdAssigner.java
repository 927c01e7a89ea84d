package app.flexible;

import java.util.List;

import adapter.IdAssigning;
import adapter.Identifiable;

/**
 * Abstract implementation of {@link IdAssigning} that provides a default
 * {@link #assignIds(List)} which iterates the list and calls {@link #assignId(Identifiable)}.
 */
public abstract class IdAssigner implements IdAssigning {

    /**
     * Default id assignment: iterate the list and call {@link #assignId(Identifiable)} for each element.
     */
    @Override
    public List assignIds(List identifiables) {
        IdAssigner idAssigner = this;
        int i = 0;
        // Size is read once before the loop; assignId only changes ids, so the list length stays
        // fixed. The same list instance is returned.
        for (int size = identifiables.size(); i < size; i++) {
            Identifiable identifiable = (Identifiable)identifiables.get(i);
            idAssigner.assignId(identifiable);
        }

        return identifiables;
    }

    /**
     * Gives the item a new id from {@link #nextId(Identifiable)} if it has none yet (-1).
     */
    public Identifiable assignId(Identifiable identifiable) {
        // -1 marks an item without an id; any other value, including other negative ones, is kept.
        if (identifiable.getId() == -1L) {
            identifiable.setId(nextId(identifiable));
        }

        return identifiable;
    }
}
