/*
 * Builds in code a screen with a subject field, a content field of at least five lines and a save
 * button, filled from the launching intent's extras. EditSaveClickListener sends the edit, and
 * EditSaveCallback returns RESULT_EDITED.
 */
package selnotia.lbbs;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Edits a post's subject and content (extras post_id, subject, content, xid, xlen). A save sends
 * the edit to the server and returns RESULT_EDITED with the new subject and content.
 */
public class LbbsPostEditActivity extends LbbsBaseActivity {
	/**
	 * Set by EditSaveCallback as the result code; callers compare against it.
	 */
	public static final int RESULT_EDITED = 89;

	EditText subjectEdit;
	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		subjectEdit = new EditText(this);
		// A missing extra leaves the field empty.
		subjectEdit.setText(getIntent().getStringExtra("subject"));
		root.addView(subjectEdit);
		contentEdit = new EditText(this);
		contentEdit.setMinLines(5);
		contentEdit.setText(getIntent().getStringExtra("content"));
		root.addView(contentEdit);
		Button saveButton = new Button(this);
		saveButton.setText("保存");
		saveButton.setOnClickListener(new EditSaveClickListener(this));
		root.addView(saveButton);
		setContentView(root);
	}
}
