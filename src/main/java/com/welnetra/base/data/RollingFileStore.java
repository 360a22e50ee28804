/*
 * Appends queued strings to a work file under mWorkPath and moves finished files into mStashPath
 * when a roll happens. load, write and roll each register the store with the bound
 * MessageDispatcher and start a state machine that doLoop runs. The file steps run on
 * SERIAL_EXECUTOR through three runnables, each of which posts a LoopEvent to continue.
 * Asynchronous LoopEvents travel through the dispatcher as event 5004 and come back through
 * handleMessage. At COMPLETE the store unregisters. It publishes 5001 when loaded, 5002 when
 * rolled and 5003 when written. A dispatcher must be bound and load must finish before write
 * accepts any data.
 */
package com.welnetra.base.data;

import com.welnetra.base.MessageDispatcher;
import com.welnetra.base.MessageHandler;
import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.debug.ExceptionUtils;
import com.welnetra.base.debug.TrackingLog;
import com.welnetra.base.events.LoopEvent;
import com.welnetra.base.thread.SerialExecutor;
import com.welnetra.base.util.AppInfo;
import com.welnetra.base.util.IoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * Store data slice as one file, rolling while rolling policy is satisfied.
 * <p>
 * File are named with prefix-pid-timestamp.
 */
public abstract class RollingFileStore extends ServiceBoundData implements MessageHandler {
    /**
     * Consumes only event 5004 whose LoopEvent under key 1001 matches this store, and resumes the
     * state machine on the dispatcher's loop. Returning true keeps later listeners from seeing the
     * event; anything else returns false so other stores still get their own events.
     */
    public boolean handleMessage(int event, SparseBundle args, SparseBundle stash) {

        // 5004: run the loop later
        if (event != 5004) {
            return false;
        }

        LoopEvent le = args.<LoopEvent>get(1001);

        if (le == null) {
            return false;
        }

        if (le.matches(this)) {
            prepareLoop(le.getNextState(), le.getReturnValue());
            return true;
        }

        return false;
    }

    public List<File> listStashedFiles() {
        // Must run off the main thread. Returns null when listFiles does, as when the stash path
        // is not a readable directory; otherwise the list from Arrays.asList has a fixed size.
        ExceptionUtils.checkWithMessage(!AppInfo.isMainThread(),
                "should not invoke on ui thread");

        File pendingDir = new File(this.mStashPath);


        File[] files = pendingDir.listFiles(new PrefixFilter(this.mFileNamePrefix));

        return files != null ? Arrays.asList(files) : null;
    }

    // 判断是否满足写入操作的条件，只有满足写入条件才能写入
    public boolean write(String data) {
        // Queues the data without asking for a roll.
        return this.write(data, false);
    }

    public boolean loaded() {
        // Set only at LOAD_COMPLETE; until then write refuses data.
        return this.mLoaded;
    }

    // roll the work file
    public void roll() {
        // set variable,for determine whether to roll
        mForceRoll = true;
        // register receive event
        serviceController().addListener(this);
        // post event
        postLooperEvent(new LoopEvent(RollingFileStore.this, STATE_ROLL_PREPARE, 0));
    }

    final String mFileNamePrefix;
    final String mWorkPath;
    final String mStashPath;
    File mWorkFile;
    BufferedSink mWorkSink;
    /**
     * write fills this queue on the caller's thread and WorkFileWriter drains it on the executor,
     * hence the concurrent queue.
     */
    final ConcurrentLinkedQueue<String> mPendingWriteData = new ConcurrentLinkedQueue<>();

    /**
     * The state doLoop runs next; STATE_NONE ends the loop.
     */
    private int mNextState;
    private boolean mLoaded;
    /**
     * A roll request set by roll, by write with forceRoll true, or by ROLL_PREPARE, and cleared
     * only in handleRollComplete; volatile because write sets it from the caller's thread.
     */
    private volatile boolean mForceRoll;

    public void load() {
        // Registering first means the store is already listening when the 5004 event that
        // continues the load is dispatched.
        serviceController().addListener(this);
        postLooperEvent(new LoopEvent(RollingFileStore.this, STATE_LOAD_PREPARE, 0));
    }

    // 保存需要写入的数据，并调用写入操作
    public boolean write(String data, boolean forceRoll) {
        // Before the load finishes, data is refused and not queued.
        if (!mLoaded) {
            return false;
        }
        mPendingWriteData.add(data);
        // Once a roll has been requested, a later write with forceRoll false cannot cancel it.
        if (!mForceRoll) {
            mForceRoll = forceRoll;
        }

        // register receive event
        serviceController().addListener(this);
        // post event
        postLooperEvent(new LoopEvent(RollingFileStore.this, STATE_WRITE_PREPARE, 0));

        return true;
    }



    private static final HashSet<String> sFileNamePrefixSet = new HashSet<>();
    /**
     * Static, so every store hands its load, write and roll steps to this one executor.
     */
    protected static final SerialExecutor SERIAL_EXECUTOR = SerialExecutor.serialExecutorAlt;

    protected RollingFileStore(String fileNamePrefix, String workPath, String stashPath) {
        this.mFileNamePrefix = fileNamePrefix;
        this.mWorkPath = workPath;
        this.mStashPath = stashPath;
    }

    /**
     * Opens the file in append mode, so a resumed work file keeps its earlier contents. Returns
     * null for a null file or when the file cannot be opened, for example because its directory is
     * missing; WorkFileWriter writes nothing while the sink stays null.
     */
    static BufferedSink createSink(File file) {
        if (file == null) {
            return null;
        }
        BufferedSink sink = null;

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            Sink bufferedSink = Okio.sink(fileOutputStream);
            sink = Okio.buffer(bufferedSink);
        } catch (FileNotFoundException e) {

        }

        return sink;
    }


    /**
     * Picks the work file to resume from the prefix-matching files in the work directory. files
     * may be null, and returning null makes the next write start a new file.
     */
    protected abstract File onWorkFilesLoaded(File[] files);

    /**
     * Called on the executor after each write, with the file length plus the bytes still buffered;
     * returning true makes the state machine roll right after this write.
     */
    protected abstract boolean onWorkFileWrote(long estimateSize);

    /**
     * Called on the executor just before the work sink is closed and the file is moved to the
     * stash.
     */
    protected abstract void onWorkFileRoll();





    //发送一条消息，让当前执行doLoop

    final void postLooperEvent(LoopEvent stateEvent) {
        // A synchronous event runs the state machine at once on the calling thread. An
        // asynchronous one goes to the dispatcher as event 5004 and returns through handleMessage
        // on the dispatcher's loop.
        if (!stateEvent.isAsync()) {
            prepareLoop(stateEvent.getNextState(), stateEvent.getReturnValue());
            return;
        }
        final MessageDispatcher sc = this.mServiceController;

        // Without a bound dispatcher the event goes nowhere and the state machine stops at this
        // point.
        if (sc != null) {
            sc.send(5004, SparseBundle.create()
                    .put(1001, stateEvent));
        }
    }

    //根据当前的state，执行下一步
    private void prepareLoop(int newState, int result) {
        // Sets the entry state, then runs doLoop with the result carried by the event.
        this.mNextState = newState;
        doLoop(result);
    }

    // result: 0 go on, 1 wait for a step on the serial executor, 2 rolled after write, -1 nothing to do
    private int doLoop(int result) {

        // Each pass runs one handler, which may choose the next state; the loop stops when a
        // handler returns 1 or sets no state. Example: a write enters at WRITE_PREPARE with data
        // queued, returns 0 and picks DO_WRITE. DO_WRITE hands the work to the executor and
        // returns 1, so the loop exits. WorkFileWriter later posts WRITE_COMPLETE; with an empty
        // queue and no roll, that posts 5003 and moves to COMPLETE, where the store unregisters
        // and the loop ends.
        do {
            final int newState = this.mNextState;

            // Cleared before each handler, so a handler that sets no state ends the loop.
            this.mNextState = STATE_NONE;

            switch (newState) {
                case STATE_LOAD_PREPARE:
                    // The entry states expect a result of 0 from the event or from the step
                    // before.
                    ExceptionUtils.check(result == 0);
                    result = handleLoadPrepare();
                    break;
                case STATE_LOAD_COMPLETE:
                    result = handleLoadComplete(result);
                    break;
                case STATE_DO_LOAD:
                    ExceptionUtils.check(result == 0);
                    result = handleDoLoad();
                    break;
                case STATE_WRITE_PREPARE:
                    ExceptionUtils.check(result == 0);
                    result = handleWritePrepare();
                    break;
                case STATE_WRITE_COMPLETE:
                    result = handleWriteComplete(result);
                    break;
                case STATE_DO_WRITE:
                    ExceptionUtils.check(result == 0);
                    result = handleDoWrite();
                    break;
                case STATE_ROLL_PREPARE:
                    ExceptionUtils.check(result == 0);
                    result = handleRollPrepare();
                    break;
                case STATE_ROLL_COMPLETE:
                    result = handleRollComplete(result);
                    break;
                case STATE_DO_ROLL:
                    ExceptionUtils.check(result == 0);
                    result = handleDoRoll();
                    break;
                case STATE_ROLL_AFTER_WRITE:
                    ExceptionUtils.check(result == 0);
                    result = handleRollAfterWrite();
                    break;
                case STATE_COMPLETE:
                    result = handleComplete(result);
                    break;
                default:
                    // An unknown state is reported through ExceptionUtils.check; mNextState is
                    // already NONE, so the loop ends.
                    ExceptionUtils.check(false);
            }
        } while (result != 1
                && mNextState != STATE_NONE
                );


        return result;
    }

    // load complete
    private int handleLoadComplete(int result) {
        // Publishes 5001 with this store; from now on write accepts data.
        mLoaded = true;
        // data loaded
        postDataEvent(5001);
        mNextState = STATE_COMPLETE;
        return result;
    }

    // unregister from the dispatcher
    private int handleComplete(int result) {
        // stop listening
        serviceController().removeListener(this);
        // Passes the result through; with no next state set, doLoop stops here.
        return result;
    }

    // reset the work file, then load
    private int handleLoadPrepare() {

        // Forgets any previous file and sink so that WorkFileLoader picks the work file afresh.
        mWorkSink = null;
        mWorkFile = null;
        mNextState = STATE_DO_LOAD;
        return 0;
    }

    private int handleDoLoad() {

        // Returns 1 so doLoop stops; WorkFileLoader posts LOAD_COMPLETE when it is done.
        SERIAL_EXECUTOR.execute(mDoLoadRunnable);
        return 1;
    }

    private int handleWriteComplete(int result) {


        // 0 is a plain write and 2 a write followed by a roll. More queued data goes back to
        // WRITE_PREPARE before any requested roll runs.
        if (result == 0 || result == 2) {
            if(!mPendingWriteData.isEmpty()){
                //has pending data
                //需要继续写
                this.mNextState = STATE_WRITE_PREPARE;
            }else if(mForceRoll){
                this.mNextState = STATE_ROLL_PREPARE;

                // Reset to 0 because ROLL_PREPARE expects a 0 result, even after a
                // roll-after-write returned 2.
                result = 0;
            }
            else{
                // After a roll-after-write, 5002 has already gone out, so 5003 is sent only for a
                // plain write.
                if(result == 0){
                    // data wrote
                    postDataEvent(5003);
                }
                this.mNextState = STATE_COMPLETE;
            }

        }else{

            // Any other result, such as -1 from an empty queue, drops the queued data and
            // finishes.
            mPendingWriteData.clear();
            mNextState = STATE_COMPLETE;

        }


        return result;
    }

    private int handleWritePrepare() {
        boolean hasPendingData = !mPendingWriteData.isEmpty();

        // With an empty queue, -1 leads to WRITE_COMPLETE, which completes without posting any
        // event.
        mNextState = hasPendingData ? STATE_DO_WRITE : STATE_WRITE_COMPLETE;

        return hasPendingData ? 0 : -1;
    }

    private int handleDoWrite() {
        SERIAL_EXECUTOR.execute(mDoWriteRunnable);
        return 1;
    }

    private int handleRollPrepare() {
        // Marks the roll as requested until handleRollComplete clears it.
        mForceRoll = true;

        boolean hasFile = mWorkFile != null;
        // Without a work file there is nothing to roll, so -1 jumps to ROLL_COMPLETE, which then
        // skips the rolled event.
        mNextState = hasFile ? STATE_DO_ROLL : STATE_ROLL_COMPLETE;

        return hasFile ? 0 : -1;
    }

    private int handleDoRoll() {
        // WorkFileRoller posts ROLL_COMPLETE with 0 once the file has been stashed.
        SERIAL_EXECUTOR.execute(mDoRollRunnable);
        return 1;
    }

    private int handleRollComplete(int result) {
        // Ends the roll request. Data queued during the roll is then handled by going back to
        // WRITE_PREPARE.
        mForceRoll = false;
        if (result == 0) {
            onDataRolled();
        }

        mNextState = mPendingWriteData.isEmpty() ? STATE_COMPLETE : STATE_WRITE_PREPARE;
        return result;
    }

    // roll after write
    private int handleRollAfterWrite() {
        // The subclass asked for this roll in onWorkFileWrote; returning 2 tells
        // handleWriteComplete not to post 5003 as well.
        onDataRolled();
        mNextState = STATE_WRITE_COMPLETE;
        return 2;
    }

    // post message
    private void postDataEvent(int id) {
        final MessageDispatcher sc = this.mServiceController;
        if (sc != null) {
            // Each data event carries the store under key 2001 so listeners can tell which store
            // it came from.
            sc.send(id, SparseBundle.of(2001, RollingFileStore.this));
        }
    }

    private void onDataRolled() {

        // Dropping the file and sink makes the next WorkFileWriter run create a new work file.
        mWorkFile = null;
        mWorkSink = null;
        // data rolled
        postDataEvent(5002);
    }


    /*stash the file.*/
    protected void stash(File file) {
        //only can run in non ui thread

        ExceptionUtils.check(!AppInfo.isMainThread());
        // Moves the file into the stash directory under the same name. renameTo can fail, for
        // example across file systems; a failure is only logged and the file stays where it was.
        File newFile = new File(mStashPath, file.getName());
        if (!file.renameTo(newFile)) {
            TrackingLog.logErrorWithArgs(TAG, "Cannot move file[%s] to stash[%s]", file.getName(), mStashPath);
        }
    }

    /* Remove an abandon file.*/
    protected void drop(File file) {
        //only can run in non ui thread

        ExceptionUtils.check(!AppInfo.isMainThread());

        // A failed delete is only logged.
        if (!file.delete()) {
            TrackingLog.logErrorWithArgs(TAG, "Cannot delete file[%s]", file.getName());
        }
    }

    /**
     * Null before a file is loaded or created, and again after each roll.
     */
    protected File workFile() {

        return mWorkFile;
    }



    protected void stash() {
        ExceptionUtils.check(!AppInfo.isMainThread());
        if (mWorkSink != null) {
            // Closing the Okio sink writes out its buffered bytes before the file is moved.
            IoUtil.closeQuietly(mWorkSink);


        }

        if (mWorkFile != null) {
            stash(mWorkFile);
        }
    }

    protected void drop() {
        ExceptionUtils.check(!AppInfo.isMainThread());
        if (mWorkSink != null) {
            IoUtil.closeQuietly(mWorkSink);

        }

        ExceptionUtils.check(mWorkFile != null);
        if (mWorkFile != null) {

            drop(mWorkFile);

        }
    }

    /**
     * Each runnable is built once per store and keeps a reference to the store it works on.
     */
    private final Runnable mDoLoadRunnable = new WorkFileLoader(this);
    private final Runnable mDoWriteRunnable = new WorkFileWriter(this);
    private final Runnable mDoRollRunnable = new WorkFileRoller(this);


    /**
     * Numbering runs from 0 (NONE) to 11 (COMPLETE).
     */
    final int STATE_NONE = 0;
    /**
     * Instance fields rather than static ones; the runnables read them through the store, e.g.
     * store.STATE_LOAD_COMPLETE, which is 3.
     */
    final int STATE_LOAD_PREPARE = STATE_NONE + 1;
    final int STATE_DO_LOAD = STATE_LOAD_PREPARE + 1;
    final int STATE_LOAD_COMPLETE = STATE_DO_LOAD + 1;
    final int STATE_WRITE_PREPARE = STATE_LOAD_COMPLETE + 1;
    final int STATE_DO_WRITE = STATE_WRITE_PREPARE + 1;
    final int STATE_ROLL_AFTER_WRITE = STATE_DO_WRITE + 1;
    final int STATE_WRITE_COMPLETE = STATE_ROLL_AFTER_WRITE + 1;
    final int STATE_ROLL_PREPARE = STATE_WRITE_COMPLETE + 1;
    final int STATE_DO_ROLL = STATE_ROLL_PREPARE + 1;
    final int STATE_ROLL_COMPLETE = STATE_DO_ROLL + 1;
    final int STATE_COMPLETE = STATE_ROLL_COMPLETE + 1;


    private static final String TAG = RollingFileStore.class.getSimpleName();



    /*package*/  static class PrefixFilter implements FilenameFilter {
        private final String mPrefix;

        public PrefixFilter(String prefix) {

            this.mPrefix = prefix;
        }

        @Override
        public boolean accept(File file, String s) {
            // Matches only the start of the name, so the prefix "log" also accepts files from a
            // store whose prefix is "logx".
            return s.startsWith(mPrefix);
        }
    }
}
