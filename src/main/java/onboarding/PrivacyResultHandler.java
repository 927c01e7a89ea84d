/*
 * Result callback that passes each result, cast to k.a_2, on to
 * WelcomeOnboardingDialog.onPrivacyResult.
 */
package onboarding;

public class PrivacyResultHandler implements k.b_2 {

    public PrivacyResultHandler() {
    }

    @Override
    public final void a(Object obj) {
        WelcomeOnboardingDialog.onPrivacyResult((k.a_2) obj);
    }
}
