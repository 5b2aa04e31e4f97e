/*
 * Base for the app's dialogs: it applies a translucent dialog theme, a transparent window
 * background and no title bar, and keeps the creating Context in a public field for subclasses.
 */
package digital.radon.jehovahs_witnesses_word_search.b;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import digital.radon.jehovahs_witnesses_word_search.R;

public abstract class BaseDialog extends Dialog {

    public Context context;

    public BaseDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The window feature must be requested before any content is set, and subclasses set their
        // content after this constructor returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
