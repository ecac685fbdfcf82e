/*
 * Drives the settings screen, opened from the home screen by openSettings, and checks its parts.
 * It checks the version and year text, the intents that the mail, share, policy and review buttons
 * start, and the review button's web fallback when only a browser can answer. It also checks
 * moving to the FAQ and instructions screens, closing, and going home, plus the FAQ's expandable
 * questions. The started helper reads each launched intent and looks inside a chooser, assertView
 * compares action and data, and assertHomeCleared checks that MainActivity restarts in a fresh
 * task while the current screen finishes.
 */
package com.dalsafen.photos_manager_slidebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalsafen.photos_manager_slidebox.activity.FAQ;
import com.dalsafen.photos_manager_slidebox.activity.InstructionsActivity;
import com.dalsafen.photos_manager_slidebox.activity.MainActivity;
import com.dalsafen.photos_manager_slidebox.activity.SettingsActivity;
import com.dalsafen.photos_manager_slidebox.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Settings, FAQ and instructions screens, reached from the home screen. */
public class SettingsTest extends AppTest {

    /**
     * Clicks the home screen's settings button and returns the SettingsActivity that next yields
     * for that click, so each test starts from a real navigation rather than a direct launch.
     */
    private SettingsActivity openSettings(MainActivity home) {
        click(home, R.id.settings_btn);
        return next(home, SettingsActivity.class);
    }

    /** The intent the activity started last, unwrapped from a chooser. */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click must be
        // read by exactly one started call, or later checks would see an earlier intent.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void settingsShowsVersionAndYearAndSendsItsLinks() {
        SettingsActivity settings = openSettings(startMain());
        String id = settings.getPackageName();

        assertEquals("Version 1.0", text(settings, R.id.version_name_textView));
        // The year comes from the calendar when the test runs, padded with one space on each side,
        // so the expected text never needs editing.
        assertEquals(" " + Calendar.getInstance().get(Calendar.YEAR) + " ", text(settings, R.id.copyrightyear));

        // Both buttons must send the same SENDTO mailto intent with a subject query; the at sign
        // shows percent-encoded because getDataString returns the encoded uri.
        for (int button : new int[]{R.id.contact_us_btn, R.id.feedback_btn}) {
            click(settings, button);
            Intent mail = started(settings);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertTrue(mail.getDataString().startsWith("mailto:support%40vendor.example?subject="));
        }

        click(settings, R.id.slidebox_share_btn);
        Intent share = started(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text only has to contain the pro-version URL constant followed by this
        // package's id, so any wording around it may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.sProVersionURL + id));

        click(settings, R.id.privacyPolicy_textView);
        assertView(Constant.privacy_policy, started(settings));
        click(settings, R.id.termsCondition_textView);
        assertView(Constant.terms_Condition, started(settings));

        click(settings, R.id.review_btn);
        // With Robolectric's default of unchecked activities, the store-app intent starts even
        // though nothing handles it, so the first click shows the preferred market uri.
        assertView("market://details?id=" + id, started(settings));

        // A device without a store app: only a browser answers, so rating falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the https view intent gets a resolver, so the market intent still fails and the
        // second click must end on the web page.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(settings, R.id.review_btn);
        assertView(web.getDataString(), started(settings));
    }

    @Test
    public void settingsOpensFaqAndInstructionsClosesAndGoesHome() {
        MainActivity home = startMain();
        SettingsActivity settings = openSettings(home);

        click(settings, R.id.faq_textView);
        next(settings, FAQ.class);
        click(settings, R.id.instructions_btn);
        next(settings, InstructionsActivity.class);

        click(settings, R.id.cross_btn);
        assertTrue(settings.isFinishing());

        // The cross button finished the previous settings screen, so a fresh one is opened from
        // home to test the home button.
        settings = openSettings(home);
        click(settings, R.id.home_btn);
        assertHomeCleared(settings);
    }

    private static void assertHomeCleared(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The flags are compared for equality, so an extra flag on the home intent fails this
        // check as surely as a missing one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(from.isFinishing());
    }

    @Test
    public void faqListsSevenQuestionsEachExpandingToItsAnswers() {
        SettingsActivity settings = openSettings(startMain());
        click(settings, R.id.faq_textView);
        FAQ faq = next(settings, FAQ.class);
        ExpandableListView list = faq.findViewById(R.id.expand_list);
        String[] questions = faq.getResources().getStringArray(R.array.group);
        int[] counts = {5, 3, 1, 3, 3, 2, 2};
        int[] firstAnswers = {R.string.to_create_album, R.string.latest_photo_steps, R.string.view_album_option,
                R.string.delete_image_steps, R.string.restore_an_image, R.string.move_an_image_into, R.string.view_album_to_do};

        // Seven questions are expected, matching the seven entries in counts and firstAnswers,
        // which are indexed by group.
        assertEquals(7, questions.length);
        for (int i = 0; i < questions.length; i++) {
            list.expandGroup(i);
            // Expanding only changes the adapter; a layout pass is needed before the expanded rows
            // exist as child views.
            layout(list);
            // getChildAt counts only visible rows, so the group's flat position is shifted by the
            // first visible one; the first answer sits in the very next row.
            int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)) - list.getFirstVisiblePosition();
            assertEquals(questions[i], rowText(list, row, R.id.title));
            // With one group open the list holds every question plus that group's answers; for
            // example, group 0 with 5 answers gives 7 + 5 = 12 rows.
            assertEquals(questions.length + counts[i], list.getCount());
            // The answer strings hold HTML, so the expected text is the plain text Html.fromHtml
            // makes of them.
            assertEquals(Html.fromHtml(faq.getString(firstAnswers[i])).toString(), rowText(list, row + 1, R.id.text));
            // Collapsing before the next group keeps the row count to one group's answers.
            list.collapseGroup(i);
        }
    }

    private static String rowText(ExpandableListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void instructionsOkayClosesAndHomeGoesToMain() {
        MainActivity home = startMain();
        SettingsActivity settings = openSettings(home);
        click(settings, R.id.instructions_btn);
        InstructionsActivity instructions = next(settings, InstructionsActivity.class);
        click(instructions, R.id.okay_btn);
        assertTrue(instructions.isFinishing());

        click(settings, R.id.instructions_btn);
        instructions = next(settings, InstructionsActivity.class);
        click(instructions, R.id.home_btn);
        assertHomeCleared(instructions);
    }
}
