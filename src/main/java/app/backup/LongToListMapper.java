/*
 * Bucket factory for computeIfAbsent: each new key gets a fresh empty list.
 */
package app.backup;

import java.util.function.Function;

public final class LongToListMapper implements Function {

    @Override
    public final Object apply(Object object) {
        return BackupUtils.emptyList((Long) object);
    }
}
