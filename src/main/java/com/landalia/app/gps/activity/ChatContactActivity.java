package com.landalia.app.gps.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.ContactAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.Contact;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 手机通讯录：按首字母分组列出联系人，点一个人发短信邀请（ContactAdapter 完成）。
 * 每个用户第一次打开时把通讯录同步到服务器（NetImp.updateContacts）。
 */
public class ChatContactActivity extends BaseActivity {

	private static final String TAG = "ChatContactActivity";
	private static final String PREF_SYNCED = "pref_contacts_synced_";

	private PrefBiz prefBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_contact_activity);
		prefBiz = new PrefBiz(this);
		String title = getIntent().getStringExtra("message_centre_title");
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "联系人" : title);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<Contact> contacts = loadContacts();
		ListView lv_contacts = (ListView) findViewById(R.id.lv_contacts);
		lv_contacts.setEmptyView(findViewById(R.id.tv_contacts_empty));
		ContactAdapter adapter = new ContactAdapter(this, R.layout.chat_contact_item, contacts,
				prefBiz.getStringInfo("pref_login_name", ""));
		adapter.setIndexer(new LetterIndexer(contacts));
		lv_contacts.setAdapter(adapter);
		syncContacts(contacts);
	}

	/** 读通讯录里的电话，按首字母排序（非字母的归到 "#"，排在最后）；没有读权限时为空 */
	private List<Contact> loadContacts() {
		List<Contact> contacts = new ArrayList<Contact>();
		String sortKeyColumn = ContactsContract.Contacts.SORT_KEY_PRIMARY;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER, sortKeyColumn },
					null, null, sortKeyColumn);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				Contact contact = new Contact();
				contact.setName(cursor.getString(0));
				contact.setPhone(number.replaceAll("[\\s-]", ""));
				contact.setSortKey(sectionOf(cursor.getString(2)));
				contacts.add(contact);
			}
		} catch (SecurityException e) {
			LogUtil.d(TAG + ": no contacts permission");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// 稳定排序：同一字母内保持通讯录的顺序
		Collections.sort(contacts, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				return sectionRank(a.getSortKey()) - sectionRank(b.getSortKey());
			}
		});
		return contacts;
	}

	private static String sectionOf(String sortKey) {
		if (!TextUtils.isEmpty(sortKey)) {
			char c = Character.toUpperCase(sortKey.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	private static int sectionRank(String section) {
		return "#".equals(section) ? 'Z' + 1 : section.charAt(0);
	}

	/** 把通讯录同步到服务器，每个用户只同步一次；某条失败就停下，下次打开再试 */
	private void syncContacts(List<Contact> contacts) {
		final String userid = Constants.Userid;
		if (TextUtils.isEmpty(userid) || contacts.isEmpty()
				|| prefBiz.getBooleanInfo(PREF_SYNCED + userid, false)) {
			return;
		}
		final List<Contact> toSync = new ArrayList<Contact>(contacts);
		final NetImp imp = new NetImp(this, new NetHelp(this));
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Contact c : toSync) {
					if (imp.updateContacts(c.getName(), c.getPhone(), "", "", "") < 0) {
						LogUtil.d(TAG + ": contact sync failed");
						return;
					}
				}
				prefBiz.putBooleanInfo(PREF_SYNCED + userid, true);
			}
		}).start();
	}

	/** 首字母分组：一组是连续几条 sortKey 相同的联系人 */
	private static class LetterIndexer implements SectionIndexer {
		private final List<String> sections = new ArrayList<String>();
		private final List<Integer> starts = new ArrayList<Integer>();
		private final List<Contact> contacts;

		LetterIndexer(List<Contact> contacts) {
			this.contacts = contacts;
			for (int i = 0; i < contacts.size(); i++) {
				String key = contacts.get(i).getSortKey();
				if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(key)) {
					sections.add(key);
					starts.add(i);
				}
			}
		}

		@Override
		public Object[] getSections() {
			return sections.toArray();
		}

		@Override
		public int getPositionForSection(int section) {
			return starts.isEmpty() ? 0 : starts.get(Math.max(0, Math.min(section, starts.size() - 1)));
		}

		@Override
		public int getSectionForPosition(int position) {
			return Math.max(0, sections.indexOf(contacts.get(position).getSortKey()));
		}
	}
}
