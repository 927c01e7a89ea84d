/*
 * An abstract subclass of o_2 that adds no members; Pop3Provider passes its class name to its
 * superclass.
 */
package app.mail;

import tb.o_2;

public abstract class Pop3BaseProvider extends o_2 {
}
