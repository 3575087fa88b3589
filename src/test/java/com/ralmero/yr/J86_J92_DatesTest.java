package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.J79_J85_ShopTest.call;
import static com.ralmero.yr.J79_J85_ShopTest.click;
import static com.ralmero.yr.J79_J85_ShopTest.find;
import static com.ralmero.yr.J79_J85_ShopTest.laidOut;
import static com.ralmero.yr.J79_J85_ShopTest.shows;
import static com.ralmero.yr.J79_J85_ShopTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.activity.DateDetailAct;
import com.ralmero.yr.activity.PlayAndDateAct2;
import com.ralmero.yr.activity.PlaySubListAct;
import com.ralmero.yr.activity.PlayTypeLIstAct;
import com.ralmero.yr.activity.PwActivity;

import localserver.rest.DateRoutes;
import localserver.rest.Store;
import pb_msg_gate.Gate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J86–J92: dates, through the app's screens and both local servers. */
@RunWith(RobolectricTestRunner.class)
public class J86_J92_DatesTest {
    private AppRig rig;
    private DateRoutes dates;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        dates = rig.store().dates;
        ReflectionHelpers.setStaticField(CheckClickUtils.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** A verified woman who published a date of this kind, as her app sends it. */
    private Store.User publisher(DateRoutes.Label kind, String anticipant) throws Exception {
        Store.User her = rig.user("13900000002", 2);
        her.identityAuth = 1;
        call(rig, her, "/paradisebj/api/appointment/saveWithNoble", "{\"type\":0,\"meetType\":\"" + kind.name
                + "\",\"meetTypeId\":" + kind.id + ",\"anticipant\":\"" + anticipant + "\",\"content\":\"周末一起\",\"pics\":[]}");
        return her;
    }

    /** The row of a list showing this text, up to the view holding the given child. */
    static View row(Activity screen, String text, int childId) {
        View row = find(laidOut(screen.getWindow()), text);
        while (row.findViewById(childId) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void J86_dateHall_listsDates_goDateNeedsVerification_thenAppliesAndCardsHer() throws Exception {
        DateRoutes.Label kind = dates.addLabel("看电影");
        Store.User her = publisher(kind, "爱笑的男生");
        LocalIm.Peer herIm = rig.peer(her);
        Store.User man = rig.user("13600000006", 1);
        HomeActivity home = rig.login(man);
        PwActivity hall = rig.open(PwActivity.class, null); // as the channel list's date channel opens it
        idleUntil("the dates", () -> shows(hall, "周末一起"));
        assertTrue(shows(hall, "看电影"));

        tap(row(hall, "周末一起", R.id.iv_go_date).findViewById(R.id.iv_go_date));
        idleUntil("the verification gate", () -> ShadowDialog.getLatestDialog() != null
                && "真人认证才能应约".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()));
        assertTrue(dates.dates.get(0).applicants.isEmpty());

        man.identityAuth = 1;
        tap(row(hall, "周末一起", R.id.iv_go_date).findViewById(R.id.iv_go_date));
        idleUntil("applied", () -> shows(hall, "已应约"));
        assertEquals(man.uid, (long) dates.dates.get(0).applicants.get(0));
        String card = Gate.ChatText.parseFrom(herIm.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent();
        assertTrue(card, card.contains("爱笑的男生"));
        herIm.close();
    }
}
