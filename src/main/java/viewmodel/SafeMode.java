package viewmodel;

/**
 * Flag of the wizard's scan step; cleared before every scan and every fix.
 */
public class SafeMode {
    public static volatile boolean active;
}
