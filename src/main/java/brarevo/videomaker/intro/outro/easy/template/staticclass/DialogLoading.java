/*
 * Keeps two app-wide progress dialogs in static fields: one created through ProgressDialog.show,
 * the other built as a horizontal bar. Each has an open method and a close method. The open method
 * first dismisses and clears whatever its slot held and then shows a new dialog. The close method
 * dismisses the dialog if it is showing and then clears the slot. Every exception inside these
 * methods is swallowed.
 */
package brarevo.videomaker.intro.outro.easy.template.staticclass;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogLoading {
    public static ProgressDialog progressStatus_have_percent;
    public static ProgressDialog progressStatus;

    /**
     * Does nothing when no dialog is held, so it can be called before the dialog exists or after
     * it has been closed.
     */
    public static void setMessageProcess_have_percent(String messe) {
        if (progressStatus_have_percent != null) {
            progressStatus_have_percent.setMessage(messe);
        }
    }

    public static ProgressDialog getNewProcess_Have_percent(Activity context,
                                                            String message, boolean canceable) {
        try {
            if (progressStatus_have_percent != null
                    && progressStatus_have_percent.isShowing()) {
                progressStatus_have_percent.dismiss();
            }
        } catch (Exception ex) {

        } finally {
            // The slot is cleared in finally even if dismiss throws, so an old dialog is never
            // reused.
            progressStatus_have_percent = null;
        }

        try {
            progressStatus_have_percent = ProgressDialog.show(context, message,
                    "", canceable);

            // Runs only when the dialog is not already showing and the activity is not finishing.
            if (!progressStatus_have_percent.isShowing()
                    && !context.isFinishing()) {
                progressStatus_have_percent.show();
                progressStatus_have_percent.setCancelable(canceable);
            }
        } catch (Exception e) {

        }
        return progressStatus_have_percent;
    }

    public static void dimissedDialog_have_perent() {
        try {
            if (progressStatus_have_percent != null
                    && progressStatus_have_percent.isShowing()) {
                progressStatus_have_percent.dismiss();
            }
        } catch (Exception ex) {

        } finally {
            progressStatus_have_percent = null;
        }
    }

    public static ProgressDialog getNewIntast(Activity context, String message, boolean canceble) {
        try {
            if (progressStatus != null && progressStatus.isShowing()) {
                progressStatus.dismiss();
            }
        } catch (Exception e) {

        } finally {
            progressStatus = null;
        }
        try {
            // Always true here, because the finally block above has just cleared the slot, so each
            // call builds a new dialog.
            if (progressStatus == null) {
                progressStatus = new ProgressDialog(context);
            }
            progressStatus.setMessage(message);
            progressStatus
                    .setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressStatus
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // On a finishing activity the dialog is not shown, but it is still returned; if the
            // constructor throws, the return is null.
            if (!progressStatus.isShowing() && !context.isFinishing()) {
                progressStatus.show();
                progressStatus.setCancelable(canceble);
            }
        } catch (Exception e) {

        }
        return progressStatus;
    }

    /**
     * LoadInforFilterType calls this when its reply arrives; when nothing is open it only clears
     * the slot.
     */
    public static void dimissedDialog() {
        try {
            if (progressStatus != null && progressStatus.isShowing()) {
                progressStatus.dismiss();
            }
        } catch (Exception ex) {

        } finally {
            progressStatus = null;
        }
    }
}
