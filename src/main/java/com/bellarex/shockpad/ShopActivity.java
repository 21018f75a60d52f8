/*
 * Lists in-app items the user can buy and shows a banner ad unless ads have been removed. onCreate
 * wires things in a fixed order: the adapter, then the BillingListener that wraps it, then the
 * billing manager built from the application's shared f_2 object, on which f() is called before
 * queryPurchases sends the first request. Query results reach BillingListener.a, which pushes the
 * "inapp" state into SkuAdapter and redraws the list. Clicking an unbought row calls
 * startPurchase. On success, its callback records the item in PurchaseStore, removes the banner
 * and queries again.
 */
package com.bellarex.shockpad;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.bellarex.shockpad.application.ShockPadApplication;

import ads.AdManager;

import purchase.PurchaseStore;

import util.AppUtils;

import y5.a_2;
import y5.f0_2;
import y5.m_2;
import y5.n0_2;
import y5.v0_2;
import y5.w_2;

public class ShopActivity extends AppCompatActivity {

    /**
     * Stays null when ads were already removed in onCreate, so the purchase callback then skips
     * removing the banner.
     */
    private AdView bannerAd;
    private RelativeLayout containerView;
    RecyclerView recyclerView;
    /**
     * Must be set before the first queryPurchases call, which passes it to the billing manager.
     */
    private BillingListener listener;
    private a_2 billingManager;

    /**
     * Purchase success/fail callback
     */
    private <T> n0_2<T> createPurchaseCallback() {
        // Each call returns a new callback. a(T) handles a result and b(int, Exception) handles a
        // failure; both re-query so the list's strike-through matches the new state.
        return new n0_2<T>() {
            @Override
            public void a(T purchase) {
                // Runs before the type check, so the list refreshes even when the result is not an
                // f0_2.
                queryPurchases();
                // Remove ad view
                if (purchase instanceof f0_2) {
                    // Remember purchase
                    PurchaseStore.getInstance(getApplicationContext()).setPurchased(((f0_2) purchase).a, true);

                    Toast.makeText(ShopActivity.this, getString(R.string.successful), Toast.LENGTH_SHORT).show();

                    // The banner is removed after any successful f0_2 purchase, not only one
                    // matching a specific item. Errors while removing it are ignored.
                    try {
                        if (bannerAd != null)
                            containerView.removeView(findViewById(R.id.bannerAd));
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void b(int code, Exception error) {
                // The code and exception are not inspected; the user sees a generic failure toast.
                Toast.makeText(ShopActivity.this, getString(R.string.notSuccessful), Toast.LENGTH_SHORT).show();
                queryPurchases();
            }
        };
    }

    /**
     * Handle purchase process
     */
    private void startPurchase(v0_2 sku) {
        try {
            n0_2 callback = createPurchaseCallback();
            // The sku and callback go to billingManager.t. Only exceptions thrown during this call
            // reach the catch; later outcomes arrive through the callback.
            billingManager.t(sku, null, callback);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Query previous purchases
     */
    private void queryPurchases() {
        // Builds a request for the "inapp" type over the item ids from AppUtils.getSkus, with
        // listener passed as the receiver of the results.
        w_2.d_2 request = w_2.d_2.b();
        request.d();
        request.f("inapp", AppUtils.getSkus());
        billingManager.d(request, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to billingManager.q before the base class sees it.
        billingManager.q(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Setup ad view
        containerView = findViewById(R.id.containerView);
        // With ads removed, the banner view is taken out of the container and bannerAd stays null;
        // otherwise the banner loads a request from AdManager.
        if (AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplication()))) {
            // Remove ad view
            containerView.removeView(findViewById(R.id.bannerAd));
        } else {
            bannerAd = findViewById(R.id.bannerAd);
            bannerAd.loadAd(AdManager.getInstance().buildAdRequest());
        }
        // Setup shop make purchase components
        SkuAdapter adapter = new SkuAdapter();
        listener = new BillingListener(adapter);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Create billing manager
        billingManager = m_2.c(this, ShockPadApplication.from(this).getBilling());
        billingManager.f();
        // Query previous purchases
        queryPurchases();
    }

    @Override
    protected void onDestroy() {
        // billingManager.h runs before the base teardown, mirroring the f() call made in onCreate.
        billingManager.h();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After going back on Up, this still falls through to super rather than returning true.
        if (id == android.R.id.home)
            super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private class SkuAdapter extends RecyclerView.Adapter<SkuViewHolder> {
        /**
         * Starts from the "inapp" entry of a fresh w_2.c_2, so getItemCount works before any query
         * result arrives.
         */
        private w_2.b_2 purchaseState = w_2.c_2.h().j("inapp");
        private final LayoutInflater inflater = LayoutInflater.from(ShopActivity.this);

        /**
         * Replaces the whole state and rebinds every row; BillingListener calls it with each
         * accepted result.
         */
        private void updateState(w_2.b_2 state) {
            this.purchaseState = state;
            notifyDataSetChanged();
        }

        @Override
        public SkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.sku, parent, false);
            return new SkuViewHolder(view, this);
        }

        @Override
        public void onBindViewHolder(SkuViewHolder holder, int position) {
            // The position indexes the state's item list, and purchaseState.f(sku) gives the flag
            // that bind draws as strike-through.
            v0_2 sku = (v0_2) purchaseState.c().get(position);
            holder.bind(sku, purchaseState.f(sku));
        }

        @Override
        public int getItemCount() {
            return purchaseState.c().size();
        }

        public void onSkuClicked(v0_2 sku) {
            // A purchase starts only when b returns null for this sku with PURCHASED; tapping an
            // item already bought does nothing.
            if (purchaseState.b(sku, f0_2.a_2.PURCHASED) == null) {
                // Start the purchase
                startPurchase(sku);
            }
        }
    }

    private static class BillingListener implements w_2.a_2 {
        private final SkuAdapter adapter;

        private BillingListener(SkuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void a(w_2.c_2 result) {
            // Only results whose "inapp" entry has flag b set reach the adapter; otherwise the
            // list keeps its previous state.
            w_2.b_2 purchases = result.j("inapp");
            if (purchases.b) {
                adapter.updateState(purchases);
            }
        }
    }

    static class SkuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holds the last bound item, so a click on a recycled row acts on what the row currently
         * shows.
         */
        private v0_2 sku;
        private final SkuAdapter adapter;
        private final View view;
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView descriptionView;
        private final TextView priceView;

        SkuViewHolder(View view, SkuAdapter adapter) {
            super(view);
            this.adapter = adapter;
            this.view = view;
            titleView = view.findViewById(R.id.sku_title);
            descriptionView = view.findViewById(R.id.sku_description);
            priceView = view.findViewById(R.id.sku_price);
            iconView = view.findViewById(R.id.sku_icon);
            view.setOnClickListener(this);
        }

        private Drawable createIcon(v0_2 sku) {
            try {
                // Items whose a.b contains "ad" get the no_ads drawable. Any exception here falls
                // through to the colour.
                if (sku.a.b.contains("ad"))
                    return ResourcesCompat.getDrawable(view.getResources(), R.drawable.no_ads, null);
            } catch (Exception e) {
            }
            // The two text hash codes are summed with int wraparound and used as an ARGB colour,
            // so the same item always gets the same colour.
            return new ColorDrawable(sku.d.hashCode() + sku.e.hashCode());
        }

        private String getTitle(v0_2 sku) {
            String title = sku.d;
            // Cuts the title at its first "(": "Remove ads (Game)" becomes "Remove ads " with the
            // trailing space kept. With no "(" (index -1) or one at index 0, the title is kept
            // whole.
            int index = title.indexOf("(");
            if (index > 0)
                title = title.substring(0, index);
            return title;
        }

        private static void setStrikeThrough(TextView textView, boolean strikeThrough) {
            // Only the strike-through bit changes and other paint flags are kept. For example,
            // 0x01 with strike on becomes 0x11, and turning it off again returns 0x01.
            int flags = textView.getPaintFlags();
            if (strikeThrough) {
                flags |= Paint.STRIKE_THRU_TEXT_FLAG;
            } else {
                flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
            }
            textView.setPaintFlags(flags);
        }

        void bind(v0_2 sku, boolean purchased) {
            this.sku = sku;
            titleView.setText(getTitle(sku));
            descriptionView.setText(sku.e);
            // The strike is set or cleared on every bind, because a recycled view still carries
            // the previous item's flags.
            setStrikeThrough(titleView, purchased);
            setStrikeThrough(descriptionView, purchased);
            priceView.setText(sku.b);
            iconView.setImageDrawable(createIcon(sku));
        }

        @Override
        public void onClick(View v) {
            // A click arriving before the first bind is ignored.
            if (sku == null)
                return;
            adapter.onSkuClicked(sku);
        }
    }
}
