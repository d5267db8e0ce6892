package menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import app.dialog2.AppPreferences;
import com.telvenex.app.R;
import jp.lanrador.telvenex.ui.menulist.MenuListActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

import okhttp3.mockwebserver.RecordedRequest;
import stub.StartApp;

public class VoiceOrderTest extends MenuTestBase {
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void aiShop() {
        menu.aiShops.add("1001");
        AppPreferences.setShowAiOrderTutorialDialog(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getFilesDir() + "/AIOrderDemo"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private MenuListActivity speak(String words) throws Exception {
        MenuListActivity activity = openMenu("1001");
        activity.findViewById(R.id.fab).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        StartApp.settle();
        return activity;
    }

    @Test
    public void spokenMenuNameGoesIntoTheCartAndTheReplyIsPlayed() throws Exception {
        MenuListActivity activity = speak("edamame");
        assertEquals("33", server.cart(server.shops.get("1001")).menus.get(0).menuNo);
        assertEquals("jp.lanrador.telvenex.ui.orderlist.OrderListActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        String reply = "Edamameをカートに入れました。";
        assertEquals(reply, lastVoiceText());
        File played = new File(app.getFilesDir(), "AIOrderDemo");
        byte[] file = Files.readAllBytes(played.toPath());
        assertArrayEquals(reply.getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(file, 44, file.length));
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void unknownMenuIsOnlySpokenAndShown() throws Exception {
        MenuListActivity activity = speak("curry");
        assertTrue(server.cart(server.shops.get("1001")).menus.isEmpty());
        assertEquals("curryは見つかりませんでした。", ((TextView) activity.findViewById(R.id.tips_message)).getText().toString());
        assertEquals("curryは見つかりませんでした。", lastVoiceText());
    }

    @Test
    public void menuInAnotherShopsCartAsksBeforeEmptyingIt() throws Exception {
        server.addToCart("1002", "11", "Draft beer", 500, 1);
        MenuListActivity activity = speak("draft");
        assertTrue(server.cart(server.shops.get("1001")).menus.isEmpty());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("OtherShopDialog") != null);
    }

    private String lastVoiceText() {
        String text = null;
        for (RecordedRequest r : server.requests) {
            if (r.getRequestUrl().encodedPath().equals("/getVoice.php")) text = r.getRequestUrl().queryParameter("value");
        }
        return text;
    }
}
