/*
 * Drives the watch screen of live 1 through events the message server broadcasts and through the
 * UPnP device registry, and checks what the viewer sees and what reaches the servers. Each test
 * starts a fresh Host and stops its server afterwards. setUp also takes the registry from the
 * bound device service and logs out of the live SDK, so no session carries over between tests.
 * watchLive logs in the first seeded user and opens position 3 of the live tab, and send pairs
 * each broadcast to room "1" with settle before the test inspects the screen. The casting tests
 * add and remove renderers in the registry and read back the actions the chosen service received.
 */
package com.calneto.linglingbang.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.pelvador.watch.WatchActivity2;
import com.calneto.linglingbang.host.Host;
import com.pelvador.business.MessageServer;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.Survey;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, survey and lottery sent by the broadcaster during a live; casting to a TV. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsTest {
    private Host host;
    private Registry devices;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The registry comes from binding the device service directly with a null intent; the
        // devices the tests add to it are what the device popup lists.
        devices = ((AndroidUpnpService) Live.provideDevice().onBind(null)).getRegistry();
        PelvadorSDK.logout();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private WatchActivity2 watchLive() {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = Live.tab(host);
        // Position 3 is the live the list shows as in progress, so the screen that opens watches
        // room 1, the room that send broadcasts to.
        Live.item(host, Live.list(home), 3).performClick();
        host.settle();
        return Live.follow(host, home, WatchActivity2.class);
    }

    private void send(MessageServer.MsgInfo event) {
        // settle runs after every broadcast made through send, before the test looks for dialogs
        // or popups.
        MessageServer.broadcast("1", event);
        host.settle();
    }

    @Test
    public void theViewerSignsInAnswersTheSurveyAndSeesTheLottery() {
        WatchActivity2 watch = watchLive();
        MessageServer.MsgInfo signIn = Live.event(MessageServer.EVENT_SIGNIN, "s1", null);
        signIn.sign_show_time = 30;
        send(signIn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sign-in dialog's content root holds the countdown button as its first child.
        TextView button = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The event sets sign_show_time to 30, and after settle the button is expected to read
        // 29s, one second into the countdown.
        assertEquals("签到（29s）", button.getText().toString());
        button.performClick();
        host.settle();
        // The click is expected to record the sign-in for room 1 and event s1 under the viewer's
        // live-service id prod_2001; the same id keys the survey answer below.
        assertEquals("prod_2001", PelvadorSDK.signedIn("1", "s1"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        Survey survey = new Survey();
        survey.id = "q1";
        survey.title = "您最想试驾哪款车？";
        // The survey must exist in the SDK before the question event names q1, because the popup
        // shows that survey's title.
        PelvadorSDK.createSurvey(survey);
        send(Live.event(MessageServer.EVENT_QUESTION, "q1", null));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The form's children are read by position: 0 is the title, 1 the answer field and 2 the
        // submit control, so reordering the layout breaks these casts.
        ViewGroup form = (ViewGroup) popup.getContentView();
        assertEquals("您最想试驾哪款车？", ((TextView) form.getChildAt(0)).getText().toString());
        ((EditText) form.getChildAt(1)).setText("新款SUV");
        form.getChildAt(2).performClick();
        host.settle();
        assertEquals("新款SUV", PelvadorSDK.surveyAnswer("q1", "prod_2001"));
        assertFalse(popup.isShowing());

        // The start and end events share lottery id l1; the end event carries the winner's name as
        // its text, which the dialog shows after a line break.
        send(Live.event(MessageServer.EVENT_START_LOTTERY, "l1", null));
        assertNotNull(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在抽奖，请稍候…"));
        send(Live.event(MessageServer.EVENT_END_LOTTERY, "l1", "车友小王"));
        assertNotNull(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中奖名单：\n车友小王"));
    }

    /**
     * Builds a device of type MediaRenderer that carries the given AVTransport service; the
     * printer below has another type and no service.
     */
    private static RemoteDevice tv(String name, Service avTransport) {
        return new RemoteDevice(new UDADeviceType("MediaRenderer"), name, avTransport);
    }

    @Test
    public void renderersTheRegistryReportsAreListedAndOneCanBePicked() {
        Service livingRoom = new Service(new UDAServiceType("AVTransport"));
        // The living-room set is added before the watch screen opens and the bedroom set after, so
        // the list must also pick up devices that appear while watching.
        devices.addDevice(tv("客厅电视", livingRoom));
        WatchActivity2 watch = watchLive();
        RemoteDevice bedroom = tv("卧室电视", new Service(new UDAServiceType("AVTransport")));
        devices.addDevice(bedroom);
        RemoteDevice printer = new RemoteDevice(new UDADeviceType("Printer"), "打印机");
        devices.addDevice(printer);
        // Only two of the three devices are renderers, so the list counts 2, with the later-added
        // bedroom at position 1.
        host.settle();
        watch.findViewById(R.id.btn_devices).performClick();
        ListView list = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getCount());
        assertEquals("卧室电视", list.getItemAtPosition(1).toString());
        // Removing a device from the registry is expected to shrink the already open list from 2
        // to 1 after settle.
        devices.removeDevice(bedroom);
        host.settle();
        assertEquals(1, list.getCount());

        // Picking position 0 casts to the living room, whose service records the actions in order:
        // the transport URI is set first, then Play.
        list.performItemClick(null, 0, 0);
        host.settle();
        // the live's HLS address the live service holds, at the HD definition it serves
        assertEquals("http://live.example.com/hls/1/720p/index.m3u8", livingRoom.received.get(0).input);
        assertEquals("SetAVTransportURI", livingRoom.received.get(0).actionName);
        assertEquals("Play", livingRoom.received.get(1).actionName);
    }

    @Test
    public void withNoRendererFoundTheListIsEmpty() {
        WatchActivity2 watch = watchLive();
        watch.findViewById(R.id.btn_devices).performClick();
        // Nothing is added to the registry here, so the device list opens empty.
        assertEquals(0, ((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getCount());
    }
}
