package com.firebase.jobdispatcher;

import android.app.Service;

/**
 * Stand-in for Firebase JobDispatcher's Job (com.firebase:firebase-jobdispatcher is not served): the
 * service to start, its tag, whether it repeats, and its execution window.
 */
public final class Job {
    public final Class<? extends Service> service;
    public final String tag;
    public final boolean recurring;
    public final Trigger.ExecutionWindow trigger;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        recurring = builder.recurring;
        trigger = builder.trigger;
    }

    public static final class Builder {
        private Class<? extends Service> service;
        private String tag;
        private boolean recurring;
        private Trigger.ExecutionWindow trigger = Trigger.executionWindow(0, 0);

        Builder() {
        }

        public Builder setService(Class<? extends Service> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(Trigger.ExecutionWindow trigger) {
            this.trigger = trigger;
            return this;
        }

        public Job build() {
            // Only a missing service or tag is checked here; the library's builder also runs its
            // validator on the job.
            if (service == null || tag == null) {
                throw new IllegalStateException("a job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
