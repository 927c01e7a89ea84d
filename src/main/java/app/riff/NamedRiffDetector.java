/*
 * NamedDetector subclass that only forwards its name to the base constructor.
 */
package app.riff;

import detect.NamedDetector;

public class NamedRiffDetector extends NamedDetector {
    public NamedRiffDetector(String name) {
        super(name);
    }
}
