/*
 * Runs the game centre against a MockWebServer whose dispatcher picks a reply from the request
 * path and form body: list config, paged game lists, user info and play history. Each test opens
 * GameCenterActivity through StartGame, sends a connectivity broadcast, and polls fragment fields
 * until the loaded state appears. The fields config, firstPage and serverDown are read by the
 * dispatcher on every request, so a test changes them before opening the screen to alter the
 * replies. Several tests open the screen twice and depend on what CacheManager kept from the first
 * visit.
 */
package com.zalteto.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledong.lib.leto.Leto;
import com.zalteto.R;
import com.zalteto.StartGame;
import com.zalteto.activity.GameCenterActivity;
import com.zalteto.db.HistoryGameDao;
import com.zalteto.utils.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GameCenterFragmentTest {
    /**
     * Game JSON template; both %d take the same id, so game(2) has gameId "2" and name "Game 2".
     */
    private static final String GAME = "{\"gameId\":\"%d\",\"name\":\"Game %d\",\"icon\":\"\",\"type\":\"0\"}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Every request is logged as path, a space, then body, so tests can search for form parameters
     * such as page_number=3.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * When true, every path, including the config, gets a 500.
     */
    private boolean serverDown;
    /**
     * perPage 2 is expected back as per_page=2 in the list requests.
     */
    private String config = "{\"perPage\":2,\"guide\":\"0\",\"popup\":\"0\"}";
    /**
     * Page 1 is one row holding games 1 and 2.
     */
    private String firstPage = "[[" + game(1) + "," + game(2) + "]]";
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read before the serverDown check, so requests made while the server
                // is down are still logged.
                String body = request.getBody().readUtf8();
                requests.add(request.getPath() + " " + body);
                if (serverDown) {
                    return new MockResponse().setResponseCode(500);
                }
                String path = request.getPath();
                if (path.contains("gameListConf")) {
                    return json(config);
                } else if (path.contains("getGameList")) {
                    // Page 1 gives firstPage, page 2 gives a row with game 3, and any later page
                    // gives an empty list.
                    if (body.contains("page_number=1")) {
                        return json(firstPage);
                    }
                    return json(body.contains("page_number=2") ? "[[" + game(3) + "]]" : "[]");
                } else if (path.contains("userinfo_v8")) {
                    return json("{\"member_id\":\"m1\",\"uuid\":\"u1\",\"picture\":1,\"frame\":1}");
                } else if (path.contains("ucenter/history")) {
                    return json("[{\"gameId\":7,\"name\":\"Seven\"},{\"gameId\":8,\"name\":\"Eight\"}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The API base URL is stored before StartGame.init, so requests go to the mock server.
        app.getSharedPreferences("zalteto_settings", Context.MODE_PRIVATE).edit()
                .putString("api_url", server.url("/").toString()).commit();
        StartGame.getInstance().init(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    private static String game(int id) {
        return String.format(GAME, id, id);
    }

    /** Opens the game centre as the Startgame ad does, then lets the system report the network. */
    private GameCenterFragment openGameCenter() {
        StartGame.getInstance().startGameCenter(app, "11036");
        // startGameCenter only starts the activity; Robolectric builds it from the captured
        // intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class, started).setup().get();
        GameCenterFragment fragment = (GameCenterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_game_center);
        assertNotNull(fragment);
        // The fragment is only checked to be non-null before this broadcast; the waits that follow
        // cover loading once the network is reported.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return fragment;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 passes, each advancing the looper clock 20 ms and sleeping 10 ms, so about 6 s
        // of looper time; the final assert fails if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void gameListComesFromTheServerInPagesAndIsCached() throws Exception {
        GameCenterFragment f = openGameCenter();

        // header + page 1 + page 2, the second asked for once the end of the list was in view
        waitFor(() -> f.gameAdapter.getItemCount() == 3 && requests.stream().anyMatch(r -> r.contains("page_number=3")));
        // The pre-load cache holds a list of two entries.
        assertEquals(2, ((List<?>) CacheManager.getInstance(app).getObject("GAME_CENTER_PRE_LOAD")).size());
        assertTrue(requests.stream().anyMatch(r -> r.contains("per_page=2")));
        assertEquals(View.VISIBLE, f.gameList.getVisibility());
        assertEquals("m1", CacheManager.getInstance(app).getString("MEMBER_ID"));
    }

    @Test
    public void aFirstRowWithoutGamesIsShownFromTheServerAndFromTheCache() throws Exception {
        // Page 1 becomes an empty first row followed by a row with game 3.
        firstPage = "[[],[" + game(3) + "]]";
        GameCenterFragment f = openGameCenter();
        waitFor(() -> f.gameCenterLoaded);
        // The second opening is expected to show at least two items as well, using what the first
        // visit left in the cache.
        GameCenterFragment cached = openGameCenter();
        waitFor(() -> cached.gameCenterLoaded && cached.gameAdapter.getItemCount() >= 2);
    }

    @Test
    public void offlineTheCachedListIsShownAndWithoutCacheTheNoNetworkView() throws Exception {
        serverDown = true;
        GameCenterFragment f = openGameCenter();
        // With no cached list and a failing server, only the no-network view is shown.
        waitFor(() -> f.getView().findViewById(R.id.ll_not_network).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.gameList.getVisibility());

        // a first visit cached the list; now there is no network at all
        serverDown = false;
        // This online visit fills the cache used by the offline visit below.
        GameCenterFragment online = openGameCenter();
        waitFor(() -> online.gameCenterLoaded);
        // Removes every network from the shadow ConnectivityManager, so the next opening finds
        // none.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        GameCenterFragment offline = openGameCenter();
        waitFor(() -> offline.gameAdapter.getItemCount() >= 2);
        assertEquals(View.GONE, offline.getView().findViewById(R.id.ll_not_network).getVisibility());
    }

    @Test
    public void aHistoryGameLaunchesThroughLetoAndIsRecorded() throws Exception {
        GameCenterFragment f = openGameCenter();
        waitFor(() -> f.historyAdapter.getItemCount() == 2 && f.headerRoot.getVisibility() == View.VISIBLE);
        // The history list sits inside the game list's header, so it is looked up through
        // rv_game_list.
        RecyclerView history = f.getView().findViewById(R.id.rv_game_list).findViewById(R.id.rv_game_history);
        // The holder at position 1 exists only after layout has run, so it is polled for.
        waitFor(() -> history.findViewHolderForAdapterPosition(1) != null);

        history.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Polls until the newest history entry is game 8, the second history item.
        waitFor(() -> new HistoryGameDao(app).findAll().get(0).gameId == 8);
        assertTrue(Leto.getInstance().getCacheGameList(app).contains("8"));
        assertEquals("Eight", new HistoryGameDao(app).findByGameId("8").getName());
    }

    @Test
    public void recommendedGameIsOfferedAndAfterThreeGamesItsShortcutIsAdded() throws Exception {
        // popup 1 enables the recommendation dialog, and excluding game 1 makes game 2 the
        // recommended one.
        config = "{\"perPage\":2,\"guide\":\"0\",\"popup\":\"1\",\"excludedGames\":[\"1\"]}";
        // Without this permission the shortcut broadcast checked below would not be sent.
        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        GameCenterFragment f = openGameCenter();
        waitFor(() -> f.gameCenterLoaded);
        // Five seconds of looper time let the recommendation dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // game 1 is excluded, so game 2 is offered; playing it is the first of three games
        Dialog recommend = ShadowDialog.getLatestDialog();
        assertEquals("Game 2", ((TextView) recommend.findViewById(R.id.recommend_name)).getText().toString());
        recommend.findViewById(R.id.btn_play).performClick();
        waitFor(() -> f.visitCount == 1);
        // The played recommendation is recorded under RECOMMEND_GAMES by its id.
        assertTrue(((List<?>) CacheManager.getInstance(app).getObject("RECOMMEND_GAMES")).contains("2"));
        // Position 1 is the first game row, after the header; its two taps bring visitCount from 1
        // to 3.
        RecyclerView.ViewHolder row = f.gameList.findViewHolderForAdapterPosition(1);
        ((ViewGroup) row.itemView).getChildAt(0).performClick();
        ((ViewGroup) row.itemView).getChildAt(0).performClick();
        waitFor(() -> f.visitCount == 3);

        // The third visit shows the shortcut dialog, which is now the latest dialog.
        Dialog shortcut = ShadowDialog.getLatestDialog();
        shortcut.findViewById(R.id.btn_add).performClick();
        // get() throws if no INSTALL_SHORTCUT broadcast was sent.
        Intent install = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals("Game 2", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The key "SHORTCU" is spelled as the code uses it.
        assertEquals("2", CacheManager.getInstance(app).getString("SHORTCU"));
    }

    @Test
    public void firstVisitShowsTheGuideWhoseGameTapStartsTheGame() throws Exception {
        config = "{\"perPage\":2,\"guide\":\"1\",\"popup\":\"0\"}";
        GameCenterFragment f = openGameCenter();
        View container = f.getView().findViewById(R.id.ll_container);
        // The guide overlay is built asynchronously, so it is polled for.
        waitFor(() -> container.findViewById(R.id.view_game) != null);

        container.findViewById(R.id.view_game).performClick();
        // A tap on the guide's game removes the overlay at once, before the game start is
        // recorded.
        assertNull(container.findViewById(R.id.view_game));
        // The guide is marked as seen by storing this string under "GUIDE".
        assertEquals("1.0.33", CacheManager.getInstance(app).getString("GUIDE"));
        waitFor(() -> new HistoryGameDao(app).findByGameId("1") != null);
        assertEquals("Game 1", new HistoryGameDao(app).findByGameId("1").getName());
    }
}
