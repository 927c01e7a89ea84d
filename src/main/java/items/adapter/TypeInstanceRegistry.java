/*
 * Maps integer types to TypeInstance objects in a SparseArray. The first registration for a type
 * wins.
 */
package items.adapter;

import android.util.SparseArray;

import kotlin.jvm.internal.Intrinsics;

import items.TypeInstance;
import items.TypeRegistry;

/**
 * Default implementation to TypeRegistry:
 * Uses an internal SparseArray to associate a type to a TypeInstance
 */
public final class TypeInstanceRegistry implements TypeRegistry {
    private final SparseArray typeInstances = new SparseArray();


    @Override
    public boolean hasType(int type) {
        return typeInstances.indexOfKey(type) >= 0;
    }

    @Override
    public boolean registerType(int type, TypeInstance item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Existing entries are never replaced: a second registration for the same type returns
        // false and keeps the first.
        if (typeInstances.indexOfKey(type) < 0) {
            typeInstances.put(type, item);
            return true;
        }
        return false;
    }

    @Override
    public TypeInstance get(int type) {
        Object instance = typeInstances.get(type);
        // An unregistered type makes get throw NullPointerException instead of returning null, so
        // call hasType first when the type may be missing.
        Intrinsics.checkNotNullExpressionValue(instance, "typeInstances.get(type)");
        return (TypeInstance) instance;
    }
}
