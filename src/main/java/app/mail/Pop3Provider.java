/*
 * Passes the protocol name "pop3" and Pop3BaseProvider's class name to the k_2 constructor, with
 * null as the last argument.
 */
package app.mail;

import tb.k_2;

public class Pop3Provider extends k_2 {
    public Pop3Provider() {
        super(k_2.a_2.b, "pop3", Pop3BaseProvider.class.getName(),
                "Oracle", null);
    }
}
