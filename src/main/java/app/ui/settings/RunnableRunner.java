/*
 * Runnable adapter that, when run, passes its AdvancedSettingsController to the static
 * AdvancedSettingsController.runCallback.
 */
package app.ui.settings;

public final class RunnableRunner implements Runnable {
    public final AdvancedSettingsController controller;

    public RunnableRunner(AdvancedSettingsController advancedSettingsController) {
        this.controller = advancedSettingsController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdvancedSettingsController.runCallback(this.controller);
    }
}
