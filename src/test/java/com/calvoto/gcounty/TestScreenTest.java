package com.calvoto.gcounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvoto.gcounty.common.MainApplication;
import com.calvoto.gcounty.delegator.AppPreference;
import com.calvoto.gcounty.guide.GuideActivity;
import com.calvoto.gcounty.util.SoundSearcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    /** Stands in for the phone's contacts: phone rows of (number, name). */
    public static class Contacts extends ContentProvider {
        static final String[][] ROWS = {{"010-1234-5678", "이상민"}, {"010-1234-5678", "이상민"},
                {"02-123-4567", "이상철"}, {"010-2222-3333", "김철수"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = projection[i].equals(Phone.NUMBER) ? row[0] : projection[i].equals(Phone.DISPLAY_NAME) ? row[1] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static TestActivity start() {
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void goSetsGateUrlAndReturnsMainActivity() {
        TestActivity activity = start();
        ((EditText) activity.findViewById(R.id.et_url)).setText("http://127.0.0.1:8080");
        activity.findViewById(R.id.btn_go).performClick();

        assertEquals("http://127.0.0.1:8080", MainApplication.URL);
        assertEquals("http://127.0.0.1:8080", AppPreference.getInstance(activity).get("gateUrl"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getResultIntent().getComponent().getClassName());

        assertEquals("http://127.0.0.1:8080", ((EditText) start().findViewById(R.id.et_url)).getText().toString());
    }

    private static Dialog click(TestActivity activity, int button) {
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertTitle(Dialog dialog, String title) {
        TextView view = dialog.findViewById(R.id.tv_title);
        assertEquals(title == null ? View.GONE : View.VISIBLE, view.getVisibility());
        if (title != null) {
            assertEquals(title, view.getText().toString());
        }
    }

    @Test
    public void popupButtonsShowTheirDialogsAndListenersDismissThem() {
        TestActivity activity = start();
        int[][] popups = {{R.id.btn_popup1, R.id.btn_left}, {R.id.btn_popup2, R.id.btn_left},
                {R.id.btn_popup3, R.id.btn_right}, {R.id.btn_popup4, R.id.btn_right}};
        String[] titles = {"타이틀입니다.", null, "타이틀입니다.", null};
        for (int i = 0; i < popups.length; i++) {
            Dialog dialog = click(activity, popups[i][0]);
            assertTitle(dialog, titles[i]);
            dialog.findViewById(popups[i][1]).performClick();
            assertFalse(dialog.isShowing());
        }
        Dialog defaults = click(activity, R.id.btn_popup2);
        assertEquals("취소", ((TextView) defaults.findViewById(R.id.btn_left)).getText().toString());
        assertEquals("확인", ((TextView) defaults.findViewById(R.id.btn_right)).getText().toString());

        Dialog image = click(activity, R.id.btn_main_popup);
        assertTrue(image instanceof ImageDialog);
        assertEquals(View.VISIBLE, image.findViewById(R.id.img_main).getVisibility());
        assertEquals("내 쿠폰함 가기", ((TextView) image.findViewById(R.id.btn_right)).getText().toString());
        image.findViewById(R.id.btn_left).performClick();
        assertFalse(image.isShowing());

        for (int button : new int[]{R.id.btn_popupWarning, R.id.btn_permission}) {
            Dialog dialog = click(activity, button);
            dialog.findViewById(R.id.btn_right).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void guideButtonOpensGuide() {
        start().findViewById(R.id.btn_guide).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void contactSearchAndPick() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        TestActivity activity = start();
        ShadowLog.clear();
        activity.findViewById(R.id.btn_contacts).performClick();
        assertEquals("[이상민 을(를) 찾았다.]", ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.endsWith("찾았다.")).collect(Collectors.toList()).toString());

        activity.findViewById(R.id.btn_callContacts).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
        assertEquals("연락처 이름 : 이상민\n연락처 전화번호 : 01012345678", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundSearcherMatchesInitialsAndSyllables() {
        assertTrue(SoundSearcher.matchString("이상민", "ㅇㅅ"));
        assertTrue(SoundSearcher.matchString("이상민", "상민"));
        assertTrue(SoundSearcher.matchString("이상민", "ㅅ민"));
        assertTrue(SoundSearcher.matchString("김이상민", "이상"));
        assertFalse(SoundSearcher.matchString("이상민", "ㄱ"));
        assertFalse(SoundSearcher.matchString("이상민", "이민"));
        assertFalse(SoundSearcher.matchString("이상", "이상민"));
    }
}
