package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人选择。
 * Extras: "list_type" 1 returns the first picked number at once; "btn_title" labels the confirm
 * button; "select_all" checks every contact at start. The result carries the picked "numbers" and
 * "names" as string arrays.
 */
public class ContactsActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Section 0 ("#") holds names that do not start with a letter; 1 to 26 are A to Z.
	 */
	final String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	ListView contactList;
	ContactAdapter contactAdapter;
	SectionIndexer sectionIndexer;
	EditText searchEdit;
	View emptyView;
	View stickyHeader;
	TextView headerText;
	View indexBar;
	View indexPopupLayout;
	TextView indexPopupText;
	int lastFirstVisibleItem = -1;
	int pickMode;

	ArrayList<String> selectedNumbers = new ArrayList<String>();
	ArrayList<String> selectedNames = new ArrayList<String>();

	private ArrayList<ContactItem> allContacts = new ArrayList<ContactItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		pickMode = getIntent().getIntExtra("list_type", 0);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.contacts_title);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		Button confirmButton = (Button) findViewById(R.id.btn_title_right_text);
		String buttonTitle = getIntent().getStringExtra("btn_title");
		confirmButton.setText(TextUtils.isEmpty(buttonTitle) ? getString(R.string.ok) : buttonTitle);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);

		contactList = (ListView) findViewById(R.id.lv_contacts);
		searchEdit = (EditText) findViewById(R.id.et_search);
		emptyView = findViewById(R.id.tv_empty);
		stickyHeader = findViewById(R.id.ll_sticky_header);
		headerText = (TextView) findViewById(R.id.tv_sticky_header);
		indexBar = findViewById(R.id.tv_index_bar);
		indexPopupLayout = findViewById(R.id.fl_index_popup);
		indexPopupText = (TextView) findViewById(R.id.tv_index_popup);

		allContacts = loadContacts();
		contactAdapter = new ContactAdapter();
		contactAdapter.setContacts(new ArrayList<ContactItem>(allContacts));
		sectionIndexer = contactAdapter;
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(new ContactsItemClickListener(this));
		contactList.setOnScrollListener(new ContactsScrollListener(this));
		searchEdit.addTextChangedListener(new ContactsSearchWatcher(this));
		indexBar.setOnTouchListener(new ContactsIndexTouchListener(this));

		CheckBox selectAll = (CheckBox) findViewById(R.id.cb_select_all);
		// A single pick has nothing to select in bulk.
		selectAll.setVisibility(pickMode == 1 ? View.GONE : View.VISIBLE);
		selectAll.setChecked(getIntent().getBooleanExtra("select_all", false));
		checkAll(selectAll.isChecked());
		selectAll.setOnCheckedChangeListener(new ContactsCheckedChangeListener(this));

		boolean empty = allContacts.isEmpty();
		emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
		stickyHeader.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_title_right_text:
			Intent data = new Intent();
			data.putExtra("numbers", selectedNumbers.toArray(new String[selectedNumbers.size()]));
			data.putExtra("names", selectedNames.toArray(new String[selectedNames.size()]));
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		}
	}

	/**
	 * Reads every phone number of the address book, in the order of the contacts' sort key.
	 */
	private ArrayList<ContactItem> loadContacts() {
		ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
			while (cursor != null && cursor.moveToNext()) {
				ContactItem item = new ContactItem();
				item.setContactId(cursor.getString(0));
				item.setName(cursor.getString(1));
				item.setNumber(cursor.getString(2));
				contacts.add(item);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * Contacts whose name or number contains the text; an empty text gives all of them. The items
	 * are fresh copies with selection cleared.
	 */
	ArrayList<ContactItem> filterContacts(String text) {
		ArrayList<ContactItem> result = new ArrayList<ContactItem>();
		for (ContactItem contact : allContacts) {
			String name = contact.getName() == null ? "" : contact.getName();
			String number = contact.getNumber() == null ? "" : contact.getNumber();
			if (TextUtils.isEmpty(text) || name.contains(text) || number.contains(text)) {
				ContactItem copy = new ContactItem();
				copy.setContactId(contact.getContactId());
				copy.setName(contact.getName());
				copy.setNumber(contact.getNumber());
				result.add(copy);
			}
		}
		return result;
	}

	/**
	 * Selects or clears every contact that the list shows.
	 */
	void checkAll(boolean checked) {
		for (ContactItem item : contactAdapter.getContacts()) {
			item.setSelected(checked);
			if (checked) {
				toggleSelectedContact(item);
			} else {
				toggleUnselectedContact(item);
			}
		}
		contactAdapter.notifyDataSetChanged();
	}

	void toggleSelectedContact(ContactItem item) {
		if (!selectedNumbers.contains(item.getNumber())) {
			selectedNumbers.add(item.getNumber());
			selectedNames.add(item.getName());
		}
	}

	void toggleUnselectedContact(ContactItem item) {
		int index = selectedNumbers.indexOf(item.getNumber());
		if (index >= 0) {
			selectedNumbers.remove(index);
			selectedNames.remove(index);
		}
	}

	/**
	 * Section of a contact: the first letter of its name, or "#".
	 */
	int sectionOf(ContactItem item) {
		String name = item.getName();
		if (!TextUtils.isEmpty(name)) {
			int index = sectionLetters.indexOf(Character.toUpperCase(name.charAt(0)));
			if (index > 0) {
				return index;
			}
		}
		return 0;
	}

	class ContactAdapter extends BaseAdapter implements SectionIndexer {
		private List<ContactItem> contacts = new ArrayList<ContactItem>();

		List<ContactItem> getContacts() {
			return contacts;
		}

		void setContacts(ArrayList<ContactItem> contacts) {
			this.contacts = contacts;
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return position < contacts.size() ? contacts.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ContactsActivity.this).inflate(R.layout.list_item_contact, null);
			}
			ContactItem item = contacts.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
			((TextView) convertView.findViewById(R.id.tv_telephone)).setText(item.getNumber());
			((CheckBox) convertView.findViewById(R.id.cb_selected)).setChecked(item.isSelected());
			return convertView;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[sectionLetters.length()];
			for (int i = 0; i < sections.length; i++) {
				sections[i] = String.valueOf(sectionLetters.charAt(i));
			}
			return sections;
		}

		/**
		 * First position whose section is at or after the given one; the count if there is none.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < contacts.size(); i++) {
				if (sectionOf(contacts.get(i)) >= section) {
					return i;
				}
			}
			return contacts.size();
		}

		@Override
		public int getSectionForPosition(int position) {
			if (position < 0 || position >= contacts.size()) {
				return 0;
			}
			return sectionOf(contacts.get(position));
		}
	}
}
