package callbacks;

import java.util.UUID;

/**
 * A fragment whose running work can be shown again after the screen was rebuilt.
 */
public interface ReattachableFragment {
    void reattach(UUID workId);
}
