/*
 * Tests the shop activity with the app's billing object and the PurchaseStore singleton. The list
 * must show one product row, and a tap on that row starts a purchase whose result is reported by
 * toast. A completed purchase strikes the title through, is stored, and removes the banner ad.
 * Each test clears the store singleton by reflection, and openShop idles the main looper after
 * setup so that work posted during setup has run before rows are read.
 */
package com.bellarex.shockpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.shockpad.application.ShockPadApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import purchase.PurchaseStore;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Before
    public void freshStore() throws Exception {
        // The store singleton outlives a test's application; each test starts from its own.
        Field instance = PurchaseStore.class.getDeclaredField("storeInstance");
        // Clearing the static field makes the next getInstance build the store anew for this
        // test's application.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static ShopActivity openShop() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    private static View onlyRow(ShopActivity shop) {
        android.view.ViewGroup list = shop.findViewById(R.id.recyclerView);
        // Exactly one child is expected, the single product row.
        assertEquals(1, list.getChildCount());
        return list.getChildAt(0);
    }

    private static boolean struckThrough(View row) {
        // True when the strike-through bit is set in the title's paint flags.
        return (((TextView) row.findViewById(R.id.sku_title)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void listsProductsUnpaidWithBannerAndUpCloses() {
        ShopActivity shop = openShop();
        View row = onlyRow(shop);
        assertEquals("Remove ads ", ((TextView) row.findViewById(R.id.sku_title)).getText().toString());
        assertEquals("Product remove_ads of the billing stand-in.", ((TextView) row.findViewById(R.id.sku_description)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.sku_price)).getText().toString().endsWith(".99 USD"));
        ImageView icon = row.findViewById(R.id.sku_icon);
        // getCreatedFromResId confirms the icon was loaded from no_ads.
        assertEquals(R.drawable.no_ads, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(struckThrough(row));
        assertNotNull(shop.findViewById(R.id.bannerAd));

        shadowOf(shop).clickMenuItem(android.R.id.home);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void unpaidPurchaseFailsAndRequeries() {
        ShopActivity shop = openShop();
        View row = onlyRow(shop);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(shop.getString(R.string.notSuccessful), ShadowToast.getTextOfLatestToast());
        // A different row view shows the list was rebuilt after the failed purchase, and the
        // product is still unpaid.
        assertNotSame(row, onlyRow(shop));
        assertFalse(struckThrough(onlyRow(shop)));
        assertFalse(AppUtils.isAdsRemoved(PurchaseStore.getInstance(shop)));
        assertNotNull(shop.findViewById(R.id.bannerAd));
    }

    @Test
    public void paidPurchaseIsStoredAndRemovesBanner() {
        ShopActivity shop = openShop();
        ((ShockPadApplication) RuntimeEnvironment.getApplication()).getBilling().markPurchased("remove_ads");
        onlyRow(shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(shop.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        assertTrue(struckThrough(onlyRow(shop)));
        assertTrue(PurchaseStore.getInstance(shop).isPurchased("remove_ads"));
        assertTrue(AppUtils.isAdsRemoved(PurchaseStore.getInstance(shop)));
        assertNull(shop.findViewById(R.id.bannerAd));

        // A second shop with no new purchase must read the stored purchase: no banner, and the
        // title struck through.
        ShopActivity again = openShop();
        assertNull(again.findViewById(R.id.bannerAd));
        assertTrue(struckThrough(onlyRow(again)));
    }
}
