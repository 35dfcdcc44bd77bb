package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;

public class StartTest extends AppHarness {
    private static final String RECORD = "/data/doLoginRecord.do platformId=2020&agentId=20200001&recordId=";

    @Test
    public void launcherOpensTheGamePageAndPostsTheLaunchRecordsOnce() throws Exception {
        launch();
        assertEquals("https://www.game.example/hwby/platform/2020/index.html?platformId=2020&agentId=20200001",
                loads.get(0));
        FrameLayout content = activity.findViewById(android.R.id.content);
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.INVISIBLE, splash.getVisibility());

        SharedPreferences prefs = activity.getSharedPreferences("mypk", Context.MODE_PRIVATE);
        waitFor(() -> prefs.getInt("sendStart1", 0) == 1 && prefs.getInt("sendStart2", 0) == 1);
        assertTrue(posted.contains(RECORD + "1"));
        assertTrue(posted.contains(RECORD + "2"));

        posted.clear();
        launch();
        Thread.sleep(300);
        assertEquals("[]", posted.toString());
    }

    @Test
    public void aRecordTheBackendDidNotTakeIsSentAgainAtTheNextStart() throws Exception {
        backendCode = 500;
        launch();
        waitFor(() -> posted.contains(RECORD + "2"));
        posted.clear();
        launch();
        waitFor(() -> posted.contains(RECORD + "1"));
        assertEquals(0, activity.getSharedPreferences("mypk", Context.MODE_PRIVATE).getInt("sendStart1", 0));
    }
}
