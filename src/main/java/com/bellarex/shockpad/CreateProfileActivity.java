/*
 * Lets the user pick a saved profile, pick a template for a new profile, or start a blank new
 * profile, and returns the choice to the caller as an OK result. The list shows template names
 * first, then saved profile names. Tapping a saved profile finishes at once. Tapping a template,
 * or the new-profile button, swaps the list layout for a name-entry layout. profileType and
 * templateName carry the choice between these steps, finishWithResult writes them into the result
 * intent, and cancel resets them to NEW and an empty template name.
 */
package com.bellarex.shockpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.enumeration.ProfileType;
import com.bellarex.shockpad.preference.PreferenceManager;

import java.util.ArrayList;

import base.BaseActivity;

import adapter.ProfileAdapter;

import util.AppUtils;

public class CreateProfileActivity extends BaseActivity {
    private ListView profileListView;
    private ProfileAdapter<String> profileAdapter;

    private LinearLayout chooseTemplateLayout;
    private LinearLayout createNewLayout;
    private Button newProfileButton;
    private Button newProfileCancelButton;
    private Button newProfileCreateButton;
    private EditText profileNameInput;
    private TextView hintHeading;
    /**
     * Starts as NEW. A list click sets it to TEMPLATE or OLD, and the new-profile button or cancel
     * sets it back to NEW. Whatever it holds is sent as the PROFILE_TYPE extra.
     */
    private ProfileType profileType = ProfileType.NEW;
    /**
     * Holds the text of the last clicked template item and stays empty otherwise. Only resetToNew
     * clears it, so it keeps its value until cancel is pressed.
     */
    private String templateName = "";

    /**
     * The listeners are built once as fields, each delegating to a private handler, and onCreate
     * attaches them to the list and buttons.
     */
    private final AdapterView.OnItemClickListener itemClickListener =
            (parent, view, position, id) -> onProfileItemClick(parent, view, position, id);
    private final View.OnClickListener newProfileClickListener =
            view -> onNewProfileClick(view);
    private final View.OnClickListener cancelClickListener =
            view -> onCancelClick(view);
    private final View.OnClickListener createClickListener =
            view -> onCreateClick(view);


    //-------------------------------------------------------------
    private void loadProfileNames() {    // fills adapter with all old profile names saved in the preferences
        PreferenceManager prefManager = PreferenceManager.getInstance(this.getApplicationContext());

        // Runs after addTemplateNames, so saved profiles are appended below the four template
        // rows.
        profileAdapter.addAll(prefManager.profileNameModel.getProfileNameList());
    }


    private void addTemplateNames() {    // adds template values to the adapter
        profileAdapter.add(getResources().getString(R.string.standardTemplate));
        profileAdapter.add(getResources().getString(R.string.shooterTemplate));
        profileAdapter.add(getResources().getString(R.string.jumpTemplate));
        profileAdapter.add(getResources().getString(R.string.racingTemplate));
    }


    private void setHintText(String text) {
        hintHeading.setText(text);
    }


    /**
     * Compares against every adapter row, template names included, ignoring case. If "Fps" is
     * already listed, "FPS" is reported as taken, and so is any name equal to a template's text.
     * The loop stops at the first match.
     */
    private boolean isNameAvailable(String name) {    // true if name is not already used, false if it is already used
        boolean isAvailable = true;

        for(int i = 0; i < profileAdapter.getCount(); i++) {
            if (name.equalsIgnoreCase(profileAdapter.getItemText(i))) {    // name already used
                isAvailable = false;
                break;
            }
        }

        return isAvailable;
    }


    private void onProfileItemClick(AdapterView<?> parent, View view, int position, long id) {
        String itemText = profileAdapter.getItem(position);

        if(itemText != null) {
            // An item counts as a template when its text contains the template prefix string
            // anywhere; every other item counts as a saved profile.
            profileType = itemText.contains(getResources().getString(R.string.templatePrefix)) ?
                    ProfileType.TEMPLATE : ProfileType.OLD;

            if(profileType == ProfileType.TEMPLATE) {
                // Remembered here so finishWithResult can send it once the user has entered a name
                // for the new profile.
                templateName = itemText;
                setHintText(getResources().getString(R.string.customizeProfileTemplate));
                showCreateNew();
            } else {
                // A saved profile needs no name entry, so its own text is returned as the profile
                // name.
                finishWithResult(itemText, profileType);
            }
        }
    }


    private void onNewProfileClick(View view) {
        setHintText(getResources().getString(R.string.createNewProfile));
        profileType = ProfileType.NEW;
        showCreateNew();
    }


    private void onCancelClick(View view) {
        resetToNew();
        showChooseTemplate();
    }


    private void onCreateClick(View view) {
        String profileName = profileNameInput.getText().toString();
        int textResId = R.string.enterValidProfileName;    // error message

        // Length is checked before availability, so an empty or overlong name always shows
        // enterValidProfileName. For example, a 16-character name never reaches the duplicate
        // check.
        if(isValidName(profileName)) {    // restrict length, must not be empty
            if (isNameAvailable(profileName)) {    // must not be already used
                finishWithResult(profileName, profileType);
                return;

            } else {
                // Reached only for a valid name already in the list; the error text switches to
                // profileAlreadyExists.
                textResId = R.string.profileAlreadyExists;
            }
        }

        // Reached only on failure, so the activity stays open and the user can edit the name.
        AppUtils.showMessage(this, getString(textResId), ContextCompat.getColor(this, R.color.colorRed));    // shows error message
    }


    private void finishWithResult(String profileName, ProfileType profileType) {
        Intent newProfileIntent = new Intent();

        newProfileIntent.putExtra(IntentMsg.PROFILE_TYPE.toString(), profileType);
        newProfileIntent.putExtra(IntentMsg.PROFILE_NAME.toString(), profileName);
        // Sent for every profile type: an empty string unless a template was chosen before this
        // result.
        newProfileIntent.putExtra(IntentMsg.TEMPLATE_NAME.toString(), templateName);

        setResult(Activity.RESULT_OK, newProfileIntent);

        // Closes the screen and hands the OK result and intent back to the activity that started
        // it.
        finish();
    }


    private void resetToNew() {
        profileType = ProfileType.NEW;
        templateName = "";
    }


    private void showChooseTemplate() {
        createNewLayout.setVisibility(View.GONE);
        chooseTemplateLayout.setVisibility(View.VISIBLE);
    }


    private void showCreateNew() {
        chooseTemplateLayout.setVisibility(View.GONE);
        createNewLayout.setVisibility(View.VISIBLE);
    }


    private boolean isValidName(String name) {    // restrict length, must not be empty
        // Accepts 1 to 15 characters, counted by String.length. "MyProfile" (9) passes and a
        // 16-character name fails. Spaces count as characters, so " " is accepted.
        return !name.isEmpty() && name.length() <= 15;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);
        setFinishOnTouchOutside(false);    // do not exit activity when touched outside of activity

        profileListView = findViewById(R.id.profileListView);
        // The adapter starts with an empty list and is filled by addTemplateNames and
        // loadProfileNames below.
        profileAdapter =
                new ProfileAdapter<String>(this,
                        R.layout.profile_row, new ArrayList<String>());
        profileListView.setAdapter(profileAdapter);
        profileListView.setOnItemClickListener(itemClickListener);

        chooseTemplateLayout = findViewById(R.id.chooseTemplateLayout);
        createNewLayout = findViewById(R.id.createNewLayout);
        hintHeading = findViewById(R.id.textViewProfileHintHeading);
        profileNameInput = findViewById(R.id.editTextProfileName);
        newProfileButton = findViewById(R.id.btnNewProfile);
        newProfileButton.setOnClickListener(newProfileClickListener);
        newProfileCancelButton = findViewById(R.id.btnNewProfileCancel);
        newProfileCancelButton.setOnClickListener(cancelClickListener);
        newProfileCreateButton = findViewById(R.id.btnNewProfileCreate);
        newProfileCreateButton.setOnClickListener(createClickListener);

        // Insertion order is list order, so templates must be added before saved profiles to
        // appear above them.
        addTemplateNames();    // first templates then user profiles
        loadProfileNames();

        finishSetup();
    }
}
