/*
 * Full-screen page that shows a formatted title and closes when its button is tapped, reporting
 * how long it stayed visible. onStart records a start time and onStop sends the elapsed
 * milliseconds through BDEvent.wakeupPage, so each start-stop cycle reports once.
 */
package us.renbenix.icecream.camera.screensaver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import us.renbenix.common.BaseActivity;
import us.renbenix.icecream.R;
import us.renbenix.icecream.statistics.BDEvent;

public class ScreenSaverActivity extends BaseActivity {

    @BindView(R.id.screen_saver_title)
    TextView mTitle;

    private long mLong;

    public static void launch(Context context){
        Intent intent = new Intent(context,ScreenSaverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_saver);
        ButterKnife.bind(this);
        TextView text = (TextView) findViewById(R.id.screen_saver_title);
        text.setText(getResources().getString(R.string.screen_saver_title,90));
    }

    @OnClick(R.id.screen_saver_button)
    public void onButtonClick(){
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so a page hidden and shown again reports each visible stretch
        // separately.
        mLong = System.currentTimeMillis();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Elapsed time since the matching onStart; a page visible for 3 seconds reports about
        // 3000.
        long timed = (System.currentTimeMillis() - mLong);
        BDEvent.wakeupPage(timed);
    }
}
