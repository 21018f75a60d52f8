/*
 * Shows a vertical list of six help topics and opens each topic's own activity when it is tapped.
 * buildGuideItems fixes the topics and their order, each pairing a heading, text, image and target
 * activity class. HelpAdapter renders them in a RecyclerView, and its click callback routes to
 * openGuideActivity. The toolbar's up arrow finishes this screen.
 */
package com.bellarex.shockpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.HelpAdapter;

import model.HelpItem;

public class HelpActivity extends AppCompatActivity {
    private RecyclerView recyclerView;


    /**
     * List order is display order: introduction, connection, installation, customize, FAQ,
     * troubleshooting.
     */
    private List<HelpItem> buildGuideItems() {
        List<HelpItem> guideItems = new ArrayList<>();
        guideItems.add(new HelpItem(
                getResources().getString(R.string.help_introduction_heading),
                getResources().getString(R.string.help_introduction_text),
                R.drawable.introduction_help,
                IntroductionGuideActivity.class));

        guideItems.add(new HelpItem(
                getResources().getString(R.string.connection_guide_heading),
                getResources().getString(R.string.connection_guide_text),
                R.drawable.connection_help,
                ConnectionGuideActivity.class));

        guideItems.add(new HelpItem(
                getResources().getString(R.string.installation_guide_heading),
                getResources().getString(R.string.installation_guide_text),
                R.drawable.installation_help,
                InstallationGuideActivity.class));

        guideItems.add(new HelpItem(
                getResources().getString(R.string.customize_guide_heading),
                getResources().getString(R.string.customize_guide_text),
                R.drawable.customize_help,
                CustomizeGuideActivity.class));

        guideItems.add(new HelpItem(
                getResources().getString(R.string.faq_guide_heading),
                getResources().getString(R.string.faq_guide_text),
                R.drawable.faq_help,
                FaqActivity.class));

        guideItems.add(new HelpItem(
                getResources().getString(R.string.troubleshooting_guide_heading),
                getResources().getString(R.string.troubleshooting_guide_text),
                R.drawable.troubleshooting_help,
                TroubleshootingActivity.class));

        return guideItems;
    }


    /**
     * Starts the topic's activity with an explicit intent built from the clicked view's context.
     * No result is expected back.
     */
    private void openGuideActivity(View view, int position, Class<?> activityClass) {
        Intent intent = new Intent(view.getContext(), activityClass);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow is enabled only when the action bar exists, that is after
        // setSupportActionBar succeeds.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        List<HelpItem> guideItems = buildGuideItems();
        HelpAdapter adapter = new HelpAdapter(guideItems);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The callback receives the activity class stored in the tapped HelpItem and passes it on
        // unchanged.
        adapter.setOnItemClickListener((view, position, activityToOpen) -> openGuideActivity(view, position, activityToOpen));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // The up arrow closes this screen and returns to the previous one. Every item still
            // goes on to the superclass, and its result is returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
