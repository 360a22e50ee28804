/*
 * Shows a vertical game list with a horizontal play-history row as its header, backed by the
 * CacheManager cache and by ApiClient requests whose callbacks are built with this fragment.
 * Loading starts in onNetworkChanged: on connect it runs loadGameConfig, which ends in
 * loadGameList, and then loadUserInfo. The flags configLoaded, gameCenterLoaded and historyLoaded
 * stop repeated requests. A delayed handler message opens a one-time recommend dialog, unless
 * state has already been set to 4. A one-time guide overlay is recorded under the "GUIDE" cache
 * key. Games are launched through the Leto singleton with gameListener.
 */
package com.zalteto.gamecenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ledong.lib.leto.Leto;
import com.ledong.lib.leto.LetoScene;
import com.leto.game.base.bean.GameModel;
import com.zalteto.R;
import com.zalteto.StartGame;
import com.zalteto.activity.GameCenterActivity;
import com.zalteto.activity.UserCenterActivity;
import com.zalteto.adapter.GameAdapter;
import com.zalteto.adapter.GameHistoryAdapter;
import com.zalteto.bean.GameConfig;
import com.zalteto.bean.GameItem;
import com.zalteto.bean.HistoryGame;
import com.zalteto.bean.UserDetail;
import com.zalteto.db.HistoryGameDao;
import com.zalteto.net.ApiClient;
import com.zalteto.service.PingService;
import com.zalteto.utils.CacheManager;
import com.zalteto.utils.DeviceUtils;
import com.zalteto.utils.ErrorLogger;
import com.zalteto.utils.EventReporter;
import com.zalteto.utils.GameLaunchCallback;
import com.zalteto.utils.GameReporter;
import com.zalteto.utils.PageTracker;
import com.zalteto.utils.TokenUtils;
import com.zalteto.utils.VideoAdManager;
import com.zalteto.utils.ViewAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import us.renbenix.common.ui.ClickFrequencyLimiter;

/**
 * The two broadcast receivers are registered in onCreate and unregistered in onDestroy. Views and
 * listeners are built in onViewCreated, and data arrives through onNetworkChanged and the request
 * callbacks.
 */
public class GameCenterFragment extends Fragment {
    private View headerView;
    private RelativeLayout container;

    private LinearLayout notNetworkView;
    private View guideHighlight;
    private View loadingView;

    public List<GameItem> games;

    RecyclerView gameList;
    private RecyclerView historyRecyclerView;
    LinearLayoutManager gameLayoutManager;
    private LinearLayoutManager historyLayoutManager;

    ImageView userPicture;
    ImageView userFrame;
    RelativeLayout headerEmptyRoot;
    RelativeLayout headerRoot;
    ImageView headerEmptyImage;


    ImageView startGameImage;


    GameAdapter gameAdapter;
    GameHistoryAdapter historyAdapter;

    private long enterTime;
    /**
     * Set by showRecommendDialog to the recommended game's id. Read by onRequestPermissionsResult
     * to find the history record used to build the home-screen shortcut.
     */
    String currentGameId;

    /**
     * Set once the shortcut dialog has been shown, so showShortcutDialog shows it at most once per
     * fragment instance.
     */
    private boolean shortcutShown = false;
    /**
     * showShortcutDialog returns early while this is below 3.
     */
    int visitCount = 0;
    /**
     * Starts true and is updated only by onNetworkChanged. onHistoryGameClick uses it to choose
     * between an online launch and a launch from Leto's local cache.
     */
    Boolean networkConnected = true;

    // skips the refresh on the first onResume after creation
    private boolean resumed = false;

    /**
     * Built in onCreate. Any failure there is swallowed, which leaves this null.
     */
    VideoAdManager userManager;

    /**
     * Kept so that showRecommendDialog does not open a second dialog while one is still showing.
     */
    Dialog recommendDialog;

    boolean startGameShown = false;
    /**
     * Filled from cache in loadGameConfig. The recommend, guide, shortcut and paging code all
     * check it for null before reading it.
     */
    GameConfig config;

    private NetworkReceiver networkReceiver;
    private UserUpdateReceiver userUpdateReceiver;

    /**
     * Sent as page_number by loadGameList's first network request. Later pages go through
     * loadGameListPage with an explicit page.
     */
    int pageNumber = 1;
    /**
     * Every message this handler receives, whatever its what value, calls showRecommendDialog.
     * Removing its callbacks and messages therefore cancels a pending recommend dialog.
     */
    MessageHandler handler = new MessageHandler(this);

    /**
     * Passed to each Leto launch. setGameNameAndIcon is called on it before every launch so the
     * callback carries the game that was started.
     */
    GameLaunchCallback gameListener = new GameLaunchHandler(this);

    /**
     * A value of 4 or more makes showRecommendDialog return at once. The launch paths,
     * onDestroyView and showRecommendDialog itself set it to 4.
     */
    int state;
    /**
     * Compared with the request code in onRequestPermissionsResult. Only a grant that carries this
     * code adds the shortcut.
     */
    int permissionRequestCode = 1221;

    /**
     * Once true, loadGameList only hides the spinner, and a lost connection no longer switches to
     * the offline view.
     */
    boolean gameCenterLoaded = false;
    boolean historyLoaded = false;
    /**
     * Once true, loadGameConfig skips both the config cache and the config request and goes
     * straight to loadGameList.
     */
    boolean configLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action string is the connectivity change broadcast. Each delivery reaches
        // onNetworkChanged through NetworkReceiver.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        userUpdateReceiver = new UserUpdateReceiver();
        IntentFilter intentUserFilter = new IntentFilter();
        // UserUpdateReceiver routes these two actions to onExpUpdate and onLvUpgrade.
        intentUserFilter.addAction("EXP_UPDATE");
        intentUserFilter.addAction("LV_UPGRADE");

        if (getActivity() != null) {
            getActivity().registerReceiver(networkReceiver, intentFilter);
            getActivity().registerReceiver(userUpdateReceiver, intentUserFilter);
        }

        games = new ArrayList();

        // Ad setup failures are swallowed so that a broken ad manager does not stop the fragment
        // from being created.
        try {
            userManager = new VideoAdManager(getActivity());
            userManager.initAdSettings();
        } catch (Exception ee) {
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in whole seconds. For example, entering at 1000 s and destroying the view at 1090
        // s reports sec = 90 in onDestroyView.
        enterTime = System.currentTimeMillis() / 1000;
        return inflater.inflate(R.layout.fragment_game_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initListeners();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Reports how long the page was open. A reporting failure is ignored so that view
            // teardown still runs.
            if (enterTime > 0) {
                try {
                    JSONObject props = new JSONObject();
                    long time = System.currentTimeMillis() / 1000;
                    long period = time - enterTime;
                    props.put("sec", period);
                    EventReporter.report(getActivity(), EventReporter.PAGE_DURATION, props);
                } catch (Exception e) {
                }
            }
        }

        try {
            // Drops any pending recommend-dialog message, and state 4 blocks later ones, so the
            // dialog cannot open after the view is gone.
            handler.removeCallbacksAndMessages(null);
            state = 4;
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Both receivers are registered in onCreate and unregistered here, so these calls
            // must stay paired with the registrations there.
            getActivity().unregisterReceiver(networkReceiver);
            getActivity().unregisterReceiver(userUpdateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Installs this fragment's Leto listeners again each time it becomes visible. These are
        // the same five that initListeners installs.
        if (!hidden) {
            registerLetoListeners();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequestCode == requestCode) {
            // Only the first grant result is checked. The shortcut takes its name and icon from
            // the stored history record of currentGameId. A missing record or a failed call is
            // only logged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    HistoryGameDao historyGameDao = new HistoryGameDao(StartGame.getContext());
                    HistoryGame gamebox = historyGameDao.findByGameId(currentGameId);
                    GameReporter.addShortcut(StartGame.getContext(), gamebox.getName(), gamebox.getIcon(), currentGameId, "12");
                } catch (Exception e) {
                    ErrorLogger.log(e.getMessage());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameAdapter != null && resumed) {
            // Redraws the list with adapter animation turned off when the user returns to the
            // page. The first resume is skipped by the resumed flag.
            gameAdapter.setAnimate(false);
            gameAdapter.notifyDataSetChanged();
        }

        resumed = true;
    }

    final void notifyGameCenterActivity() {
        // Only acts when the host activity is a GameCenterActivity. Any other host is left alone.
        if (getActivity() != null && getActivity() instanceof GameCenterActivity) {
            ((GameCenterActivity) getActivity()).refresh();
        }
    }

    /**
     * The offline path reuses the cached list view. With no cache it falls back to the no-network
     * view.
     */
    private void showOfflineGames(){
        showPreloadedGames();
    }

    private void loadGameCenterData(){

        // The config is loaded before the user info. The config path continues into loadGameList,
        // so the list request follows the config.
        loadGameConfig();
        loadUserInfo();
    }

    final void showPreloadedGames() {
        // The cache entry holds the game list as rows of GameItem lists. Null means nothing has
        // been cached yet, so the no-network view is shown instead of an empty list.
        List<List<GameItem>> list = (ArrayList<List<GameItem>>) CacheManager.getInstance(StartGame.getContext()).getObject("GAME_CENTER_PRE_LOAD");

        if (list == null) {
            notNetworkView.setVisibility(View.VISIBLE);
            gameList.setVisibility(View.GONE);
        } else {
            notNetworkView.setVisibility(View.GONE);
            gameList.setVisibility(View.VISIBLE);
            gameAdapter.refreshData(list);
            // Preloading runs on a new background thread. Showing the list does not wait for it.
            preloadGames(list);
        }
    }

    private void loadGameConfig() {
        // The spinner shown here is hidden by loadGameList on its cache and already-loaded paths.
        showLoading();
        if (configLoaded) {
            loadGameList();
            return;
        }

        ////Get game center config
        GameConfig gameConfig =  (GameConfig)CacheManager.getInstance(StartGame.getContext()).getObject("GAME_CENTER_CONFIG");
        if (gameConfig != null) {
            ErrorLogger.log("GameCenterFragment.getGameCenterConfig.Cache");

            // The cached config is also passed to the host activity so both share the same
            // settings.
            config = gameConfig;
            if (getActivity() != null && getActivity() instanceof GameCenterActivity) {
                ((GameCenterActivity) getActivity()).setConfig(config);
            }

            loadGameList();
            // The flag is set only after loadGameList has run, so a nested call during that run
            // still takes the cache path.
            configLoaded = true;

            // When startGameAd is "1", the floating start-game image is loaded and faded in over
            // 200 ms, and the image's click handler is StartGameClick.
            if (getActivity() != null && "1".equals(config.startGameAd)) {
                Glide.with(getActivity()).load(R.mipmap.ic_ad_git).into(startGameImage);
                startGameShown = true;
                ViewAnimator.animate(startGameImage, ViewAnimator.AnimationState.STATE_SHOW, 200L);
            }
            // The adapter receives the excluded and reserved id lists. showRecommendDialog also
            // skips both lists when it picks a game.
            gameAdapter.setExcludedGames(config.excludedGames);
            gameAdapter.setReservedGames(config.reservedGames);
        } else {
            HashMap<String, Object> gameConfigParams = new HashMap<>();
            gameConfigParams.put("app_id", DeviceUtils.getAppId(StartGame.getContext()));
            // On a cache miss the config is requested from the server and handled by
            // GameConfigCallback, which receives this fragment.
            ApiClient.post("api/v7/GameList/gameListConf", gameConfigParams, new GameConfigCallback(this));
        }
    }

    final void loadGameList() {
        // Once the list has loaded, a repeat call only clears the spinner that loadGameConfig has
        // just shown.
        if (gameCenterLoaded) {
            hideLoading();
            return;
        }

        // 优先从缓存读数据
        List<List<GameItem>> gameLists = (ArrayList<List<GameItem>>) CacheManager.getInstance(StartGame.getContext()).getObject("GAME_CENTER_PRE_LOAD");
        if (gameLists != null && gameLists.size() > 0) {
            ErrorLogger.log("GameCenterFragment.getGameListData.Cache");

            gameAdapter.refreshData(gameLists);
            // Cache hit path: show the rows, preload them, report the page view, start the guide,
            // reload history, hide the spinner, then set the flag. The flag comes last so a
            // failure earlier in the path does not mark the list as loaded.
            preloadGames(gameLists);

            try {
                JSONObject prop = new JSONObject();
                String ttl = PingService.getTtl();
                if (!TextUtils.isEmpty(ttl)) {
                    prop.put("ttl", ttl);
                }

                // sc defaults to "1" and is taken from the activity intent's "sc" extra when that
                // extra is present and not empty. For example, a missing extra gives sc = "1".
                String sc = "1";
                if (getActivity() != null) {
                    sc = getActivity().getIntent().getStringExtra("sc");
                }

                if (TextUtils.isEmpty(sc)) {
                    sc = "1";
                }

                prop.put("sc", sc);
                if (getActivity() != null) {
                    EventReporter.report(getActivity(), EventReporter.GAME_CENTER_SHOW, prop);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The first item of the first cached row, if any, seeds the guide.
            startGuide(gameLists.get(0).isEmpty() ? null : gameLists.get(0).get(0));

            historyAdapter.reload();
            hideLoading();
            PageTracker.track(StartGame.getContext(), PageTracker.GAME_CENTER);
            gameCenterLoaded = true;
        } else {
            HashMap<String, Object> gameCenterParams = new HashMap<>();
            gameCenterParams.put("app_id", DeviceUtils.getAppId(StartGame.getContext()));
            gameCenterParams.put("page_number", pageNumber);
            // per_page comes from the config when it is positive. Otherwise the string "20" is
            // sent, so the value's type differs between the two branches.
            if (config != null && config.perPage > 0) {
                gameCenterParams.put("per_page", config.perPage);
            } else {
                gameCenterParams.put("per_page", "20");
            }

            ApiClient.post("api/v7/GameList/getGameList", gameCenterParams, new GameListCallback(this));
        }
    }

    final void loadHistory() {
        // History is fetched at most once. The request carries the cached MEMBER_ID and is handled
        // by HistoryCallback.
        if (historyLoaded) {
            return;
        }

        HashMap<String, Object> userParams = new HashMap<>();
        userParams.put("member_id", CacheManager.getInstance(StartGame.getContext()).getString("MEMBER_ID"));
        ApiClient.post("api/v7/ucenter/history", userParams, new HistoryCallback(this));
    }

    private void loadUserInfo() {
        // Sends the advertising id, Android id and cached DISTINCT_ID as a GET request. Any
        // failure while collecting these is only logged.
        try {
            String gaid = DeviceUtils.getGaid(StartGame.getContext());
            String adid = DeviceUtils.getAndroidId(StartGame.getContext());

            HashMap<String, Object> params = new HashMap<>();
            params.put("gaid", gaid);
            params.put("aid", adid);
            params.put("uuid", CacheManager.getInstance(StartGame.getContext()).getString("DISTINCT_ID"));
            ApiClient.get("api/v8/ucenter/userinfo_v8", params, new UserInfoCallback(this));
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
    }

    private void initViews(View view) {
        gameList = view.findViewById(R.id.rv_game_list);
        // The main list scrolls vertically. The history row inside the header scrolls
        // horizontally.
        gameLayoutManager = new LinearLayoutManager(StartGame.getContext(), LinearLayoutManager.VERTICAL, false);
        gameList.setLayoutManager(gameLayoutManager);

        gameAdapter = new GameAdapter(StartGame.getContext());
        // Each item gets a 10 dp gap, converted to pixels for the device.
        gameList.addItemDecoration(new SpaceItemDecoration(DeviceUtils.dpToPx(StartGame.getContext(), 10.0F)));
        gameList.setAdapter(gameAdapter);

        notNetworkView = (LinearLayout) view.findViewById(R.id.ll_not_network);

        container = view.findViewById(R.id.ll_container);

        startGameImage = view.findViewById(R.id.iv_start_game);

        // The header is inflated on its own and added to gameAdapter, so the history row and user
        // area scroll with the game list.
        headerView = View.inflate(StartGame.getContext(), R.layout.view_header, null);
        historyRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_game_history);
        headerEmptyImage = (ImageView) headerView.findViewById(R.id.iv_header_empty);
        headerEmptyRoot = (RelativeLayout) headerView.findViewById(R.id.rl_header_empty_root);
        headerRoot = (RelativeLayout) headerView.findViewById(R.id.rl_header_root);

        userPicture = (ImageView)headerView.findViewById(R.id.iv_user_picture);
        userFrame = (ImageView)headerView.findViewById(R.id.iv_user_rahmen);

        historyLayoutManager = new LinearLayoutManager(StartGame.getContext(), LinearLayoutManager.HORIZONTAL, false);
        historyRecyclerView.setLayoutManager(historyLayoutManager);

        // Taps on the user area go through onUserCenterClick, which drops rapid repeat taps.
        headerView.findViewById(R.id.rl_user).setOnClickListener(v->onUserCenterClick(v));

        historyAdapter = new GameHistoryAdapter(StartGame.getContext());
        historyRecyclerView.setAdapter(historyAdapter);
        gameAdapter.addHeaderView(headerView);

        startGameImage.setOnClickListener(new StartGameClick(this));
    }

    /*
     * 显示加载状态
     */
    public void showLoading() {
        // The loading view is inflated lazily and reused until hideLoading clears it. It is
        // removed before being added again so it never ends up with two parents, and it fills the
        // container.
        try {
            if (loadingView == null && getActivity() != null) {
                loadingView = getActivity().getLayoutInflater().inflate(R.layout.mgc_loading, null);
            }
            if (!loadingView.isAttachedToWindow()) {
                container.removeView(loadingView);
                container.addView(loadingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
    }

    /**
     * Runs on the UI thread, posted from runGuideAnimation. The history highlight is visible only
     * when the adapter already holds history.
     */
    private void showGuide(View mgcGuide, GameItem gamItem, RelativeLayout container) {
        if (gameAdapter.hasHistory()) {
            guideHighlight.setVisibility(View.VISIBLE);
        } else {
            guideHighlight.setVisibility(View.GONE);
        }

        // Inside GameCenterActivity the guide shows its bar view and tints the status bar to match
        // the overlay. Any other host hides that bar.
        if (getActivity() instanceof GameCenterActivity) {
            mgcGuide.findViewById(R.id.view_bar).setVisibility(View.VISIBLE);
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#88000000"));
        } else {
            mgcGuide.findViewById(R.id.view_bar).setVisibility(View.GONE);
        }
        final ImageView finger = (ImageView) mgcGuide.findViewById(R.id.iv_guide_finger);
        try {
            // A failed finger animation is ignored so the guide still shows without it.
            finger.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.item_finger_animation));
        } catch (Exception e) {
        }

        // Tapping the game spot launches the suggested game. Tapping anywhere else on the overlay
        // goes to onGuideHistoryClick.
        mgcGuide.findViewById(R.id.view_game).setOnClickListener((view) -> onGuideGameClick(gamItem, container, mgcGuide, view));
        mgcGuide.setOnClickListener((v) -> onGuideHistoryClick(container, mgcGuide, v));

        container.addView(mgcGuide, -1, -1);
        // Replaces the 5 s recommend message scheduled in startGuide with a 10 s one, so the
        // dialog does not open while the guide is up.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(123, 10000);

        //自动滑动到第一个
        gameList.scrollToPosition(0);
    }

    private void onHistoryGameClick(HistoryGame historyGame, String from) {
        try {
            // Launching a game cancels the pending recommend message and blocks later ones through
            // state 4.
            handler.removeCallbacksAndMessages(null);
            state = 4;
        } catch (Exception e) {
        }
        gameListener.setGameNameAndIcon(historyGame.name, historyGame.icon);

        // Online, the game is launched by app id and reported with c = "0". Offline, it can launch
        // only if Leto has the game cached, and it is then reported with c = "1".
        if (networkConnected) {
            if (getActivity() != null) {
                Leto.getInstance().jumpMiniGameWithAppId(getActivity(), historyGame.gameId + "", gameListener);
            }

            try {
                JSONObject props = new JSONObject();
                props.put("gid", historyGame.gameId);
                props.put("sc", "3");
                props.put("p", from);
                props.put("c", "0");
                EventReporter.report(getActivity(), EventReporter.GAME_START, props);
            } catch (Exception e) {
            }
        } else {
            // 没网情况下。判断缓存中是否有这个缓存
            if (getActivity() == null)
                return;

            // This local list shadows the gameList field. It holds the ids of games that Leto has
            // stored on the device.
            List<String> gameList = Leto.getInstance().getCacheGameList(StartGame.getContext());
            if (gameList.contains(String.valueOf(historyGame.gameId))) {
                HistoryGameDao gameDao = new HistoryGameDao(StartGame.getContext());
                HistoryGame history = gameDao.findByGameId(String.valueOf(historyGame.gameId));

                // The offline launch model is built from the click data plus the package URL and
                // version saved in the history database. The orientation is fixed to portrait and
                // the classify value to 7.
                GameModel model = new GameModel();
                model.setId(historyGame.gameId);
                model.setName(historyGame.name);
                model.setIcon(historyGame.icon);
                model.setPackageurl(history.getPackageUrl());
                model.setIs_more(0);
                model.setVersion(history.getVersion());
                model.setDeviceOrientation("portrait");
                model.setClassify(7);
                if (getActivity() != null) {
                    Leto.getInstance().jumpGameWithGameInfo(getActivity(), historyGame.gameId + "", historyGame.gameId + "", model, LetoScene.GAMECENTER, gameListener);
                }

                try {
                    JSONObject props = new JSONObject();
                    props.put("gid", historyGame.gameId + "");
                    props.put("sc", "3");
                    props.put("p", from);
                    props.put("c", "1");
                    EventReporter.report(getActivity(), EventReporter.GAME_START, props);
                } catch (Exception e) {
                }
            } else {
                // An uncached game cannot start offline, so only a network error toast is shown.
                showToast(getString(R.string.network_error));
            }
        }
    }

    /**
     * Builds the same parameters as loadGameList's network request but with an explicit page.
     * GamePageCallback receives that page number.
     */
    final void loadGameListPage(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", DeviceUtils.getAppId(StartGame.getContext()));
        params.put("page_number", page);
        if (config != null && config.perPage > 0) {
            params.put("per_page", config.perPage);
        } else {
            params.put("per_page", "20");
        }

        ApiClient.post("api/v7/GameList/getGameList", params, new GamePageCallback(this, page));
    }

    public void hideLoading() {
        if (loadingView != null) {
            // The reference is cleared, so the next showLoading inflates a fresh loading view.
            container.removeView(loadingView);
            loadingView = null;
        }
    }


    /**
     * Must run after initViews, because the adapters and list it wires up are created there.
     */
    private void initListeners() {
        if (getActivity() != null) {
            ErrorLogger.info("ad preload");
        }

        gameList.addOnScrollListener(new HistoryScrollListener(this));
        gameAdapter.setOnItemClickListener(new GameItemListener(this));
        // History taps go to onHistoryGameClick, which receives the game and the source label it
        // reports as p.
        historyAdapter.setOnGameClickListener((game, from) -> onHistoryGameClick(game, from));
        historyAdapter.setOnItemListener(new HistoryItemListener(this));
        registerLetoListeners();
    }

    private void showToast(String msg) {
        Toast.makeText(StartGame.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void onUserCenterClick(View v) {
        // Repeated taps rejected by ClickFrequencyLimiter (within 500 ms) are ignored.
        if (!ClickFrequencyLimiter.getInstance().canClick(v.getId(), 500)) {
            return;
        }

        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), UserCenterActivity.class));
            EventReporter.report(getActivity(), EventReporter.USER_CENTER_CLICK, new JSONObject());
        }
    }

    /**
     * Gives every item left, right and bottom spacing, and the first position top spacing as well.
     * With 10 dp, adjacent items are 10 dp apart and the first item sits 10 dp below the list's
     * top.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            if (parent.getChildPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }


    /**
     * Each call starts a new thread running GameListLoader over the given rows.
     */
    private void preloadGames(final List<List<GameItem>> gameItems) {
        new Thread(new GameListLoader(this, gameItems)).start();
    }

    public void startGuide(GameItem gameItem) {
        // The recommend message is scheduled for 5 s before any guide check, so it is queued even
        // when no guide will show.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(123, 5000);

        // Returns without a guide when there is no activity, no game, a non-empty GUIDE value or
        // no config.
        if (getActivity() == null || gameItem == null || !TextUtils.isEmpty(CacheManager.getInstance(StartGame.getContext()).getString("GUIDE")) || config == null) {
            return;
        }

        // A config guide value of "0" records the guide as done without ever showing it.
        if ("0".equals(config.guide)) {
            CacheManager.getInstance(StartGame.getContext()).put("GUIDE", "1.0.33");
            return;
        }

        // The overlay is attached to the view with id ll_container found in the activity's decor
        // view, so it covers that whole area.
        RelativeLayout container = getActivity().getWindow().getDecorView().findViewById(R.id.ll_container);
        View guide = View.inflate(getActivity(), R.layout.view_guide, null);
        guideHighlight = guide.findViewById(R.id.view_history);
        new Thread(() -> runGuideAnimation(guide, gameItem, container)).start();
    }

    /**
     * Runs on a worker thread. It posts showGuide, waits 5 s, then posts dismissGuide, so the
     * guide closes by itself unless a tap closes it first.
     */
    private void runGuideAnimation(View guide, GameItem gameItem, RelativeLayout container) {
        getActivity().runOnUiThread(() -> showGuide(guide, gameItem, container));
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            ErrorLogger.log(e.getMessage());
        }

        if (getActivity() != null)
            getActivity().runOnUiThread(() -> dismissGuide(container, guide));
    }

    private void onGuideGameClick(GameItem gameItem, RelativeLayout container, View guide, View v) {
        handler.removeCallbacksAndMessages(null);
        state = 4;
        gameListener.setGameNameAndIcon(gameItem.name, gameItem.icon);
        Leto.getInstance().jumpMiniGameWithAppId(getActivity(), gameItem.gameId, gameListener);
        String token = TokenUtils.generate();
        // The fresh launch token replaces any earlier token stored for the same game id.
        EventReporter.launchTokens.remove(gameItem.gameId);
        EventReporter.launchTokens.put(gameItem.gameId, token);
        // Writing GUIDE makes startGuide return early from now on, so the guide is shown only
        // once.
        CacheManager.getInstance(StartGame.getContext()).put("GUIDE", "1.0.33");
        container.removeView(guide);

        try {
            JSONObject propsGuide = new JSONObject();
            propsGuide.put("gid", gameItem.gameId);
            propsGuide.put("sc", "8");
            propsGuide.put("oid", "1");
            List<String> cahceGameList = Leto.getInstance().getCacheGameList(StartGame.getContext());
            // c is "0" when Leto already has the game cached and "1" when it does not. oid "1"
            // marks a launch from the guide's game spot.
            propsGuide.put("c", cahceGameList.contains(gameItem.gameId) ? "0" : "1");
            EventReporter.report(getContext(), EventReporter.GAME_START, propsGuide);
        } catch (Exception e) {
        }
    }

    private void onGuideHistoryClick(RelativeLayout container, View guide, View v) {
        try {
            // With no guide game configured, a tap outside the game spot only closes the guide and
            // marks it done.
            if (config == null || TextUtils.isEmpty(config.guideGameId)) {
                container.removeView(guide);
                CacheManager.getInstance(StartGame.getContext()).put("GUIDE", "1.0.33");
                return;
            }

            handler.removeCallbacksAndMessages(null);
            state = 4;
            // Launches the configured guide game with HistoryLaunchCallback rather than
            // gameListener, and reports it with oid "2".
            Leto.getInstance().jumpMiniGameWithAppId(getActivity(), config.guideGameId, new HistoryLaunchCallback(this));
            String historyToken = TokenUtils.generate();
            EventReporter.launchTokens.remove(config.guideGameId);
            EventReporter.launchTokens.put(config.guideGameId, historyToken);
            CacheManager.getInstance(StartGame.getContext()).put("GUIDE", "1.0.33");
            container.removeView(guide);

            JSONObject propsGuide = new JSONObject();
            propsGuide.put("gid", config.guideGameId);
            propsGuide.put("sc", "8");
            propsGuide.put("oid", "2");
            List<String> cahceGameList = Leto.getInstance().getCacheGameList(StartGame.getContext());
            propsGuide.put("c", cahceGameList.contains(config.guideGameId) ? "0" : "1");
            EventReporter.report(getContext(), EventReporter.GAME_START, propsGuide);
        } catch (Exception e) {
        }
    }

    /**
     * Runs after the guide's 5 s wait. It restores the status bar color tinted in showGuide and
     * marks the guide as done even when a tap already removed the overlay.
     */
    private void dismissGuide(RelativeLayout container, View guide) {
        if (getActivity() instanceof GameCenterActivity) {
            try {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.mgc_act_back_f5));
            } catch (Exception e) {
            }
        }

        if (container != null && guide != null) {
            container.removeView(guide);
        }

        CacheManager.getInstance(StartGame.getContext()).put("GUIDE", "1.0.33");
    }

    /**
     * Installs five listeners on the Leto singleton, each built with this fragment.
     */
    private void registerLetoListeners() {
        Leto.getInstance().onMGCMessage(new LetoMessageListener(this));
        Leto.getInstance().setLetoLifecycleListener(new LetoLifecycleListener(this));
        Leto.getInstance().setLetoMenuListener(new LetoMenuListener(this));
        Leto.getInstance().setFavoriteListener(new FavoriteListener(this));
        Leto.getInstance().setAdListener(new AdCallback(this));
    }

    /**
     * Runs from a handler message. It opens at most one dialog for the first cached game the user
     * has not been offered, has not cached in Leto, is not of type "1", and is neither reserved
     * nor excluded. Any failure is swallowed.
     */
    final void showRecommendDialog() {
        try {
            if (getActivity() != null && getActivity() instanceof GameCenterActivity && ((GameCenterActivity) getActivity()).isDialogShowing()) {
                return;
            }

            // The dialog needs the config's popup value to be exactly "1".
            if (config == null || TextUtils.isEmpty(config.popup) || !"1".equals(config.popup)) {
                return;
            }

            if (state >= 4) {
                return;
            }

            // state is set to 4 before the search, so even when no game qualifies, later handler
            // messages return early.
            state = 4;
            handler.removeCallbacksAndMessages(null);
            if (getActivity() == null)
                return;

            List<List<GameItem>> gameLists = (ArrayList<List<GameItem>>) CacheManager.getInstance(getActivity()).getObject("GAME_CENTER_PRE_LOAD");
            if (gameLists == null || gameLists.size() < 0)
                return;

            List<String> cacheGameList = Leto.getInstance().getCacheGameList(getActivity());
            GameItem currentGame = null;

            List<String> recommendGameIds = new ArrayList();
            // Ids of previously recommended games are used only when stored as an ArrayList.
            // Otherwise the list starts empty.
            Object recentRecommendGameIds = CacheManager.getInstance(getActivity()).getObject("RECOMMEND_GAMES");
            if (recentRecommendGameIds instanceof ArrayList) {
                recommendGameIds = (ArrayList<String>) recentRecommendGameIds;
            }

            // Rows and items are scanned in order and the first match wins. For example, with rows
            // [[A of type "1", B already recommended], [C]], C is picked.
            for (int i = 0; i < gameLists.size(); i++) {
                List<GameItem> list = gameLists.get(i);
                for (int j = 0; j < list.size(); j++) {
                    GameItem item = list.get(j);
                    if (!recommendGameIds.contains(item.gameId) && !cacheGameList.contains(item.gameId) && !"1".equals(item.type)) {
                        if (!config.reservedGames.contains(item.gameId) && !config.excludedGames.contains(item.gameId)) {
                            currentGame = item;
                            break;
                        }
                    }
                }

                if (currentGame != null) {
                    break;
                }
            }

            if (currentGame == null)
                return;
            currentGameId = currentGame.gameId;

            // An already-open recommend dialog stops a second one, although currentGameId has
            // already been updated by this point.
            if (recommendDialog != null && recommendDialog.isShowing()) return;

            if (getActivity() == null)
                return;

            recommendDialog = new Dialog(getActivity(), R.style.translucentDialog);
            recommendDialog.setCanceledOnTouchOutside(false);
            View view = View.inflate(getActivity(), R.layout.dialog_recommend, null);
            ImageView clossBtn = (ImageView) view.findViewById(R.id.iv_close);
            ImageView cover = (ImageView) view.findViewById(R.id.recommend_cover);
            // The cover is loaded with GameReporter's ImageTransform applied.
            Glide.with(getActivity()).load(currentGame.cover).apply(RequestOptions.bitmapTransform(new GameReporter.ImageTransform())).into(cover);

            ((TextView) view.findViewById(R.id.recommend_name)).setText(currentGame.name);
            ((TextView) view.findViewById(R.id.recommend_star)).setText(currentGame.star);

            clossBtn.setOnClickListener(new RecommendCloseClick(this));
            // The cover and the play button both receive the game and its id, so either one can
            // launch it.
            cover.setOnClickListener(new RecommendCoverClick(this, currentGame, currentGameId));
            view.findViewById(R.id.btn_play).setOnClickListener(new RecommendPlayClick(this, currentGame, currentGameId));

            recommendDialog.setContentView(view);
            recommendDialog.show();

            try {
                JSONObject props = new JSONObject();
                props.put("type", "2");
                props.put("gid", currentGameId);
                if (getActivity() != null)
                    EventReporter.report(getActivity(), EventReporter.DIALOG_SHOW, props);
            } catch (Exception e) {
            }

            try {
                // The shown game is added to RECOMMEND_GAMES so later recommend searches skip it.
                if (!recommendGameIds.contains(currentGameId))
                    recommendGameIds.add(currentGameId);

                CacheManager.getInstance(getActivity()).put("RECOMMEND_GAMES", recommendGameIds);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the add-shortcut dialog once. It needs popup "1", no stored SHORTCU value, no earlier
     * showing and visitCount of at least 3.
     */
    final void showShortcutDialog() {
        try {
            if (getActivity() != null && getActivity() instanceof GameCenterActivity && ((GameCenterActivity) getActivity()).isDialogShowing()) {
                return;
            }

            if (config == null || TextUtils.isEmpty(config.popup) || !"1".equals(config.popup)) {
                return;
            }

            String exist = CacheManager.getInstance(StartGame.getContext()).getString("SHORTCU");

            // For example, a visitCount of 2 returns here, while a value of 3 continues to the
            // dialog.
            if (!TextUtils.isEmpty(exist) || shortcutShown || visitCount < 3)
                return;

            View view = LayoutInflater.from(StartGame.getContext()).inflate(R.layout.dialog_shortcut, null);

            if (getActivity() == null)
                return;
            Dialog dialog = new Dialog(getActivity(), R.style.translucentDialog);
            ImageView clossBtn = (ImageView) view.findViewById(R.id.iv_close);
            Button addBtn = (Button) view.findViewById(R.id.btn_add);

            clossBtn.setOnClickListener(new ShortcutCloseClick(this, dialog));
            addBtn.setOnClickListener(new ShortcutAddClick(this,dialog));

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new ShortcutKeyListener(this));
            dialog.show();

            try {
                JSONObject props = new JSONObject();
                props.put("type", "3");
                if (getActivity() != null)
                    EventReporter.report(getActivity(), EventReporter.DIALOG_SHOW, props);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
            // Returning here on a failure leaves the shown flags unset, so a later call can try
            // again.
            return;
        }

        try {
            // Both the host activity and this fragment record that the dialog was shown.
            if (getActivity() != null && getActivity() instanceof GameCenterActivity) {
                ((GameCenterActivity) getActivity()).setShortcutShown(true);
            }
            shortcutShown = true;
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
    }

    /**
     * Checks the launcher's install-shortcut permission against the application context.
     */
    final boolean hasShortcutPermission() {
        return ActivityCompat.checkSelfPermission(StartGame.getContext(), "com.android.launcher.permission.INSTALL_SHORTCUT") == PackageManager.PERMISSION_GRANTED;
    }

    private class NetworkReceiver extends BroadcastReceiver {
        @SuppressLint("MissingPermission")
        public boolean isNetworkAvailable(Context context) {
            try {
                long start = System.currentTimeMillis();
                ErrorLogger.info("isNetworkAvailable:" + start);
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = cm.getAllNetworks();
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo info = cm.getNetworkInfo(networks[i]);
                    if (info != null && info.isConnected()) {
                        return true;
                    }
                }

                long time = System.currentTimeMillis();
                ErrorLogger.info("isNetworkAvailable:" + (time - start));
            } catch (Exception e) {
                ErrorLogger.log(e.getMessage());
            }

            return false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the application context from StartGame rather than the receiver's context.
            onNetworkChanged(isNetworkAvailable(StartGame.getContext()));
        }
    }

    /**
     * Only a GameCenterActivity host is told the connection state.
     */
    private void notifyActivityNetwork(boolean isNetWorkConnected) {
        if (getActivity() != null && getActivity() instanceof GameCenterActivity) {
            ((GameCenterActivity) getActivity()).setNetworkConnected(Boolean.valueOf(isNetWorkConnected));
        }
    }

    /**
     * Puts a pt code for the ad network, matched in lower case: admob is 1, facebook 2, ironsource
     * 3, unity 4, mopub 5, adx 6. Any other name is stored lower-cased, for example "Other"
     * becomes "other". A null or empty type leaves props unchanged.
     */
    final void putAdType(String type, JSONObject props) {
        try {
            if (!TextUtils.isEmpty(type)) {
                switch (type.toLowerCase()) {
                    case "admob":
                        props.put("pt", "1");
                        break;
                    case "facebook":
                        props.put("pt", "2");
                        break;
                    case "ironsource":
                        props.put("pt", "3");
                        break;
                    case "unity":
                        props.put("pt", "4");
                        break;
                    case "mopub":
                        props.put("pt", "5");
                        break;
                    case "adx":
                        props.put("pt", "6");
                        break;
                    default:
                        props.put("pt", type.toLowerCase());
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    public void onNetworkChanged(boolean isNetWorkConnected) {
        ErrorLogger.log("GameCenterFragment isNetWorkConnected: " + isNetWorkConnected);
        ErrorLogger.log("requestGameCenter = " + gameCenterLoaded);
        ErrorLogger.log("requestHistory = " + historyLoaded);
        ErrorLogger.log("requestConfig = " + configLoaded);

        // On connect it loads data and shows the list. On loss it hides the spinner and, unless
        // the list was already loaded, switches to the cached rows or the no-network view.
        if (isNetWorkConnected) {
            networkConnected = true;
            loadGameCenterData();

            // 网络变化
            notNetworkView.setVisibility(View.GONE);
            gameList.setVisibility(View.VISIBLE);
        } else {
            networkConnected = false;
            hideLoading();
            // With the list already loaded it returns here, so the activity is not told about this
            // loss.
            if (gameCenterLoaded)
                return;

            showOfflineGames();
        }

        notifyActivityNetwork(networkConnected);
    }

    /**
     * Only logs the level-up broadcast. The header is not changed here.
     */
    private void onLvUpgrade(){
        ErrorLogger.log("GameCenterFragment.lvUpgrade");
    }

    /**
     * Updates the header avatar and frame from the cached USER_DETAIL. It returns when that entry
     * is missing or the fragment has no activity.
     */
    private void onExpUpdate(){
        ErrorLogger.log("GameCenterFragment.expUpdate");

        UserDetail detail = (UserDetail)CacheManager.getInstance(StartGame.getContext()).getObject("USER_DETAIL");
        if(detail == null){
            return;
        }

        if(getActivity() == null){
            return;
        }

        // Picture and frame ids are turned into drawable resource ids by DeviceUtils, then set on
        // the header images.
        int drawableId = DeviceUtils.getPictureRes(getActivity(),String.valueOf(detail.picture));
        int rahmenId = DeviceUtils.getFrameRes(getActivity(),String.valueOf(detail.frame), true);

        userPicture.setImageResource(drawableId);
        userFrame.setImageResource(rahmenId);
    }

    private class UserUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action decides which handler runs. Any other action is ignored.
            if("EXP_UPDATE".equals(intent.getAction())){
                onExpUpdate();
            }else if("LV_UPGRADE".equals(intent.getAction())){
                onLvUpgrade();
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued delayed messages do not keep it alive.
     * Messages that arrive after it has been collected do nothing.
     */
    static class MessageHandler extends Handler {
        private final WeakReference<GameCenterFragment> activityRef;

        MessageHandler(GameCenterFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GameCenterFragment fragment = activityRef.get();
            if (fragment != null) {
                fragment.showRecommendDialog();
            }
        }
    }
}
