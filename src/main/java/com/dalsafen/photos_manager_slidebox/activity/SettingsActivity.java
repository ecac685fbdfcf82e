package com.dalsafen.photos_manager_slidebox.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.utils.Constant;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.util.Calendar;

public class SettingsActivity extends BasicActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView version_name_textView, copyrightyear, review_btn, contact_us_btn, privacyPolicy_textView, termsCondition_textView, instructions_btn, feedback_btn, slidebox_share_btn, faq_textView;
    ImageView cross_btn;
    String sUrl = "http://www.vendor.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
        ImageView home_btn = findViewById(R.id.home_btn);
        home_btn.setOnClickListener(this);
        instructions_btn = findViewById(R.id.instructions_btn);
        version_name_textView = findViewById(R.id.version_name_textView);
        review_btn = findViewById(R.id.review_btn);
        contact_us_btn = findViewById(R.id.contact_us_btn);
        privacyPolicy_textView = findViewById(R.id.privacyPolicy_textView);
        termsCondition_textView = findViewById(R.id.termsCondition_textView);
        feedback_btn = findViewById(R.id.feedback_btn);
        slidebox_share_btn = findViewById(R.id.slidebox_share_btn);
        faq_textView = findViewById(R.id.faq_textView);
        copyrightyear = findViewById(R.id.copyrightyear);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        copyrightyear.setText(" " + String.valueOf(year) + " ");
        cross_btn = findViewById(R.id.cross_btn);
        // Util.getAppVersion supplies the version text that is appended after the localized label.
        version_name_textView.setText(getResources().getString(R.string.version) + " " + Util.getAppVersion(this));
        cross_btn.setOnClickListener(this);
        review_btn.setOnClickListener(this);
        contact_us_btn.setOnClickListener(this);
        slidebox_share_btn.setOnClickListener(this);
        termsCondition_textView.setOnClickListener(this);
        privacyPolicy_textView.setOnClickListener(this);
        faq_textView.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
        instructions_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_btn:
                String applicationId = getPackageName();
                try {
                    // The market: scheme opens the store app; when no activity handles it,
                    // ActivityNotFoundException falls back to the same listing over https, and
                    // request codes 2 and 3 tell the two paths apart.
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId)), 2);
                } catch (ActivityNotFoundException anfe) {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationId)), 3);
                }
                break;
            case R.id.contact_us_btn:
            // Contact and feedback share one handler, and both open the mail flow in
            // shareFeedback.
            case R.id.feedback_btn:
                shareFeedback(this);
                break;
            case R.id.slidebox_share_btn:
                ShareApp();
                break;
            case R.id.privacyPolicy_textView:
                Util.openURL(this, Constant.privacy_policy);
                break;
            case R.id.termsCondition_textView:
                Util.openURL(this, Constant.terms_Condition);
                break;
            case R.id.cross_btn:
                SettingsActivity.this.finish();
                break;
            case R.id.home_btn:
                Intent intent = new Intent(this, MainActivity.class);
                // Same task-clearing restart as in InstructionsActivity, leaving MainActivity
                // alone on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.faq_textView:
                Intent intent2 = new Intent(this, FAQ.class);
                startActivity(intent2);
                break;
            case R.id.instructions_btn:
                startActivity(new Intent(this, InstructionsActivity.class));
                break;
        }
    }

    // to share photo-manager application
    private void ShareApp() {
        try {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen target open as its own document in
                // recents.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                String packageName;
                Context context = getApplicationContext();
                packageName = context.getPackageName();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sAndApp) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.sRecommend));
                // The body joins two localized phrases, Constant.sShareURL and the download line,
                // then Constant.sProVersionURL with this app's package name appended.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sIUse) + " " + getResources().getString(R.string.sULike) + "\n" + Constant.sShareURL + "\n" + getResources().getString(R.string.downloaditfrom) + "\n" + Constant.sProVersionURL + packageName);
                startActivityForResult(Intent.createChooser(shareIntent, getResources().getString(R.string.sShareLnk)), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
    }

    /*
    * For give your Feedback on e-mail Id
    * */
    public void shareFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        try {
            intent.setType("text/plain");
            // setData clears the type set just above, so the intent is matched by the mailto URI
            // alone; the subject is percent-encoded for the URI.
            intent.setData(Uri.parse("mailto:" + Uri.encode("support@vendor.example") + "?subject=" + Uri.encode("Regarding Vendor Photo-Manager Feedback")));
            // When an app can handle mailto it is started directly and the method returns.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no app resolves the mailto intent or a step above threw; the same intent is
        // then offered through a chooser titled "Share".
        context.startActivity(Intent.createChooser(intent, "Share"));
    }
}
