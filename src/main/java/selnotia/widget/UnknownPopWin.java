/*
 * Shows a dialog with a fixed title, the cs_unkown layout and a single button. Clicks on that
 * button go to an UpgradeClickListener given this popup, which can reach the stored context and
 * message.
 */
package selnotia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import selnotia.dimension.R;
import selnotia.model.CsMessage;

public class UnknownPopWin {
    public static String TAG = "CSUnkownPopWin-TAG";
    Context context = null;
    CsMessage csMessage = null;

    public UnknownPopWin(Context context, CsMessage csm) {
        this.context = context;
        this.csMessage = csm;
    }

    public void showUpgradeDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.cs_unkown, null);

        PopupDialog dialog = PopupDialog.create(context);
        String title = "未知的传送门";

        dialog.setTitle(title).setContent(rootView).addButton("升级应用", 1, new UpgradeClickListener(this));

        dialog.show();
    }
}
