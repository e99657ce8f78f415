/*
 * Closes the reply dialog; ReplyInputDialog's constructor binds it to the right-slot 取消 button.
 */
package selnotia.widget;

import android.view.View;

class ReplyCancelListener implements View.OnClickListener {
    final ReplyInputDialog dialog;

    ReplyCancelListener(ReplyInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
