/*
 * Runs the screen where a user places, resizes and saves gamepad controls on a drag surface. After
 * the first layout pass it opens a profile chooser. The chooser's result decides whether an empty
 * profile, a template layout or a saved layout goes on the surface, and the dock marks each placed
 * type as selected. Dock selections and edit bar events then add, remove, accept, save or delete
 * components. Each placed view gets a background drawable, a resize wrapper chosen by type, and
 * layout params taken from saved data, a template reference view or a default size. For users
 * without the full version, an interstitial ad is requested at start and shown by a purchase check
 * posted a few seconds after a profile opens.
 */
package com.bellarex.shockpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bellarex.shockpad.customization.DockPanel;
import com.bellarex.shockpad.customization.DragSurfaceLayout;
import com.bellarex.shockpad.customization.EditBar;
import com.bellarex.shockpad.customization.GridOverlayView;
import com.bellarex.shockpad.customization.WrappedComponentView;
import com.bellarex.shockpad.customization.CornerResizeLayout;
import com.bellarex.shockpad.customization.FullResizeLayout;
import com.bellarex.shockpad.customization.HorizontalResizeLayout;
import com.bellarex.shockpad.enumeration.ActivityResult;
import com.bellarex.shockpad.enumeration.CustomizeAction;
import com.bellarex.shockpad.enumeration.DragMode;
import com.bellarex.shockpad.enumeration.GamepadComponentType;
import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.enumeration.ProfileType;
import com.bellarex.shockpad.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import ads.AdManager;

import model.ComponentSpec;
import model.GamepadComponentProfile;

import purchase.PurchaseStore;

import templates.ProfileTemplates;

import util.AppUtils;

/**
 * Serves as the listener for both the edit bar and the dock, but registers itself with them only
 * in initDockAndBar, once a profile has been chosen.
 */
public class CustomizeActivity extends Activity implements EditBar.EditBarListener, DockPanel.ComponentListener {

    private RelativeLayout rootView;
    private GridOverlayView gridOverlayView;
    private DragSurfaceLayout dragSurfaceLayout;
    private DockPanel dockPanel;
    private EditBar editBar;
    private Vibrator vibrator;
    private PreferenceManager preferenceManager;
    /**
     * Cached enum values, indexed by request code in onActivityResult; the request code sent is an
     * ordinal, so indexing maps it back to the enum constant.
     */
    private ActivityResult[] activityResults;
    private ProfileType profileType;
    private String profileName;
    private String templateName;
    /**
     * Smallest screen width in dp, passed to AppUtils.getScaleFactor when sizing the
     * drawable-based components.
     */
    private int screenWidthDp;

    /**
     * Vibration length in ms when a component is picked from the dock; longVibrateMs is used after
     * a successful save.
     */
    private final int shortVibrateMs = 70;
    private final int longVibrateMs = 250;
    /**
     * Hides the status and navigation bars in sticky immersive mode; applied in onCreate and again
     * on every gain of window focus.
     */
    private final int immersiveUiFlags =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * Cleared by showCreateProfile, so the first-layout callback opens the chooser only if nothing
     * has opened it before.
     */
    private boolean showProfileDialogOnLayout = true;
    /**
     * Guards listener registration so that choosing a profile again after a delete does not
     * register this activity twice with the dock and edit bar.
     */
    private boolean profileInitialized = false;
    /**
     * Set when checkPurchase ran before any ad was available; adLoadCallback consumes it.
     */
    private boolean pendingPurchaseCheck = false;
    /**
     * Cleared once the ad shows, fails to show or is dismissed, so checkPurchase finds it null
     * afterwards until a new ad loads.
     */
    private InterstitialAd interstitialAd;

    /**
     * Receives the load results of AdManager requests. A deferred purchase check is replayed here,
     * and the purchase state is read again first because it may have changed while the ad was
     * loading.
     */
    private final InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            // A failed load leaves no ad, so a later checkPurchase defers again.
            CustomizeActivity.this.interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            CustomizeActivity.this.interstitialAd = ad;
            // Without a pending check, the ad is only stored for the next checkPurchase call.
            if (!CustomizeActivity.this.pendingPurchaseCheck) {
                return;
            }
            // The flag is cleared before showing, so a later load does not show a second ad for
            // the same check.
            CustomizeActivity.this.pendingPurchaseCheck = false;
            if (AppUtils.isAdsRemoved(PurchaseStore.getInstance(CustomizeActivity.this.getApplicationContext()))) {
                return;
            }
            CustomizeActivity.this.interstitialAd.setFullScreenContentCallback(CustomizeActivity.this.adListener);
            CustomizeActivity.this.interstitialAd.show(CustomizeActivity.this);
        }
    };

    /**
     * Attached to each ad right before it is shown, by checkPurchase or by adLoadCallback.
     */
    private final FullScreenContentCallback adListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            CustomizeActivity.this.interstitialAd = null;
            // After dismissal the next ad is requested at once, so a later purchase check can show
            // it without deferring.
            AdManager.getInstance().requestAd(CustomizeActivity.this, CustomizeActivity.this.adLoadCallback);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            super.onAdFailedToShowFullScreenContent(error);
            CustomizeActivity.this.interstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            CustomizeActivity.this.interstitialAd = null;
        }
    };

    /**
     * Registers sixteen placeable component types with the dock, in the order given. Each entry
     * pairs a type with a colored and a gray symbol drawable, and the numbers are passed to
     * ComponentSpec as given. loadProfile, loadTemplate and removeCurrentComponent look types up
     * through dockPanel.findComponent, so the types they use come from this list.
     */
    private void loadComponentSpecs() {
        List<ComponentSpec> specs = new ArrayList<>();
        specs.add(new ComponentSpec(GamepadComponentType.JOYSTICK_MAIN, 1, R.drawable.joystick_symbol_main, R.drawable.joystick_symbol_main_gray, 1.45f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.JOYSTICK_SECOND, 1, R.drawable.joystick_symbol_second, R.drawable.joystick_symbol_second_gray, 1.45f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.POV, 1, R.drawable.digital_symbol, R.drawable.digital_symbol_gray, 1.45f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.ACTION_BUTTONS_FOUR, 1, R.drawable.action_buttons_four_symbol, R.drawable.action_buttons_four_symbol_gray, 1.45f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.ACTION_BUTTONS_TWO, 1, R.drawable.action_buttons_two_symbol, R.drawable.action_buttons_two_symbol_gray, 1.45f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.ACTION_BUTTONS_ONE, 1, R.drawable.action_buttons_one_symbol, R.drawable.action_buttons_one_symbol_gray, 1.45f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.TOUCH_PAD, 1, R.drawable.touch_pad_symbol, R.drawable.touch_pad_symbol_gray, 1.5f, 0.9f));
        specs.add(new ComponentSpec(GamepadComponentType.PS_BUTTON, 1, R.drawable.ps_button_symbol, R.drawable.ps_buttons_symbol_gray, 2.0f, 1.0f));
        specs.add(new ComponentSpec(GamepadComponentType.OPTIONS_BUTTON, 1, R.drawable.options_buttons_symbol, R.drawable.options_buttons_symbol_gray, 1.85f, 1.0f));
        specs.add(new ComponentSpec(GamepadComponentType.SHARE_BUTTON, 1, R.drawable.share_buttons_symbol, R.drawable.share_buttons_symbol_gray, 1.85f, 1.0f));
        specs.add(new ComponentSpec(GamepadComponentType.TRIGGER_BUTTON_LEFT, 1, R.drawable.left_trigger_symbol, R.drawable.left_trigger_symbol_gray, 1.85f, 1.0f));
        specs.add(new ComponentSpec(GamepadComponentType.TRIGGER_BUTTON_RIGHT, 1, R.drawable.right_trigger_symbol, R.drawable.right_trigger_symbol_gray, 1.85f, 1.0f));
        specs.add(new ComponentSpec(GamepadComponentType.SHOULDER_BUTTON_LEFT, 1, R.drawable.shoulder_button_left_symbol, R.drawable.shoulder_button_left_symbol_gray, 1.5f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.SHOULDER_BUTTON_RIGHT, 1, R.drawable.shoulder_button_right_symbol, R.drawable.shoulder_button_right_symbol_gray, 1.5f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT, 1, R.drawable.volume_button_left_symbol, R.drawable.volume_button_left_symbol_gray, 1.5f, 0.75f));
        specs.add(new ComponentSpec(GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT, 1, R.drawable.volume_button_right_symbol, R.drawable.volume_button_right_symbol_gray, 1.5f, 0.75f));
        dockPanel.loadComponents(specs);
    }

    /**
     * Maps each type registered in loadComponentSpecs to the full-size drawable shown inside its
     * placed view; any other type yields -1.
     */
    private int getComponentBackgroundRes(GamepadComponentType type) {
        if (type == GamepadComponentType.JOYSTICK_MAIN) {
            return R.drawable.analog_main;
        }
        if (type == GamepadComponentType.JOYSTICK_SECOND) {
            return R.drawable.analog_second;
        }
        if (type == GamepadComponentType.POV) {
            return R.drawable.directional_pad;
        }
        if (type == GamepadComponentType.ACTION_BUTTONS_FOUR) {
            return R.drawable.action_buttons_four;
        }
        if (type == GamepadComponentType.ACTION_BUTTONS_TWO) {
            return R.drawable.action_buttons_two;
        }
        if (type == GamepadComponentType.ACTION_BUTTONS_ONE) {
            return R.drawable.action_buttons_one;
        }
        if (type == GamepadComponentType.TOUCH_PAD) {
            return R.drawable.touch_pad;
        }
        if (type == GamepadComponentType.PS_BUTTON) {
            return R.drawable.button_ps;
        }
        if (type == GamepadComponentType.OPTIONS_BUTTON) {
            return R.drawable.button_options;
        }
        if (type == GamepadComponentType.SHARE_BUTTON) {
            return R.drawable.button_share;
        }
        if (type == GamepadComponentType.TRIGGER_BUTTON_LEFT) {
            return R.drawable.button_left_trigger;
        }
        if (type == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            return R.drawable.button_right_trigger;
        }
        if (type == GamepadComponentType.SHOULDER_BUTTON_LEFT) {
            return R.drawable.shoulder_left_customize_button;
        }
        if (type == GamepadComponentType.SHOULDER_BUTTON_RIGHT) {
            return R.drawable.shoulder_right_customize_button;
        }
        if (type == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT) {
            return R.drawable.software_volume_left_customize_button;
        }
        if (type == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT) {
            return R.drawable.software_volume_right_customize_button;
        }
        return -1;
    }

    /**
     * Picks the resize wrapper by type. The PS, options, share and trigger buttons get
     * WrappedComponentView, shoulder and volume buttons get HorizontalResizeLayout, and the touch
     * pad gets FullResizeLayout. Sticks, POV and action buttons get a plain CornerResizeLayout.
     * The width and height passed in are the type's default size, not the placed size, which
     * arrives separately as layout params.
     */
    private CornerResizeLayout createComponentView(ComponentSpec spec, int viewWidth, int viewHeight) {
        GamepadComponentType type = spec.getComponentType();
        Context context = getApplicationContext();
        if (type == GamepadComponentType.PS_BUTTON || type == GamepadComponentType.SHARE_BUTTON
                || type == GamepadComponentType.OPTIONS_BUTTON || type == GamepadComponentType.TRIGGER_BUTTON_LEFT
                || type == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            return new WrappedComponentView(context, spec, viewWidth, viewHeight);
        }
        if (type == GamepadComponentType.SHOULDER_BUTTON_LEFT || type == GamepadComponentType.SHOULDER_BUTTON_RIGHT
                || type == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT || type == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT) {
            return new HorizontalResizeLayout(context, spec, viewWidth, viewHeight);
        }
        if (type == GamepadComponentType.TOUCH_PAD) {
            return new FullResizeLayout(context, spec, viewWidth, viewHeight);
        }
        return new CornerResizeLayout(context, spec, viewWidth, viewHeight);
    }

    /**
     * Builds the content view that fills its wrapper; addComponentView sets the component drawable
     * on it as a background.
     */
    private ImageView createComponentImageView() {
        ImageView imageView = new ImageView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Both size getters build fresh default params on each call, so addComponentView computes the
     * defaults twice per component.
     */
    private int getComponentHeight(GamepadComponentType type) {
        return getDefaultLayoutParams(type).height;
    }

    private int getComponentWidth(GamepadComponentType type) {
        return getDefaultLayoutParams(type).width;
    }

    /**
     * Rebuilds a saved placement with the position stored as left and top margins, the same
     * encoding getTemplateLayoutParams produces. For example, x 120, y 40, width 200 and height
     * 150 give a 200 by 150 view with left margin 120 and top margin 40.
     */
    private RelativeLayout.LayoutParams toLayoutParams(GamepadComponentProfile componentProfile) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(componentProfile.getWidth(), componentProfile.getHeight());
        params.setMargins(componentProfile.getX(), componentProfile.getY(), 0, 0);
        return params;
    }

    /**
     * Reads the size and position of a reference view in the activity layout for a template
     * component. Positions come from getX and getY, so they are only valid after layout;
     * loadTemplate runs from the chooser result, and the chooser opens after the first layout
     * pass.
     */
    private RelativeLayout.LayoutParams getTemplateLayoutParams(GamepadComponentType type) {
        ViewGroup.LayoutParams rawParams;
        RelativeLayout.LayoutParams templateParams;
        View component;
        // types without their own template view fall back to the left analog stick
        int referenceId = R.id.leftAnalogStick;
        if (type == GamepadComponentType.JOYSTICK_MAIN) {
            referenceId = R.id.leftAnalogStick;
        } else if (type == GamepadComponentType.JOYSTICK_SECOND) {
            referenceId = R.id.rightAnalogStick;
        } else if (type == GamepadComponentType.POV) {
            // Only the jump template uses the left POV position; every other template uses the
            // right one. templateName is non-null here because loadTemplate checks it.
            if (templateName.equals(getResources().getString(R.string.jumpTemplate))) {
                referenceId = R.id.leftPovStick;
            } else {
                referenceId = R.id.rightPovStick;
            }
        } else if (type == GamepadComponentType.PS_BUTTON) {
            referenceId = R.id.psButton;
        } else if (type == GamepadComponentType.OPTIONS_BUTTON) {
            referenceId = R.id.startButton;
        } else if (type == GamepadComponentType.SHARE_BUTTON) {
            referenceId = R.id.menuButton;
        } else if (type == GamepadComponentType.TRIGGER_BUTTON_LEFT) {
            referenceId = R.id.triggerButtonLeft;
        } else if (type == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            referenceId = R.id.triggerButtonRight;
        } else if (type == GamepadComponentType.ACTION_BUTTONS_FOUR || type == GamepadComponentType.ACTION_BUTTONS_TWO
                || type == GamepadComponentType.ACTION_BUTTONS_ONE) {
            referenceId = R.id.actionButtons;
        }

        // Shoulder buttons take only their position from the template view. Their size comes from
        // the scaled shoulder drawable when it loads, and otherwise from the template view's
        // params.
        if (type == GamepadComponentType.SHOULDER_BUTTON_LEFT || type == GamepadComponentType.SHOULDER_BUTTON_RIGHT) {
            Drawable templateOverlay = ContextCompat.getDrawable(this, R.drawable.reference_drawable_shoulder);
            if (type == GamepadComponentType.SHOULDER_BUTTON_LEFT) {
                rawParams = findViewById(R.id.shoulderButtonLeft).getLayoutParams();
            } else {
                rawParams = findViewById(R.id.shoulderButtonRight).getLayoutParams();
            }
            templateParams = (RelativeLayout.LayoutParams) rawParams;
            int viewParamWidth = templateParams.width;
            int viewParamHeight = templateParams.height;
            View shoulderButton;
            if (type == GamepadComponentType.SHOULDER_BUTTON_LEFT) {
                shoulderButton = findViewById(R.id.shoulderButtonLeft);
            } else {
                shoulderButton = findViewById(R.id.shoulderButtonRight);
            }
            // the position is adjusted on a detached copy so the template button itself stays in place
            component = new View(this);
            component.setX(shoulderButton.getX());
            component.setY(shoulderButton.getY());
            // Copied so that the width and height changes below do not resize the template view.
            templateParams = new RelativeLayout.LayoutParams(templateParams);

            if (templateOverlay != null) {
                viewParamWidth = (int) (templateOverlay.getIntrinsicWidth() * AppUtils.getScaleFactor(screenWidthDp));
                viewParamHeight = (int) (templateOverlay.getIntrinsicHeight() * AppUtils.getScaleFactor(screenWidthDp));
                // A button right of the left edge is shifted left by its own width, so its right
                // edge lands on the template's x. For example, x 900 and width 300 give x 600; a
                // button at x 0 stays put.
                if (component.getX() > 0) {
                    component.setX(component.getX() - viewParamWidth);
                }
            }

            templateParams.width = viewParamWidth;
            templateParams.height = viewParamHeight;
        } else {
            component = findViewById(referenceId);
            rawParams = findViewById(referenceId).getLayoutParams();
            templateParams = (RelativeLayout.LayoutParams) rawParams;
        }

        // Fresh params keep only width and height. The position becomes margins, with float
        // coordinates truncated to whole pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(templateParams.width, templateParams.height);
        params.setMargins((int) component.getX(), (int) component.getY(), 0, 0);
        return params;
    }

    /**
     * Returns a new params object each time, so callers can change it without resizing the hidden
     * reference views. Shoulder and volume buttons scale the shoulder drawable by one factor. For
     * example, an intrinsic width of 200 at factor 1.5 gives 300 px. The touch pad scales its own
     * drawable by the same factor. Fixed pixel sizes are used only when the drawable cannot be
     * loaded.
     */
    private RelativeLayout.LayoutParams getDefaultLayoutParams(GamepadComponentType type) {
        ViewGroup.LayoutParams layoutParams;
        RelativeLayout.LayoutParams transferParams;
        // Default reference for the types not matched below: the PS, options, share and trigger
        // buttons.
        int referenceViewId = R.id.menuButtonComponent;

        if (type == GamepadComponentType.JOYSTICK_MAIN || type == GamepadComponentType.JOYSTICK_SECOND || type == GamepadComponentType.POV) {
            referenceViewId = R.id.directionComponent;
            layoutParams = findViewById(referenceViewId).getLayoutParams();
        } else if (type == GamepadComponentType.SHOULDER_BUTTON_LEFT || type == GamepadComponentType.SHOULDER_BUTTON_RIGHT
                || type == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT || type == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reference_drawable_shoulder);
            if (drawable != null) {
                int width = (int) (drawable.getIntrinsicWidth() * AppUtils.getScaleFactor(screenWidthDp));
                int height = (int) (drawable.getIntrinsicHeight() * AppUtils.getScaleFactor(screenWidthDp));
                layoutParams = new RelativeLayout.LayoutParams(width, height);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(300, 125);
            }
            transferParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
            return transferParams;
        } else if (type == GamepadComponentType.TOUCH_PAD) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.touch_pad);
            if (drawable != null) {
                int width = (int) (drawable.getIntrinsicWidth() * AppUtils.getScaleFactor(screenWidthDp));
                int height = (int) (drawable.getIntrinsicHeight() * AppUtils.getScaleFactor(screenWidthDp));
                layoutParams = new RelativeLayout.LayoutParams(width, height);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(300, 250);
            }
            transferParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
            return transferParams;
        } else if (type == GamepadComponentType.ACTION_BUTTONS_ONE || type == GamepadComponentType.ACTION_BUTTONS_TWO
                || type == GamepadComponentType.ACTION_BUTTONS_FOUR) {
            referenceViewId = R.id.actionComponent;
            layoutParams = findViewById(referenceViewId).getLayoutParams();
        } else {
            layoutParams = findViewById(referenceViewId).getLayoutParams();
        }
        // Copies only width and height from the reference view, leaving its rules and margins
        // behind, so the result sits at the surface's top-left until margins are set.
        transferParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        return transferParams;
    }

    /**
     * Registers this activity with the dock and the edit bar only on the first successful profile
     * choice, so their events reach it only after a profile exists.
     */
    private void initDockAndBar() {
        if (!profileInitialized) {
            profileInitialized = true;
            dockPanel.addComponentListener(this);
            editBar.addListener(this);
        }
    }

    /**
     * Only closes the error dialog; components placed before the failure stay on the surface.
     */
    private static void dismissLoadError(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Full-version users are never prompted. If the ad from adLoadCallback has not arrived
     * yet, the check is deferred and run by adLoadCallback when it does arrive. Exceptions are
     * swallowed, so a failed check leaves the editor running.
     */
    private void checkPurchase() {
        try {
            if (AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplicationContext()))) {
                return;
            }
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(adListener);
                interstitialAd.show(this);
            } else {
                pendingPurchaseCheck = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Discards unsaved changes by closing the editor without saving.
     */
    private void dismissAndFinish(DialogInterface dialog, int which) {
        dialog.cancel();
        finish();
    }

    private static void dismissBackDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Deletes the stored profile, clears the surface and the dock selection, then opens the
     * profile chooser again. Cancelling that chooser finishes the activity through
     * onActivityResult.
     */
    private void deleteCurrentProfile(DialogInterface dialog, int which) {
        preferenceManager.deleteProfile(profileName);
        dragSurfaceLayout.removeAllEditableComponents();
        dockPanel.resetComponents();
        dockPanel.expand();
        dialog.cancel();
        showCreateProfile();
    }

    private static void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Removal happens only when the dock has a spec for the dragged item's type. The dock
     * selection is cleared before the view is removed, and the screen then returns to idle.
     */
    private void removeCurrentComponent(DialogInterface dialog, int which) {
        DragSurfaceLayout.EditableComponent draggedComponent = dragSurfaceLayout.getCurrentDraggedItem();
        ComponentSpec spec = dockPanel.findComponent(draggedComponent.getComponentType());
        if (spec != null) {
            dockPanel.deselectComponent(spec);
            dragSurfaceLayout.removeCurrentEditedComponent();
            applyAction(CustomizeAction.IDLE);
        }
    }

    private static void dismissRemoveDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Places every saved component of profileName at its stored position and marks its type
     * selected in the dock. The dock collapses only when at least one component was saved, so an
     * empty profile keeps the dock open for picking.
     */
    private void loadProfile() {
        try {
            List<GamepadComponentProfile> profiles = preferenceManager.loadProfilePreferences(profileName);
            if (profiles.size() > 0) {
                dockPanel.collapse();
            }
            for (GamepadComponentProfile componentProfile : profiles) {
                RelativeLayout.LayoutParams params = toLayoutParams(componentProfile);
                ComponentSpec spec = dockPanel.findComponent(componentProfile.getType());
                dockPanel.selectComponent(spec);
                addComponentView(spec, params);
            }
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.loadProfileProblem))
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> CustomizeActivity.dismissLoadError(dialog, id));
            builder.create().show();
        }
        // Raised again after views were added, so the dock and edit bar are drawn above their
        // siblings.
        dockPanel.bringToFront();
        editBar.bringToFront();
    }

    /**
     * Places each template component at its reference view's position; with no template name, only
     * the re-raising runs.
     */
    private void loadTemplate() {
        if (templateName != null) {
            dockPanel.collapse();
            for (GamepadComponentType type : ProfileTemplates.getComponentTypes(templateName)) {
                RelativeLayout.LayoutParams params = getTemplateLayoutParams(type);
                ComponentSpec spec = dockPanel.findComponent(type);
                dockPanel.selectComponent(spec);
                addComponentView(spec, params);
            }
        }
        dockPanel.bringToFront();
        editBar.bringToFront();
    }

    /**
     * Stores every component on the surface under profileName, then clears the modified flag so
     * onBackPressed and onSave treat the layout as saved.
     */
    private void saveProfile() {
        List<GamepadComponentProfile> componentProfiles = dragSurfaceLayout.getAllGamepadComponentsForProfile();
        preferenceManager.saveProfilePreferences(profileName, componentProfiles);
        dragSurfaceLayout.resetModified();
    }

    /**
     * IDLE clears any edit selection, shows the view-mode bar aligned right and shows the dock.
     * EDITING switches the bar to edit mode and hides the dock while a component is adjusted.
     * Other actions do nothing.
     */
    private void applyAction(CustomizeAction action) {
        switch (action) {
            case IDLE:
                dragSurfaceLayout.clearEditState();
                editBar.showViewMode();
                editBar.alignRight();
                dockPanel.showPanel();
                break;
            case EDITING:
                editBar.showEditMode();
                dockPanel.hidePanel();
                break;
            default:
                break;
        }
    }

    /**
     * An overlapping component disables accepting, and finishing a drag moves the screen into
     * editing mode.
     */
    private void setupEditListeners() {
        dragSurfaceLayout.addDragListener(new DragSurfaceLayout.EditStateListener() {
            @Override
            public void onOverlapChanged(boolean hasOverlap) {
                editBar.setAcceptableStatus(!hasOverlap);
            }

            @Override
            public void onDragFinished() {
                applyAction(CustomizeAction.EDITING);
            }
        });
    }

    /**
     * Clears the first-layout flag and any queued purchase check, so no ad shows over the chooser.
     * The request code is CHOOSE_PROFILE's ordinal, which onActivityResult maps back through
     * activityResults.
     */
    private void showCreateProfile() {
        showProfileDialogOnLayout = false;
        handler.removeCallbacks(checkPurchaseRunnable);
        startActivityForResult(new Intent(this, CreateProfileActivity.class),
                activityResults[ActivityResult.CHOOSE_PROFILE.ordinal()].ordinal());
    }

    /**
     * Builds one placed component: the default size goes to the wrapper, while params set its
     * actual size and position. Params are set before addView so the surface lays the view out
     * with them.
     */
    private void addComponentView(ComponentSpec spec, RelativeLayout.LayoutParams params) {
        int backgroundRes = getComponentBackgroundRes(spec.getComponentType());
        int width = getComponentWidth(spec.getComponentType());
        int height = getComponentHeight(spec.getComponentType());

        ImageView imageView = createComponentImageView();
        imageView.setBackgroundResource(backgroundRes);

        CornerResizeLayout gamepadComponentView = createComponentView(spec, width, height);
        gamepadComponentView.setLayoutParams(params);
        gamepadComponentView.setContentView(imageView);

        dragSurfaceLayout.addView(gamepadComponentView);
    }

    /**
     * The edit bar's cancel asks whether to remove the component being edited; answering no leaves
     * both the component and edit mode unchanged.
     */
    @Override
    public void onCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.removeComponent));
        builder.setMessage(getString(R.string.removeComponentHint))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.remove), (dialog, id) -> removeCurrentComponent(dialog, id))
                .setNegativeButton(getString(R.string.no), (dialog, id) -> dismissRemoveDialog(dialog, id));
        builder.create().show();
    }

    /**
     * The grid overlay is visible only in grid mode; INVISIBLE hides it but keeps its layout
     * space.
     */
    @Override
    public void onDragModeChanged(DragMode dragMode) {
        dragSurfaceLayout.setDragMode(dragMode);
        gridOverlayView.setVisibility(dragMode == DragMode.GRID_MODE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Asks for confirmation before deleting the whole profile; deleteCurrentProfile does the work.
     */
    @Override
    public void onDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.deleteProfile));
        builder.setMessage(getString(R.string.deleteProfileHint))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes), (dialog, id) -> deleteCurrentProfile(dialog, id))
                .setNegativeButton(getString(R.string.no), (dialog, id) -> dismissDeleteDialog(dialog, id));
        builder.create().show();
    }

    @Override
    public void onAccept() {
        applyAction(CustomizeAction.IDLE);
    }

    /**
     * Adds a component of the picked type at default size with no margins, so it appears at the
     * surface's top-left corner.
     */
    @Override
    public void onComponentSelected(ComponentSpec spec) {
        vibrator.vibrate(shortVibrateMs);
        dockPanel.collapse();
        RelativeLayout.LayoutParams params = getDefaultLayoutParams(spec.getComponentType());
        addComponentView(spec, params);
    }

    /**
     * Overlaps block saving even when there are changes, and a red message is shown. A modified
     * layout without overlaps is saved, with a long vibration and a green message naming the
     * profile. An unmodified layout returns with no message.
     */
    @Override
    public void onSave() {
        String message;
        int color;

        if (dragSurfaceLayout.hasAnyOverlap()) {
            message = getString(R.string.resolveConflicts);
            color = R.color.colorRed;
        } else if (dragSurfaceLayout.isModified()) {
            saveProfile();
            vibrator.vibrate(longVibrateMs);
            message = String.format(getString(R.string.successfullySaved), profileName);
            color = R.color.colorGreen;
        } else {
            return;
        }

        AppUtils.showMessage(this, message, ContextCompat.getColor(this, color));
    }

    /**
     * Handles only the profile chooser's result. On success it registers listeners and reads the
     * type, name and template from the result. NEW creates an empty stored profile. TEMPLATE
     * creates the profile, places the template and saves at once, so the template is stored even
     * if the user leaves. Any other type loads the saved layout and clears the modified flag so it
     * counts as unchanged. The purchase check is queued 3.5 s later. Any result other than OK
     * closes the editor, so it never runs without a profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResults[requestCode] != ActivityResult.CHOOSE_PROFILE) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            initDockAndBar();
            dragSurfaceLayout.resetModified();
            profileType = (ProfileType) data.getSerializableExtra(IntentMsg.PROFILE_TYPE.toString());
            profileName = data.getStringExtra(IntentMsg.PROFILE_NAME.toString());
            templateName = data.getStringExtra(IntentMsg.TEMPLATE_NAME.toString());

            if (profileType == ProfileType.NEW) {
                preferenceManager.createProfile(profileName);
            } else if (profileType == ProfileType.TEMPLATE) {
                preferenceManager.createProfile(profileName);
                loadTemplate();
                saveProfile();
            } else {
                loadProfile();
                dragSurfaceLayout.resetModified();
            }

            // Only OLD reports the profile as loaded; every other type reports it as created.
            int messageRes = profileType == ProfileType.OLD ? R.string.successfullyLoaded : R.string.successfullyCreated;
            String message = String.format(getString(messageRes), profileName);
            AppUtils.showMessage(this, message, ContextCompat.getColor(this, R.color.colorGreen));

            handler.postDelayed(checkPurchaseRunnable, 3500);
        } else {
            finish();
        }
    }

    /**
     * Created with the activity on the main thread. It runs the delayed purchase check, which
     * showCreateProfile and onDestroy remove.
     */
    final Handler handler = new Handler();
    Runnable checkPurchaseRunnable = this::checkPurchase;

    /**
     * Unsaved changes bring up a discard prompt; otherwise the editor closes at once.
     */
    @Override
    public void onBackPressed() {
        if (dragSurfaceLayout.isModified()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.discardChanges));
            builder.setMessage(getString(R.string.discardChangesHint))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.yes), (dialog, id) -> CustomizeActivity.this.dismissAndFinish(dialog, id))
                    .setNegativeButton(getString(R.string.no), (dialog, id) -> CustomizeActivity.dismissBackDialog(dialog, id));
            builder.create().show();
        } else {
            finish();
        }
    }

    /**
     * Order matters here. The surface receives the grid cell size before any component is placed.
     * The specs are registered before any profile can load. The chooser waits for the first global
     * layout so that template positions can be measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);

        // Loading starts only for users without the full version; adLoadCallback receives the
        // result.
        if (!AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplicationContext()))) {
            AdManager.getInstance().requestAd(this, adLoadCallback);
        }

        preferenceManager = PreferenceManager.getInstance(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        activityResults = ActivityResult.values();
        // Smallest width stays the same on rotation, so the scale factor does too.
        screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;

        rootView = (RelativeLayout) findViewById(R.id.customizeRootView);
        gridOverlayView = (GridOverlayView) findViewById(R.id.gridOverlayView);
        dragSurfaceLayout = (DragSurfaceLayout) findViewById(R.id.dragSurface);
        // The surface uses the same cell width and height that the overlay reports.
        dragSurfaceLayout.setGridCellSize(new Point(gridOverlayView.getGridCellWidth(), gridOverlayView.getGridCellHeight()));
        dockPanel = (DockPanel) findViewById(R.id.dockPanelControl);
        editBar = (EditBar) findViewById(R.id.editBar);

        loadComponentSpecs();
        setupEditListeners();
        getWindow().getDecorView().setSystemUiVisibility(immersiveUiFlags);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Runs only once: it unregisters itself on the first layout pass, then opens the chooser
     * unless one was already opened.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (showProfileDialogOnLayout) {
                showCreateProfile();
            }
        }
    };

    /**
     * Drops any pending purchase check so none runs after destruction.
     */
    @Override
    protected void onDestroy() {
        preferenceManager = null;
        dragSurfaceLayout.removeAllViews();
        handler.removeCallbacks(checkPurchaseRunnable);
        super.onDestroy();
    }

    /**
     * Reapplies immersive mode whenever the window regains focus, for example after a dialog
     * closes, since the bars can reappear while focus is elsewhere.
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        if (focused) {
            getWindow().getDecorView().setSystemUiVisibility(immersiveUiFlags);
        }
    }
}
