// Stand-in for the uk.co.deanwild MaterialShowcaseView library, which no registry here serves:
// shows MaterialShowcaseView steps one after another, once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its steps in the order added: hiding a step shows the next, skipping one ends the sequence.
 * A sequence id runs once until MaterialShowcaseView.resetSingleUse clears it.
 */
public class MaterialShowcaseSequence {

    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemDismissedListener listener;
    private int position;

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(MaterialShowcaseView item) {
        item.sequence = this;
        items.add(item);
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.listener = listener;
    }

    /** Shows the first step, unless this id has already run. */
    public void start() {
        if (MaterialShowcaseView.prefs(activity).getBoolean(id, false)) {
            return;
        }
        MaterialShowcaseView.prefs(activity).edit().putBoolean(id, true).apply();
        position = 0;
        showCurrent();
    }

    private void showCurrent() {
        if (position < items.size()) {
            items.get(position).show(activity, config.delay);
        }
    }

    /** Called by a step once hidden: tells the listener, then shows the next step. */
    void onHidden(MaterialShowcaseView item) {
        if (listener != null) {
            listener.onDismiss(item, position);
        }
        position++;
        showCurrent();
    }

    /** Called by a step once skipped: no further step shows. */
    void onSkipped() {
        position = items.size();
    }
}
