/*
 * Shows the lifetime and subscription purchase options with prices passed in through the intent,
 * and returns the user's choice as a result code: 10 for lifetime, 11 for subscription, and the
 * default result when the screen is closed. newIntent packs the display strings and micro-unit
 * amounts under the keys that onCreate reads. When both amounts are present, a savings hint is
 * computed from their ratio.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.util.LocaleWrapper;

import eu.ralvavik.lansavik.R;

import java.util.Locale;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import app.databinding.PurchaseDialogBinding;
import app.callbacks2.PurchaseClickListener;
import app.callbacks2.PurchaseClickListenerO;
import app.callbacks2.PurchaseClickListenerQ;

public class PurchaseActivity extends BaseActivity
{
    private PurchaseDialogBinding binding;

    /**
     * Callers should build the intent here so that the extra keys match those read in onCreate.
     */
    public static Intent newIntent(Context context, String lifetimePrice,
                                    String subPrice, long lifetimePriceMicros,
                                    long subPriceMicros)
    {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("lifetimePrice", lifetimePrice);
        intent.putExtra("subPrice", subPrice);
        intent.putExtra("lifetimeMicros", lifetimePriceMicros);
        intent.putExtra("subMicros", subPriceMicros);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = PurchaseDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String lifetimePrice = getIntent().getStringExtra("lifetimePrice");
        String subPrice = getIntent().getStringExtra("subPrice");
        // Missing amounts default to 0, which hides the savings hint.
        long lifetimeMicros = getIntent().getLongExtra("lifetimeMicros", 0);
        long subMicros = getIntent().getLongExtra("subMicros", 0);

        // A missing price string leaves the text from the layout unchanged.
        if (lifetimePrice != null)
        {
            binding.lifetimePrice.setText(lifetimePrice);
        }
        if (subPrice != null)
        {
            binding.subscriptionPrice.setText(subPrice);
        }

        // Compute and show lifetime savings message
        if (lifetimeMicros > 0 && subMicros > 0)
        {
            double lifetimeUsd = lifetimeMicros / 1000000.0;
            double subUsd = subMicros / 1000000.0;
            if (subUsd > 0)
            {
                // The ratio is the lifetime price divided by the subscription price, with the year
                // count rounded up. For example, 25,000,000 and 10,000,000 micros give 25.0 / 10.0
                // = 2.5, shown as "2.5" with years = 3.
                double savingsRatio = lifetimeUsd / subUsd;
                int years = (int)Math.ceil(savingsRatio);
                // The number is formatted in the default locale, so the decimal separator follows
                // the device's settings.
                String ratio = String.format(Locale.getDefault(), "%.1f", savingsRatio);
                binding.lifetimeSavingsHint.setText(getString(R.string.lifetime_savings_hint, ratio, years));
                binding.lifetimeSavingsHint.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            binding.lifetimeSavingsHint.setVisibility(View.GONE);
        }

        binding.toolbar.setOnClickListener(new PurchaseClickListener(this));
        binding.lifetimeButton.setOnClickListener(new PurchaseClickListenerO(this));
        binding.subscribeButton.setOnClickListener(new PurchaseClickListenerQ(this));

        // Offset the close button and the bottom padding by the window insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) ->
        {
            androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            androidx.core.graphics.Insets bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) binding.toolbar.getLayoutParams();
            // The close button's top margin is bars.b plus 8, and the container's bottom padding
            // is bottomInsets.d. The insets are returned unchanged.
            lp.topMargin = bars.top + 8;
            binding.toolbar.setLayoutParams(lp);
            binding.contentFrame.setPadding(0, 0, 0, bottomInsets.bottom);
            return insets;
        });
    }

    private void onCloseClicked(View view)
    {
        // No result is set, so the caller receives the activity's default result, RESULT_CANCELED,
        // and neither purchase code.
        finish();
    }

    private void onLifetimeClicked(View view)
    {
        setResult(10);
        finish();
    }

    private void onSubscriptionClicked(View view)
    {
        setResult(11);
        finish();
    }

    public static void closeClickBridge(PurchaseActivity activity, View view)
    {
        activity.onCloseClicked(view);
    }

    public static void lifetimeClickBridge(PurchaseActivity activity, View view)
    {
        activity.onLifetimeClicked(view);
    }

    public static void subscribeClickBridge(PurchaseActivity activity, View view)
    {
        activity.onSubscriptionClicked(view);
    }
}
