package eu.ralvavik.lansavik;

import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's store (robolectric.properties names it, so runs and tests have it): the billing library's client
 * is the store stand-in (stubs/.../PlayStoreStandIn), and Google Play services count as available.
 * A test alone may give the account a purchase (owned, a product id), which the store then reports.
 */
@Implements(BillingClient.Builder.class)
public class DeviceStore {
  private static String owned;
  private static Application ownedOn;
  @RealObject BillingClient.Builder builder;
  private PurchasesUpdatedListener listener;

  /** Tests only: in this test, the store reports that the account bought the product (premium_lifetime or sub_12). */
  public static void ownedByTest(String productId) {
    owned = productId;
    ownedOn = RuntimeEnvironment.getApplication();
  }

  @Implementation
  protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
    this.listener = listener;
    return builder;
  }

  @Implementation
  protected BillingClient build() {
    String product = ownedOn == RuntimeEnvironment.getApplication() ? owned : null;
    return product == null ? new PlayStoreStandIn(listener) : new PlayStoreStandIn(listener) {
      @Override
      public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener answer) {
        List<Purchase> purchases = new ArrayList<>();
        try {
          if (params.zza().equals(product.equals("sub_12") ? ProductType.SUBS : ProductType.INAPP)) {
            purchases.add(new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"test\"}", ""));
          }
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
        answer.onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), purchases);
      }
    };
  }

  /** Google Play services are on the device. */
  @Implements(GoogleApiAvailability.class)
  public static class PlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
      return 0;
    }
  }
}
