// Stand-in for easypermissions (not served by any registry; short names as its callers use them): a dialog that leads to the app's settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final Activity activity;
    private final String rationale;
    private final int positiveButton;
    private final int negativeButton;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        rationale = builder.rationale;
        positiveButton = builder.positiveButton;
        negativeButton = builder.negativeButton;
    }

    /** show */
    public void a() {
        new AlertDialog.Builder(activity).setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's details screen with startActivity, so nothing comes
                        // back; easypermissions opens it for a result under its own request code,
                        // which callers then receive in onActivityResult.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String rationale;
        private int positiveButton = android.R.string.ok;
        private int negativeButton = android.R.string.cancel;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** setRationale */
        public Builder b(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /** setPositiveButton */
        public Builder c(int textId) {
            positiveButton = textId;
            return this;
        }

        /** setNegativeButton */
        public Builder d(int textId) {
            negativeButton = textId;
            return this;
        }

        /** build */
        public AppSettingsDialog a() {
            return new AppSettingsDialog(this);
        }
    }
}
