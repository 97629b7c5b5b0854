/*
 * Animates the progress bar toward maxProgress times progressUnit, adding progressStep every
 * stepTime ms, and stops at 90 or at that target.
 */
package org.ralvoto.messages.widget;

final class ProgressRunnable implements Runnable {
    final NavigateTitleBar7 outerBar;

    ProgressRunnable(NavigateTitleBar7 outer) {
        outerBar = outer;
    }

    /** Used by the animation handler to update the progress in an animated
     * fashion.
     */
    @Override
    public final void run() {
        if (outerBar.progress < 90) {
            outerBar.progress += outerBar.progressStep;
            // With maxProgress 20 and progressUnit 4 the target is 80, so a progress of 60 with a
            // step of 5 shows 65 and reposts.
            if (outerBar.progress < outerBar.maxProgress  * outerBar.progressUnit) {
                outerBar.sendProgressBar.setProgress(outerBar.progress);
                outerBar.animHandler.postDelayed(outerBar.progressRunnable, outerBar.stepTime);
            }
        }
    }

}
