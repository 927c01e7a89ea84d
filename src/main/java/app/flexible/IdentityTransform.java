/*
 * Function object whose h returns the given Item unchanged through identity; it holds no state, so
 * the shared INSTANCE can be reused.
 */
package app.flexible;

import lc.l_2;

import mc.t_2;

import adapter.Item;

final class IdentityTransform extends t_2 implements l_2 {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    public final Item identity(Item it) {
        return it;
    }

    IdentityTransform() {
        super(1);
    }

    @Override
    public Object h(Object object) {
        return identity((Item) object);
    }
}
