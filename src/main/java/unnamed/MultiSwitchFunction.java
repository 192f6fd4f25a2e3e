/*
 * Action1 whose kind picks a conversion. Kinds 0 to 4 pass the input to a UI, camera format,
 * animation or integer helper, and any other kind reads every workspec row with state 1 into a
 * list of WorkSpec objects. The query path resolves column indices by name, walks the rows once
 * and converts each column into its typed field. It groups the constraint columns into a
 * Constraints value and closes the statement before returning. Any failure, checked or not, leaves
 * through rethrowUnchecked unchanged.
 */
package unnamed;

import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry;
import androidx.camera.video.internal.config.FormatComboRegistry;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinksKt;
import com.prilavel.tv.gui.fragments.dialer.intent.TvDialerAction;
import com.prilavel.tv.gui.fragments.dialer.view.ComposableSingletons$TvDialerPageKt;
import com.vc.jnilib.chat.JniInviteLink;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class MultiSwitchFunction implements Action1 {

    public final int kind;

    public MultiSwitchFunction(int kind) {
        this.kind = kind;
    }

    public final Object invoke(Object input) {

        try {

            // Kinds 0 to 4 return here, and the query below runs for all other values.
            switch (kind) {

                case 0:
                    return ComposableSingletons$InviteLinksKt.checkInviteLinkUnitB((JniInviteLink) input);
                case 1:
                    return ComposableSingletons$TvDialerPageKt.ignorePageAction((TvDialerAction) input);
                case 2:
                    return DynamicRangeFormatComboRegistry.b((FormatComboRegistry.Builder.ContainerScope) input);
                case 3:
                    ConfigScope scope = (ConfigScope) input;

                    // Builds a new spec on each call from fixed arguments: a tween wrapped by
                    // Springs.repeatable.
                    return Springs.repeatable(AnimationSpecs.tween(700, 6, null), 2);
                case 4:
                    Integer number = (Integer) input;
                    // A null input passes the cast and reaches Integers.wrap as null.
                    return Integers.wrap(number);
            }

            // Default path: the input must be a WorkDatabaseConnection, or the cast throws
            // ClassCastException, which is caught below and rethrown.
            WorkDatabaseConnection connection = (WorkDatabaseConnection) input;

            // With SELECT * the column order depends on the table, which is why every index is
            // looked up by name below.
            SqlStatement statement = connection.prepare("SELECT * FROM workspec WHERE state=1");

            // Declared outside the try so the list can be returned after finally has closed the
            // statement.
            ArrayList workSpecs;
            try {
                // Indices are resolved once, before the loop, and reused for every row.
                int idColumn = CursorUtil.getColumnIndex(statement, "id");
                int stateColumn = CursorUtil.getColumnIndex(statement, "state");
                int workerClassNameColumn = CursorUtil.getColumnIndex(statement, "worker_class_name");
                int inputMergerColumn = CursorUtil.getColumnIndex(statement, "input_merger_class_name");
                int inputColumn = CursorUtil.getColumnIndex(statement, "input");
                int outputColumn = CursorUtil.getColumnIndex(statement, "output");
                int initialDelayColumn = CursorUtil.getColumnIndex(statement, "initial_delay");
                int intervalColumn = CursorUtil.getColumnIndex(statement, "interval_duration");
                int flexColumn = CursorUtil.getColumnIndex(statement, "flex_duration");
                int runAttemptColumn = CursorUtil.getColumnIndex(statement, "run_attempt_count");
                int backoffPolicyColumn = CursorUtil.getColumnIndex(statement, "backoff_policy");
                int backoffDelayColumn = CursorUtil.getColumnIndex(statement, "backoff_delay_duration");
                int lastEnqueueColumn = CursorUtil.getColumnIndex(statement, "last_enqueue_time");
                int minRetentionColumn = CursorUtil.getColumnIndex(statement, "minimum_retention_duration");
                int scheduleRequestedColumn = CursorUtil.getColumnIndex(statement, "schedule_requested_at");
                int runInForegroundColumn = CursorUtil.getColumnIndex(statement, "run_in_foreground");
                int outOfQuotaColumn = CursorUtil.getColumnIndex(statement, "out_of_quota_policy");
                int periodCountColumn = CursorUtil.getColumnIndex(statement, "period_count");
                int generationColumn = CursorUtil.getColumnIndex(statement, "generation");
                int nextOverrideColumn = CursorUtil.getColumnIndex(statement, "next_schedule_time_override");
                int nextOverrideGenerationColumn = CursorUtil.getColumnIndex(statement, "next_schedule_time_override_generation");
                int stopReasonColumn = CursorUtil.getColumnIndex(statement, "stop_reason");
                int traceTagColumn = CursorUtil.getColumnIndex(statement, "trace_tag");
                int backoffOnInterruptColumn = CursorUtil.getColumnIndex(statement, "backoff_on_system_interruptions");
                int networkTypeColumn = CursorUtil.getColumnIndex(statement, "required_network_type");
                int networkRequestColumn = CursorUtil.getColumnIndex(statement, "required_network_request");
                int chargingColumn = CursorUtil.getColumnIndex(statement, "requires_charging");
                int deviceIdleColumn = CursorUtil.getColumnIndex(statement, "requires_device_idle");
                int batteryNotLowColumn = CursorUtil.getColumnIndex(statement, "requires_battery_not_low");
                int storageNotLowColumn = CursorUtil.getColumnIndex(statement, "requires_storage_not_low");
                int contentUpdateDelayColumn = CursorUtil.getColumnIndex(statement, "trigger_content_update_delay");
                int maxContentDelayColumn = CursorUtil.getColumnIndex(statement, "trigger_max_content_delay");
                int contentUriTriggersColumn = CursorUtil.getColumnIndex(statement, "content_uri_triggers");

                workSpecs = new ArrayList<>();

                // step moves to the next row and returns false once the rows run out. An empty
                // result leaves the list empty.
                while (statement.step()) {

                    String id = statement.getText(idColumn);

                    // Integer columns are read as long and narrowed with an int cast before the
                    // type converters map them to enums.
                    WorkInfoState state = WorkTypeConverters.toState((int) statement.getLong(stateColumn));

                    String workerClassName = statement.getText(workerClassNameColumn);

                    String inputMergerClassName = statement.getText(inputMergerColumn);

                    byte[] inputBlob = statement.getBlob(inputColumn);

                    androidx.work.b defaultData = androidx.work.b.b_3;
                    // The input and output blobs are each decoded through b_2.a into separate data
                    // objects.
                    androidx.work.b inputData = androidx.work.b.b_2.a(inputBlob);
                    androidx.work.b outputData = androidx.work.b.b_2.a(statement.getBlob(outputColumn));

                    long initialDelay = statement.getLong(initialDelayColumn);

                    long intervalDuration = statement.getLong(intervalColumn);

                    long flexDuration = statement.getLong(flexColumn);

                    // The int cast keeps only the low 32 bits of the stored long.
                    int runAttemptCount = (int) statement.getLong(runAttemptColumn);

                    BackoffPolicy backoffPolicy = WorkTypeConverters.toBackoffPolicy((int) statement.getLong(backoffPolicyColumn));

                    long backoffDelay = statement.getLong(backoffDelayColumn);

                    long lastEnqueueTime = statement.getLong(lastEnqueueColumn);

                    long minimumRetention = statement.getLong(minRetentionColumn);

                    long scheduleRequestedAt = statement.getLong(scheduleRequestedColumn);

                    // Stored integers become booleans by a nonzero test: 0 is false and any other
                    // value is true.
                    boolean runInForeground = (int) statement.getLong(runInForegroundColumn) != 0;

                    OutOfQuotaPolicy outOfQuotaPolicy = WorkTypeConverters.toOutOfQuotaPolicy((int) statement.getLong(outOfQuotaColumn));

                    int periodCount = (int) statement.getLong(periodCountColumn);

                    int generation = (int) statement.getLong(generationColumn);

                    long nextScheduleOverride = statement.getLong(nextOverrideColumn);

                    int nextScheduleOverrideGeneration = (int) statement.getLong(nextOverrideGenerationColumn);

                    int stopReason = (int) statement.getLong(stopReasonColumn);

                    String traceTag;
                    // trace_tag is nullable, so NULL stays null instead of being read as text.
                    if (statement.isNull(traceTagColumn)) {

                        traceTag = null;
                    } else {

                        traceTag = statement.getText(traceTagColumn);
                    }

                    Boolean backoffOnInterruptions;
                    Number backoffOnInterruptionsFlag;
                    // This column has three states: NULL gives null, 0 gives Boolean.FALSE and any
                    // other value gives Boolean.TRUE. For example, a stored 2 becomes TRUE.
                    if (statement.isNull(backoffOnInterruptColumn)) {

                        backoffOnInterruptionsFlag = null;
                    } else {

                        backoffOnInterruptionsFlag = (int) statement.getLong(backoffOnInterruptColumn);
                    }

                    if (backoffOnInterruptionsFlag == null) {

                        backoffOnInterruptions = null;
                    } else {
                        boolean flagSet;
                        if (backoffOnInterruptionsFlag.intValue() != 0) {

                            flagSet = true;
                        } else {

                            flagSet = false;
                        }

                        backoffOnInterruptions = Boolean.valueOf(flagSet);
                    }

                    NetworkType networkType = WorkTypeConverters.toNetworkType((int) statement.getLong(networkTypeColumn));

                    // The network request is stored as a blob and rebuilt by the converter.
                    NetworkRequestData networkRequest = WorkTypeConverters.toNetworkRequest(statement.getBlob(networkRequestColumn));

                    boolean requiresCharging;
                    // The four device requirement columns use the same nonzero test as
                    // run_in_foreground.
                    if ((int) statement.getLong(chargingColumn) != 0) {

                        requiresCharging = true;
                    } else {

                        requiresCharging = false;
                    }

                    boolean requiresDeviceIdle;
                    if ((int) statement.getLong(deviceIdleColumn) != 0) {

                        requiresDeviceIdle = true;
                    } else {

                        requiresDeviceIdle = false;
                    }

                    boolean requiresBatteryNotLow;
                    if ((int) statement.getLong(batteryNotLowColumn) != 0) {

                        requiresBatteryNotLow = true;
                    } else {

                        requiresBatteryNotLow = false;
                    }

                    boolean requiresStorageNotLow;
                    if ((int) statement.getLong(storageNotLowColumn) != 0) {

                        requiresStorageNotLow = true;
                    } else {

                        requiresStorageNotLow = false;
                    }

                    long contentUpdateDelay = statement.getLong(contentUpdateDelayColumn);

                    long maxContentDelay = statement.getLong(maxContentDelayColumn);

                    // The content URI triggers come from a blob, and a LinkedHashSet keeps them in
                    // insertion order.
                    LinkedHashSet contentUriTriggers = WorkTypeConverters.toContentUriTriggers(statement.getBlob(contentUriTriggersColumn));

                    // The network, device and content-trigger columns go into Constraints, which
                    // WorkSpec takes as a single argument.
                    Constraints constraints = new Constraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentUpdateDelay, maxContentDelay, contentUriTriggers);

                    // Arguments follow the WorkSpec constructor's order. A swapped pair of longs,
                    // such as two delay columns, would compile but load the wrong values.
                    workSpecs.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, inputData, outputData, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime, minimumRetention, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleOverride, nextScheduleOverrideGeneration, stopReason, traceTag, backoffOnInterruptions));
                }
            } finally {
                // Runs whether the loop finishes or a read throws, so the statement is always
                // closed.
                statement.close();
            }

            // Reached only after the finally block, so the caller never sees an open statement.
            return workSpecs;
        } catch (Throwable error) {

            // Catches any Throwable, including the ClassCastException from a mismatched input, and
            // rethrows it without wrapping.
            throw rethrowUnchecked(error);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // With T erased the cast does nothing at run time. The method never returns normally even
        // though it declares a RuntimeException result.
        throw (T) thrown;
    }
}
