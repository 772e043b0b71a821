package com.calvoto.gcounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvoto.gcounty.common.MainApplication;
import com.calvoto.gcounty.util.EtcUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendStub;

/**
 * The startup checks as MainActivity starts them, against the backend stand-in. No notice and the
 * current version: AppStartTest's launcher test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupCheckTest {

    private BackendStub backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    private void start(String... data) throws Exception {
        backend = TestSupport.backend(data);
        MainApplication.URL = backend.getUrl();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static <T extends Dialog> T shownDialog(Class<T> type) {
        return type.cast(TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertOpensLandingPage(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("versionCheck", intent.getStringExtra("type"));
        assertEquals(backend.getUrl(), intent.getStringExtra("landingurl"));
    }

    @Test
    public void noticeInForceShowsEmergencyDialog() throws Exception {
        start("urgent.openDate=2000-01-01 00:00", "urgent.endDate=2999-12-31 23:59");
        EmergencyDialog dialog = shownDialog(EmergencyDialog.class);
        assertEquals("긴급 점검 안내", text(dialog, R.id.tv_title));
        assertEquals("2000-01-01 00:00 ~ 2999-12-31 23:59", text(dialog, R.id.tv_date));
    }

    @Test
    public void stoppedServiceShowsWarning() throws Exception {
        start("service.stopped=true");
        shownDialog(WarningDialog.class);
    }

    @Test
    public void newerVersionAsksToUpdateAndMinorCancelOpensMain() throws Exception {
        start("version.andVer=1.0.10", "version.andType=MINOR");
        CustomDialog dialog = shownDialog(CustomDialog.class);
        assertEquals("업데이트", text(dialog, R.id.tv_title));
        assertEquals("새 버전이 나왔습니다. 업데이트 하시겠습니까?", text(dialog, R.id.tv_content));

        dialog.findViewById(R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertOpensLandingPage(TestSupport.nextStartedActivity());
    }

    @Test
    public void failedRequestWarnsAndItsButtonOpensMain() throws Exception {
        backend = TestSupport.backend();
        backend.stop();
        MainApplication.URL = backend.getUrl();
        Robolectric.buildActivity(MainActivity.class).setup();

        WarningDialog dialog = shownDialog(WarningDialog.class);
        View button = dialog.findViewById(R.id.btn_right);
        button.performClick();
        assertFalse(dialog.isShowing());
        assertOpensLandingPage(TestSupport.nextStartedActivity());
    }

    @Test
    public void checkVersionComparesNumberByNumber() {
        assertTrue(EtcUtil.checkVersion("1.10.0", "1.9.3"));
        assertTrue(EtcUtil.checkVersion("2.0", "1.9.9"));
        assertFalse(EtcUtil.checkVersion("1.2.3", "1.2.3"));
        assertFalse(EtcUtil.checkVersion("1.2.3", "1.3.0"));
        assertTrue(EtcUtil.checkVersion("1.2.0.1", "1.2"));
        assertFalse(EtcUtil.checkVersion("1.2", "1.2.0"));
    }
}
