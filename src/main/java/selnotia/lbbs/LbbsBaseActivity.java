/*
 * Base screen for the forum. It reads the signed-in uid once at creation. It gives a shake sensor
 * to subclasses that implement OnShakeListener, registered only between onResume and onPause. It
 * offers toasts and a uniform check of server replies.
 */
package selnotia.lbbs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.opencom.dgc.util.prefs.UserSettings;
import com.selnotia.ShakeSensor;

import org.json.JSONObject;

/**
 * Base of the forum screens: the signed-in user's id, a shake sensor for screens that listen to
 * shakes (registered while resumed) and toasts.
 */
public class LbbsBaseActivity extends Activity {
	String currentUid = null;
	ShakeSensor shakeSensor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUid = UserSettings.getInstance().getUid();
		// Only subclasses that implement the listener get a sensor. For the rest shakeSensor stays
		// null and the lifecycle hooks skip it.
		if (this instanceof ShakeSensor.OnShakeListener) {
			shakeSensor = new ShakeSensor(this, (ShakeSensor.OnShakeListener) this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shakeSensor != null) {
			shakeSensor.register();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (shakeSensor != null) {
			shakeSensor.unregister();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True when the server's reply says ret; otherwise shows its msg, or a network error when
	 * there is no reply.
	 */
	boolean checkReply(JSONObject reply) {
		// A missing or false ret counts as failure. For example, {"ret":false,"msg":"x"} toasts x
		// and returns false, and a null reply toasts the network error.
		if (reply != null && reply.optBoolean("ret")) {
			return true;
		}
		showToast(reply == null ? "网络连接失败，请稍后重试" : reply.optString("msg"));
		return false;
	}
}
