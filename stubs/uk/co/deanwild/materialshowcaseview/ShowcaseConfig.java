// Stand-in for the uk.co.deanwild MaterialShowcaseView library, which no registry here serves:
// the settings a MaterialShowcaseSequence applies to its steps.
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings shared by the steps of a sequence.
 */
public class ShowcaseConfig {

    long delay;

    /** Waits this many milliseconds before each step shows. */
    public void setDelay(long delay) {
        this.delay = delay;
    }
}
