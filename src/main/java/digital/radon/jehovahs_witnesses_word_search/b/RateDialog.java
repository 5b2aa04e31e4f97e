/*
 * A dialog asking the user to rate the app, created by RatePromptHelper with an editor on that
 * helper's preferences. Cancel stores "dontshowagain" as true and commits it, so the prompt stops
 * appearing. Rate opens the store listing for this package if some app can handle it, otherwise it
 * shows a toast. Remind only dismisses, so the prompt can appear again on a later launch.
 */
package digital.radon.jehovahs_witnesses_word_search.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.WSAppController;
import digital.radon.jehovahs_witnesses_word_search.e.ViewUtils;

public class RateDialog extends BaseDialog implements View.OnClickListener {

    private TextView messageView, titleView;
    private SharedPreferences.Editor editor;

    /**
     * The editor may be null; cancel then just dismisses without saving anything.
     */
    public RateDialog(Context context, SharedPreferences.Editor editor, String appName) {
        super(context);
        setContentView(R.layout.dialog_rate);
        this.editor = editor;
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        messageView.setText("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");
        titleView.setText("Rate " + appName);
        ViewUtils.setClickListener(this, R.id.btn_cancel, this);
        ViewUtils.setClickListener(this, R.id.btn_remind, this);
        ViewUtils.setClickListener(this, R.id.btn_rate, this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dismiss();
                break;
            case R.id.btn_rate:
                // The package name comes from the application context, so the listing matches the
                // installed package.
                Context context = WSAppController.getInstance().getApplicationContext();
                String packageName = context.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                // resolveActivity returns null when no app handles the market URI, which avoids an
                // ActivityNotFoundException; the activity is started from the dialog's own
                // context.
                if (intent.resolveActivity(WSAppController.getInstance().getPackageManager()) != null) {
                    this.context.startActivity(intent);
                } else
                    Toast.makeText(this.context, "We could not locate Google Package manager to redirect you to " +
                            "the rating system.", Toast.LENGTH_SHORT).show();

                dismiss();
                break;
            case R.id.btn_remind:
                dismiss();
                break;
        }
    }
}
