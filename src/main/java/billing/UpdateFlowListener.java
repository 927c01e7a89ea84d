/*
 * Casts the completed task's result and passes it to startUpdateFlow, which decides whether to
 * launch the update flow.
 */
package billing;

public final class UpdateFlowListener implements t7.c_2 {
    public final GooglePlayBilling service;

    public UpdateFlowListener(GooglePlayBilling service) {
        this.service = service;
    }

    @Override // t7.c_2
    public final void a(Object obj) {
        GooglePlayBilling.forwardUpdateFlow(this.service, (r8.a_2) obj);
    }
}
