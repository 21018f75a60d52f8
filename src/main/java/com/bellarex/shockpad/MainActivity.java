/*
 * Acts as the launch screen: either a timed splash or a privacy-acceptance screen, chosen by the
 * stored privacy flag read in onCreate. After the first layout pass the layout listener reveals
 * one of the two views. On the splash path a 5000 ms timeout calls openHome. On the privacy path
 * openHome runs only after the get-started click passes the checkbox and internet checks and
 * records acceptance. The finishing flag stops the timeout and a click from both starting
 * HomeActivity. Meanwhile startBilling queries purchases, and onPurchasesQueried copies a
 * purchased flag for each known SKU into the shared PurchaseStore.
 */
package com.bellarex.shockpad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bellarex.shockpad.application.ShockPadApplication;
import com.bellarex.shockpad.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import purchase.PurchaseStore;

import billing.Billing;
import billing.BillingClient;
import billing.BillingClientFactory;

import util.AppUtils;

public class MainActivity extends Activity implements Billing.PurchasesListener {

    /**
     * Holds the last acceptance-requirement toast so that a repeated tap cancels it before showing
     * a new one, instead of queueing them.
     */
    private Toast toast;
    private ImageView logoImage;
    private RelativeLayout privacyWrapper;
    private FrameLayout understandCheckBoxWrapper;
    private CheckBox understandCheckBox;
    private Handler handler;
    private Runnable timeoutRunnable;
    private AlphaAnimation fadeAnimation;
    /**
     * Set by openHome on its first call; every later call returns at once.
     */
    private boolean finishing = false;
    /**
     * Starts true, but onCreate overwrites it from preferences before the layout listener or
     * onTouchEvent reads it.
     */
    private boolean privacyAccepted = true;
    private PurchaseStore purchaseStore;
    private BillingClient billingClient;

    // Runs once after the first layout pass and shows either the splash or the privacy screen.
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed before anything else because global layout fires again on later layout
            // passes, which would restart the fade and post another timeout.
            logoImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (privacyAccepted) {
                findViewById(R.id.standardView).setVisibility(View.VISIBLE);
                findViewById(R.id.privacyView).setVisibility(View.GONE);
                logoImage.startAnimation(fadeAnimation);
                // On the splash path the screen leaves by itself after 5000 ms; openHome and
                // onDestroy remove this same runnable instance.
                handler.postDelayed(timeoutRunnable, 5000);
            } else {
                findViewById(R.id.standardView).setVisibility(View.GONE);
                findViewById(R.id.privacyView).setVisibility(View.VISIBLE);
                // The privacy path posts no timeout, so the screen stays until the get-started
                // click succeeds.
                privacyWrapper.startAnimation(fadeAnimation);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Without this, a pending timeout could still run openHome after the activity is
        // destroyed.
        handler.removeCallbacks(timeoutRunnable);
        fadeAnimation.cancel();
        if (billingClient != null) billingClient.stop();
        super.onDestroy();
    }

    /**
     * Returns the eula string resource, the same text used as the dialog title, unless the raw
     * eula resource reports fewer than 10000 available bytes. In that case its bytes are decoded
     * with the platform default charset and returned. An IOException keeps the fallback.
     */
    private String readEula() {
        String eula = getString(R.string.eula);
        try {
            int resourceId = R.raw.eula;
            InputStream inputStream = getResources().openRawResource(resourceId);
            int size = inputStream.available();
            // A resource of 10000 bytes or more is not read, and the fallback text is kept.
            if (size < 10000) {
                byte[] buffer = new byte[size];
                int result = inputStream.read(buffer);
                inputStream.close();
                if (result != -1) {
                    eula = new String(buffer);
                }
            }
        } catch (IOException ignored) {
        }
        return eula;
    }

    @SuppressWarnings({"deprecation", "PMD.NPathComplexity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        purchaseStore = PurchaseStore.getInstance(getApplicationContext());

        logoImage = findViewById(R.id.mainLogo);

        // Read before the orientation, fade duration and layout listener are set up, since all
        // three depend on it.
        privacyAccepted = PreferenceManager.getInstance(getApplicationContext()).applicationInfoModel.getAcceptedPrivacyPolicy();
        if (!privacyAccepted) {
            // Only the privacy screen is locked to portrait; the splash keeps the default
            // orientation.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        handler = new Handler();
        timeoutRunnable = this::openHome;

        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The splash logo fades in over 2000 ms, the privacy wrapper over 800 ms.
        fadeAnimation.setDuration(privacyAccepted ? 2000 : 800);
        // Keeps the view at full opacity after the animation ends instead of snapping back to
        // transparent.
        fadeAnimation.setFillAfter(true);

        Button button = findViewById(R.id.getStartedButton);
        button.setOnClickListener(getStartedListener);
        // The button starts grey with bright-grey text to match the unchecked box, and
        // updateButtonState switches this on each toggle. It stays clickable either way;
        // onGetStartedClick does the real check.
        button.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorGrey), PorterDuff.Mode.SRC_IN);
        button.setTextColor(ContextCompat.getColor(this, R.color.colorBrightGrey));

        privacyWrapper = findViewById(R.id.privacyWrapper);
        understandCheckBoxWrapper = findViewById(R.id.understandCheckBoxWrapper);

        understandCheckBox = findViewById(R.id.understandCheckBox);
        understandCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateButtonState(button, buttonView, isChecked));

        TextView linkTextView = findViewById(R.id.pspadLink);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.pspadHint));
        ssb.append("\n");
        ssb.append(getString(R.string.pspadHint2));

        ClickableSpan onPspadLinkClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                try {
                    String appName = "com.example.pspad";
                    // Tries the store app first through a market URI and falls back to the web
                    // store page if no activity handles it. Any other failure, including a failing
                    // fallback, ends in the generic error toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                    int flags = Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                    intent.addFlags(flags);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, getString(R.string.unexpectedErrorOccurred), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The span covers only the text appended last. With pspadHint "ab" and pspadHint2 "cde"
        // the builder holds "ab\ncde" (length 6), and the link spans 3 to 6.
        ssb.setSpan(onPspadLinkClick, ssb.length() - getString(R.string.pspadHint2).length(), ssb.length(), 0);
        // LinkMovementMethod is what delivers taps on a ClickableSpan inside a TextView.
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.setText(ssb, TextView.BufferType.SPANNABLE);

        TextView licencesTextView = findViewById(R.id.licencesTextView);
        SpannableStringBuilder licencesBuilder = new SpannableStringBuilder(getString(R.string.licences1));
        licencesBuilder.append(" ");
        licencesBuilder.append(getString(R.string.eula));
        ClickableSpan onEulaClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                // The EULA is read again on each click, on the main thread, and shown in a
                // cancelable dialog whose OK button simply cancels it.
                String licences = readEula();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogCustom);
                alertDialogBuilder.setTitle(getString(R.string.eula));
                alertDialogBuilder
                        .setMessage(licences)
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.cancel());

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        };
        // Set before licences2 is appended, while the eula text is still the tail of the builder,
        // so the same end-minus-length arithmetic finds it.
        licencesBuilder.setSpan(onEulaClick, licencesBuilder.length() - getString(R.string.eula).length(), licencesBuilder.length(), 0);

        licencesBuilder.append(getString(R.string.licences2));
        licencesBuilder.append(" ");
        licencesBuilder.append(getString(R.string.privacyPolicy));
        ClickableSpan onPrivacyLinkClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                String url = getString(R.string.privacyPolicyLink);
                // Only the expected privacy policy page is opened.
                if (url.contains("docs.example") && url.contains("shockpad_privacy_policy.html")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Shown when no installed app can open the URL.
                        Toast.makeText(MainActivity.this, getString(R.string.pleaseInstallABrowser), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        licencesBuilder.setSpan(onPrivacyLinkClick, licencesBuilder.length() - getString(R.string.privacyPolicy).length(), licencesBuilder.length(), 0);
        licencesTextView.setMovementMethod(LinkMovementMethod.getInstance());
        licencesTextView.setText(licencesBuilder, TextView.BufferType.SPANNABLE);

        // The listener switches views only after the first layout pass, so the views are measured
        // when the animation starts.
        logoImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The purchase query runs on both the splash and the privacy paths, whichever view is
        // shown.
        startBilling();
    }

    @SuppressWarnings("deprecation")
    private void onGetStartedClick(View view) {
        // Without the box ticked, the wrapper gets a highlight border and a toast, and nothing
        // else happens.
        if (!understandCheckBox.isChecked()) {
            understandCheckBoxWrapper.setBackground(ContextCompat.getDrawable(this, R.drawable.highlight_border_background));
            if (this.toast != null) {
                this.toast.cancel();
            }
            this.toast = Toast.makeText(this, getString(R.string.acceptRequirement), Toast.LENGTH_SHORT);
            this.toast.show();
            return;
        }
        try {
            // With no connection a dialog is shown and the method returns, leaving acceptance
            // unrecorded and the screen open.
            if (!AppUtils.hasInternetConnection(getApplicationContext())) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getString(R.string.noInternetConnection));
                alertDialogBuilder
                        .setMessage(getString(R.string.noInternetConnectionText))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.ok),
                                (dialog, id) -> cancelDialog(dialog, id));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return;
            }
            // A failure to store acceptance is swallowed so the user still reaches the home
            // screen.
            try {
                PreferenceManager.getInstance(getApplicationContext()).acceptPrivacyPolicy();
            } catch (Exception ignored) {
            }
            openHome();
        } catch (Exception privacyException) {
            try {
                PreferenceManager.getInstance(getApplicationContext()).acceptPrivacyPolicy();
            } catch (Exception ignored) {
            }
            openHome();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void updateButtonState(Button button, CompoundButton buttonView, boolean isAccepted) {
        Drawable drawable = button.getBackground();
        int textColor;
        if (isAccepted) {
            drawable.setColorFilter(null);
            textColor = R.color.colorPrimaryDark;
        } else {
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorGrey), PorterDuff.Mode.SRC_IN);
            textColor = R.color.colorBrightGrey;
        }

        button.setTextColor(ContextCompat.getColor(this, textColor));
    }

    /**
     * Static helper used as the OK action of the no-connection dialog.
     */
    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Bound at field initialisation, before onCreate attaches it to the button.
     */
    private final View.OnClickListener getStartedListener = this::onGetStartedClick;

    // Opens the home screen only once, whether triggered by the timeout or by the user.
    private void openHome() {
        if (finishing) return;
        finishing = true;
        handler.removeCallbacks(timeoutRunnable);
        // Finishing this activity means back from the home screen does not return to the splash.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch shows the wait-while-loading message only on the splash path; on the privacy
        // screen touches go straight to the default handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && privacyAccepted) {
            AppUtils.showMessage(this, getString(R.string.waitWhileLoading), ContextCompat.getColor(this, R.color.colorHint));
        }
        return super.onTouchEvent(ev);
    }

    private void startBilling() {
        // Kept in a field so onDestroy can stop it and onActivityResult can forward results to it.
        billingClient = BillingClientFactory.create(this, ShockPadApplication.from(this).getBilling());
        billingClient.start();

        Billing.PurchaseRequest purchaseRequest = Billing.PurchaseRequest.create();
        purchaseRequest.loadAllPurchases();
        // Asks for all purchases plus details for the app's SKUs of type "inapp", with this
        // activity as the listener for the result.
        purchaseRequest.loadSkus("inapp", AppUtils.getSkus());
        billingClient.loadPurchases(purchaseRequest, this);
    }

    @Override
    public void onPurchasesQueried(Billing.PurchaseQueryResult result) {
        // Only the "inapp" map is read.
        Billing.PurchaseMap purchases = result.get("inapp");
        List<String> skuList = AppUtils.getSkus();
        // Each SKU is written with whatever isPurchased returns, so every query overwrites the
        // stored values for all listed SKUs.
        for (String s : skuList) {
            boolean purchased = purchases.isPurchased(s);
            purchaseStore.setPurchased(s, purchased);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwarded only once billing has been created; super is called in both cases.
        if (billingClient != null) {
            billingClient.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
