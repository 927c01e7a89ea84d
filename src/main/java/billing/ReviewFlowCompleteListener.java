/*
 * Receives the finished review flow task and passes it to a method that does nothing.
 */
package billing;

public final class ReviewFlowCompleteListener implements t7.b_2 {
    public ReviewFlowCompleteListener() {
    }

    @Override // t7.b_2
    public final void a(t7.e_2 reviewTask) {
        GooglePlayBilling.ignoreReviewTask(reviewTask);
    }
}
