/*
 * Keeps the review manager next to the billing object, so that when the review request task
 * completes, showReviewFlow launches the review with that same manager.
 */
package billing;

public final class ReviewRequestListener implements t7.b_2 {
    public final GooglePlayBilling service;
    public final w8.c_2 reviewManager;

    public ReviewRequestListener(GooglePlayBilling service, w8.c_2 reviewManager) {
        this.service = service;
        this.reviewManager = reviewManager;
    }

    @Override // t7.b_2
    public final void a(t7.e_2 reviewTask) {
        GooglePlayBilling.forwardRequestReview(this.service, this.reviewManager, reviewTask);
    }
}
