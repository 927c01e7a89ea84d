/*
 * Describer bound to an Mp3Info whose describe passes each field id to InfoDescriber unchanged.
 */
package app.mp3;

import info.InfoDescriber;

public class Mp3InfoAdapter extends InfoDescriber {
    public Mp3InfoAdapter(Mp3Info source) {
        super(source);
    }

    @Override
    public String describe(int fieldId) {
        return super.describe(fieldId);
    }
}
