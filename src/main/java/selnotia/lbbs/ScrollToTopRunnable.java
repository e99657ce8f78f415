/*
 * Runnable that moves the activity's list to its first reply row.
 */
package selnotia.lbbs;

/**
 * Selects the first reply row.
 */
class ScrollToTopRunnable implements Runnable {
	final LbbsPostViewActivity activity;

	ScrollToTopRunnable(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With two header views, position 2 is the first reply.
		activity.listView.setSelection(activity.listView.getHeaderViewsCount());
	}
}
