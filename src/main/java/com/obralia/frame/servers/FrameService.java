/*
 * Keeps the local frame table in step with the server for the logged-in user and tells the rest of
 * the app when it changes. onStartCommand and a RESTART event start a repeating fetch through
 * startLoopSequence, while a REFRESHFRAME event runs a single fetch. Both go through fetchFrames,
 * which replaces the user's stored frames and emits 0 on success or 1 on failure. Each emitted
 * result posts an UPDATEFRAME event on the EventBus. All subscriptions sit in the shared
 * disposables, which STOP, RESTART, a new start command and onDestroy clear, and currentUser is
 * read again only when the loop starts.
 */
package com.obralia.frame.servers;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.EventType;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.Frame;
import com.obralia.frame.db.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.ObservableEmitter;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.FrameManager;
import unnamed.ImageInfoUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.PrefsHelper;
import org.greenrobot.eventbus.Subscribe;

public class FrameService extends Service {
    /**
     * FrameBinder has no methods, so binding only gives a client a connection; the service is
     * driven through start commands and EventBus events.
     */
    public final IBinder binder = new FrameBinder();
    /**
     * Holds the repeating loop and any one-shot refreshes so that one clear() cancels them all;
     * clear(), unlike dispose(), leaves the container usable for the next subscriptions.
     */
    public CompositeDisposable disposables;
    public String loginMail;
    /**
     * fetchFrames reads this when the server answers, not when the request starts, so a fetch
     * works for whichever user startLoopSequence stored last.
     */
    public User currentUser;

    public class FrameBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onMessageEvent receive STOP, RESTART and REFRESHFRAME; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clearing first keeps a repeated start command from running two loops at once.
        if (disposables != null) {
            disposables.clear();
        }
        startLoopSequence();
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    public final void startLoopSequence() {
        // Reloading the user here means each loop start, including one after RESTART, works for
        // whoever is logged in at that moment.
        loginMail = PrefsHelper.getInstance(this).getLoginMail();
        currentUser = DBManager.getInstance().queryUser(loginMail);

        // Fetch the frame list over and over, 20 seconds apart, resubscribing after errors
        Disposable disposable = fetchFrames()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Log.d("FrameService", "loopSequence subscribe");
                    }
                })
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // This runs before the delay, so the UPDATEFRAME event goes out as soon as
                        // a fetch ends, for 0 and 1 alike.
                        Log.d("FrameService", "loopSequence doOnNext: " + integer);
                        EventBus.getDefault().post(new EventMessage(EventType.UPDATEFRAME));
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Reached only when an exception escapes fetchFrames' subscribe or the
                        // doOnNext above, since fetchFrames turns server failures into the value
                        // 1; retry then resubscribes.
                        Log.d("FrameService", "loopSequence doOnError: " + e.getMessage());
                    }
                })
                .delay(20, TimeUnit.SECONDS, true)
                .subscribeOn(Schedulers.io())
                .repeat()
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Integer>() {
                            // Nothing is left to do here: doOnNext has already posted the event
                            // and retry keeps errors from arriving.
                            @Override
                            public void accept(Integer integer) throws Exception {

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }
                );

        // The delay also holds back onComplete, so repeat resubscribes 20 seconds after each
        // result, and because subscribeOn sits above repeat each new request starts on the io
        // scheduler again. Adding the loop here lets STOP, RESTART and onDestroy end it.
        disposables.add(disposable);
    }

    /**
     * Wraps one asynchronous getFrameList call in a cold Observable: each subscription sends a new
     * request, and the listener answers by emitting one value and then completing.
     */
    public final Observable<Integer> fetchFrames() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                FrameManager.getInstance().getFrameList(new ResultListener<String>() {
                    @Override
                    public void onComplete(String json) {
                        // A fetch stopped by STOP or RESTART no longer speaks for the current user.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        //清空之前全部的
                        DBManager.getInstance().deleteFrameList(currentUser);
                        // The old rows are already deleted before parsing, so JSON that fails to
                        // parse, or parses to null and then fails on size(), leaves the user with
                        // no frames and the fetch reports 1.
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<Frame>>() {
                            }.getType();
                            ArrayList<Frame> data = gson.fromJson(json, listType);
                            Log.i("FrameService", "onComplete: " + data.size());
                            //存入数据库
                            for (int i = 0; i < data.size(); i++) {
                                Frame frame = data.get(i);
                                // Every parsed frame is tagged before the status check; a null
                                // currentUser throws here, and the catch below turns that into a
                                // 1.
                                frame.setUser(currentUser.getCustomID());
                                // Denied frames are left out of the table. Example: statuses OK,
                                // DENY and one other give two stored rows, and only the OK row
                                // gets its expiry flag computed.
                                if ("DENY".equalsIgnoreCase(frame.getStatus())) {
                                    continue;
                                }
                                if ("OK".equalsIgnoreCase(frame.getStatus())) {
                                    boolean isItAboutToexpire = ImageInfoUtils.isAboutToExpire(frame);
                                    frame.setIsItAboutToExpire(isItAboutToexpire);
                                }
                                DBManager.getInstance().insertOrUpdateFrame(frame);
                            }
                            // 0 marks success; the catch emits 1 for any exception raised while
                            // parsing or storing.
                            emitter.onNext(0);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext(1);
                            emitter.onComplete();
                        }

                    }

                    @Override
                    public void onFailure(FrameSdkException e) {
                        // Only this error code, and only while the fetch is still wanted, wipes
                        // the stored frames; other failures keep the last list. Both cases still
                        // emit 1.
                        if (e.getCode() == 11001 && !emitter.isDisposed()) {
                            DBManager.getInstance().deleteFrameList(currentUser);
                        }
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * EventBus calls this off the main thread when the post came from the main thread, and on the
     * posting thread otherwise. Event types outside the three cases, UPDATEFRAME among them, pass
     * through the switch untouched.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventMessage eventMessage) {
        Log.i("FrameService", "onMessageEvent: " + eventMessage.type);

        switch (eventMessage.type) {
            case REFRESHFRAME:
                Observable<Integer> observableFrame = fetchFrames();
                // A fresh observer is needed each time, since a DisposableObserver can be
                // subscribed only once; adding it to disposables lets STOP and RESTART cancel a
                // refresh in flight.
                DisposableObserver<Integer> disposableObserver = createUpdateObserver();
                observableFrame
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(disposableObserver);
                disposables.add(disposableObserver);
                break;
            case STOP:
                if (disposables != null) {
                    // STOP cancels the loop and any refresh; nothing runs again until RESTART or a
                    // new start command.
                    disposables.clear();
                }
                break;
            case RESTART:
                if (disposables != null) {
                    disposables.clear();
                }
                startLoopSequence();
                break;
        }
    }


    /**
     * Posts UPDATEFRAME on the main thread for each refresh result, 0 or 1; errors are only
     * logged.
     */
    public final DisposableObserver<Integer> createUpdateObserver() {
        return new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer aInt) {
                EventBus.getDefault().post(new EventMessage(EventType.UPDATEFRAME));

            }

            @Override
            public void onError(Throwable e) {
                Log.d("FrameService", "DisposableObserver onError, threadId=" + Thread.currentThread().getId() + ",reason=" + e.getMessage());
            }

            @Override
            public void onComplete() {
                Log.d("FrameService", "DisposableObserver onComplete, threadId=" + Thread.currentThread().getId());
            }
        };
    }
}
