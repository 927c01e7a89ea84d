/*
 * Passes the protocol name "pop3s" and Pop3sBaseProvider's class name to the k_2 constructor, with
 * null as the last argument.
 */
package app.mail;

import tb.k_2;

public class Pop3sProvider extends k_2 {
    public Pop3sProvider() {
        super(k_2.a_2.b, "pop3s", Pop3sBaseProvider.class.getName(),
                "Oracle", null);
    }
}
