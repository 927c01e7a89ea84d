/*
 * Stand-in for an obfuscated library class (n9.d_2) that the About screen uses to build the fragment
 * it puts under its own text, with two of the builder's switches off. Nothing in the sources says
 * which library it is, and no registry here serves it under this name: the fragment it builds is
 * empty. Only the members AboutActivity calls.
 */
package n9;

import androidx.fragment.app.Fragment;

public class d_2 {
    public d_2 W(boolean on) {
        return this;
    }

    public d_2 X(boolean on) {
        return this;
    }

    public Fragment V() {
        return new Fragment();
    }
}
