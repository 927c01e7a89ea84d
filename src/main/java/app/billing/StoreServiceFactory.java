package app.billing;

/**
 * Creates the app's StoreService.
 */
public abstract class StoreServiceFactory {
    public static StoreService create() {
        // Each call returns a new instance with its own connection and purchase state.
        return new GoogleStoreService();
    }
}
