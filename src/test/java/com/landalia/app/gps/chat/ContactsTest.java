package com.landalia.app.gps.chat;

import static com.landalia.app.gps.chat.Chat.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.ListView;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.ChatCarFriendZoonPrivate;
import com.landalia.app.gps.activity.ChatContactActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The phone's contacts under 联系人, grouped by first letter, synced to the server once; a tap texts an invitation. */
@RunWith(AppTestRunner.class)
@Config(shadows = { ContactsTest.SmsService.class, ContactsTest.SmsParts.class })
public class ContactsTest {
	@Rule
	public BackendRule backend = new BackendRule();

	/** A phone with an SMS service (android-all's needs a radio); long texts go in 70-character parts. */
	@Implements(SmsManager.class)
	public static class SmsService extends ShadowSmsManager {
		@Implementation
		protected static com.android.internal.telephony.ISms getISmsServiceOrThrow() {
			return (com.android.internal.telephony.ISms) java.lang.reflect.Proxy.newProxyInstance(ContactsTest.class.getClassLoader(),
					new Class<?>[] { com.android.internal.telephony.ISms.class },
					(proxy, m, args) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
		}
	}

	@Implements(android.telephony.SmsMessage.class)
	public static class SmsParts {
		@Implementation
		protected static java.util.ArrayList<String> fragmentText(String text, int subId) {
			java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
			for (int i = 0; i < text.length(); i += 70) {
				parts.add(text.substring(i, Math.min(text.length(), i + 70)));
			}
			return parts;
		}
	}

	/** The phone's address book. */
	public static class AddressBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "张伟", "139-0000-1111", "ZHANG WEI" });
			c.addRow(new Object[] { "Anna", "138 0000 2222", "Anna" });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void contactsListedSyncedAndInvitedBySms() throws Exception {
		Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
		new PrefBiz(app()).putStringInfo("pref_login_name", "13800000003");
		Constants.Userid = "3";
		ChatCarFriendZoonPrivate menu = open(ChatCarFriendZoonPrivate.class, new Intent(app(), ChatCarFriendZoonPrivate.class));
		Tap.on(view(menu, R.id.ll_contact_main));
		ChatContactActivity contacts = follow(menu, ChatContactActivity.class);
		ListView list = view(contacts, R.id.lv_contacts);
		assertEquals(2, rows(list));
		assertEquals("A|Anna|13800002222|", texts(row(list, 0)));
		assertEquals("Z|张伟|13900001111|", texts(row(list, 1)));
		Store st = backend.server.getStore();
		until("contacts synced", () -> st.where("contact", "userid", "3").size() == 2);

		Tap.on(row(list, 1).findViewById(R.id.fl_name_layout));
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13900001111", sms.getDestinationAddress());
		assertTrue(String.join("", sms.getParts()).endsWith("安装加我:13800000003."));
		assertEquals("已发送短信邀请", ShadowToast.getTextOfLatestToast());
	}
}
