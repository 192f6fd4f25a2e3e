/*
 * Base fragment that sends each lifecycle callback to an overridable hook whose name ends in Impl,
 * and holds that hook back while the JNI manager is not running. Each override first asks the JNI
 * manager whether it is running. If not, it wraps the hook in a FutureExecutor.RunnableHolder with
 * this fragment and hands it to the app executor. Otherwise the hook runs at once, but only when
 * the owning activity's app-state applicability is not NO. Hooks handed to the executor skip that
 * applicability check. register and unregister add or remove this fragment as a subscriber on the
 * default EventBus.
 */
package com.vc.gui.fragments;

import org.greenrobot.eventbus.EventBusException;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.gui.activities.TCBaseActivity;
import com.vc.model.FutureExecutor;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;

public class CtlAppStateFragment extends Fragment {
    /**
     * Reads the owner activity on every call, so the answer follows the activity's current setting
     * rather than a cached one.
     */
    private boolean applicableAppState() {
        return getOwnerActivity().getAppStateApplicability() != TCBaseActivity.Apps2LcMap.NO;
    }

    /**
     * These private wrappers let the queued lambdas carry the callback's arguments; like the
     * method references used for the no-argument hooks, they call the hook without checking
     * applicableAppState.
     */
    private void onActivityCreatedDispatched(Bundle bundle) {
        onActivityCreatedImpl(bundle);
    }

    private void onAttachDispatched(Context context) {
        onAttachImpl(context);
    }

    private void onCreateDispatched(Bundle bundle) {
        onCreateImpl(bundle);
    }

    private void onViewCreatedDispatched(View view, Bundle bundle) {
        onViewCreatedImpl(view, bundle);
    }

    /**
     * The cast throws ClassCastException if the host is not a TCBaseActivity; with no host, null
     * is returned.
     */
    protected TCBaseActivity getOwnerActivity() {
        if (getActivity() != null)
            return (TCBaseActivity) (getActivity());
        else
            return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The creation and start callbacks call super before running or queuing the hook, so a
        // hook always follows the base Fragment's own handling.
        super.onActivityCreated(savedInstanceState);

        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            // The lambda captures savedInstanceState, so the queued hook gets the same bundle even
            // though it runs later.
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(() -> onActivityCreatedDispatched(savedInstanceState), this));
        } else {
            if (applicableAppState()) {
                onActivityCreatedImpl(savedInstanceState);
            }
        }
    }

    protected void onActivityCreatedImpl(Bundle savedInstanceState) {
        // By default, nothing is done.
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(() -> onAttachDispatched(context), this));
        } else {
            if (applicableAppState()) {
                onAttachImpl(context);
            }
        }
    }

    protected void onAttachImpl(Context context) {
        // By default, nothing is done.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(() -> onCreateDispatched(savedInstanceState), this));
        } else {
            if (applicableAppState()) {
                onCreateImpl(savedInstanceState);
            }
        }
    }

    protected void onCreateImpl(Bundle savedInstanceState) {
        // By default, nothing is done.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View creation is never queued or gated, because a View has to be returned from this
        // call; with the default hook returning null, the fragment has no view.
        return onCreateViewImpl(inflater, container, savedInstanceState);
    }

    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By default, nothing is done.
        return null;
    }

    @Override
    public void onDestroy() {
        // The teardown callbacks run or queue the hook before calling super, the reverse of the
        // creation order.
        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(this::onDestroyImpl, this));
        } else {
            if (applicableAppState()) {
                onDestroyImpl();
            }
        }

        super.onDestroy();
    }

    protected void onDestroyImpl() {
        // By default, nothing is done.
    }

    @Override
    public void onDestroyView() {
        // A queued onDestroyViewImpl may run after super.onDestroyView has already returned, so a
        // subclass hook cannot assume the view still exists.
        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(this::onDestroyViewImpl, this));
        } else {
            if (applicableAppState()) {
                onDestroyViewImpl();
            }
        }

        super.onDestroyView();
    }

    protected void onDestroyViewImpl() {
        // By default, nothing is done.
    }

    @Override
    public void onDetach() {
        // onDetach keeps the creation order instead: super first, then the hook.
        super.onDetach();

        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(this::onDetachImpl, this));
        } else {
            if (applicableAppState()) {
                onDetachImpl();
            }
        }
    }

    protected void onDetachImpl() {
        // By default, nothing is done.
    }

    @Override
    public void onPause() {
        // As in onStop, an immediate onPauseImpl runs before super.onPause, while a queued one
        // runs whenever the executor releases it.
        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(this::onPauseImpl, this));
        } else {
            if (applicableAppState()) {
                onPauseImpl();
            }
        }

        super.onPause();
    }

    protected void onPauseImpl() {
        // By default, nothing is done.
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(this::onResumeImpl, this));
        } else {
            if (applicableAppState()) {
                onResumeImpl();
            }
        }
    }

    protected void onResumeImpl() {
        // By default, nothing is done.
    }

    @Override
    public void onStart() {
        super.onStart();

        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(this::onStartImpl, this));
        } else {
            if (applicableAppState()) {
                onStartImpl();
            }
        }
    }

    protected void onStartImpl() {
        // By default, nothing is done.
    }

    @Override
    public void onStop() {
        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(this::onStopImpl, this));
        } else {
            if (applicableAppState()) {
                onStopImpl();
            }
        }

        super.onStop();
    }

    protected void onStopImpl() {
        // By default, nothing is done.
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(!VCEngine.getManagers().getAppLogic().getJniManager().isRunning()) {
            // Both view and savedInstanceState are captured, so a queued onViewCreatedImpl
            // receives the exact view passed in here.
            App.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(() -> onViewCreatedDispatched(view, savedInstanceState), this));
        } else {
            if (applicableAppState()) {
                onViewCreatedImpl(view, savedInstanceState);
            }
        }
    }

    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        // By default, nothing is done.
    }

    /**
     * Checking h first keeps a second call from registering the fragment twice; an EventBusException thrown by
     * registration is swallowed.
     */
    protected void register() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // Registration failure is ignored.
        }
    }

    /**
     * Checking isRegistered first makes a call on an unregistered fragment do nothing, so it pairs
     * safely with register in any order.
     */
    protected void unregister() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            // Unregistration failure is ignored.
        }
    }

}
