/*
 * Dispatches on a kind code fixed at construction. Kinds 0, 1, 3 and 4 cast the argument to the
 * type a single static helper expects and return that helper's result. Any kind outside 0 to 4
 * takes the default branch, which reads pending work-spec rows from a database connection into a
 * list of work records. A single try around the switch sends every throwable, checked or not,
 * through a generic rethrow helper, so callers get the original exception without a throws clause.
 */
package unnamed;

import androidx.camera.camera2.impl.CapturePipelineImpl;
import androidx.camera.camera2.pipe.FrameInfo;
import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry;
import androidx.camera.video.internal.config.FormatComboRegistry;

import com.prilavel.login.presentation.socials.SocialNetworkFragment;
import com.vc.utils.network.UrlPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class DispatchFunction3 implements Action1 {
    public final int kind;

    public DispatchFunction3(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object) {
        // Because the try wraps the whole switch, failures from casts, helpers, the query and its
        // close all reach the rethrow below unchanged.
        try {
            int kind = this.kind;
            switch (kind) {
                case 0:
                    // A mismatched argument type fails the cast with ClassCastException, which is
                    // rethrown like any other throwable.
                    return CapturePipelineImpl.c((FrameInfo)object);
                case 1:
                    return DynamicRangeFormatComboRegistry.i((FormatComboRegistry.Builder.ContainerScope)object);
                case 2: {
                    Object value = ((ValueHolder)object).getValue();
                    TreeNode root = ((NodeContainer)value).getRoot();
                    NodeGroup.Node node = (NodeGroup.Node)root;
                    int nodeType = TreeNode.NODE_TYPE;
                    for (Iterator iterator = TreeNode.Traversal.descendants(node).iterator(); iterator.hasNext();) {
                        TreeNode child = (TreeNode)iterator.next();
                    }
                    return null;
                }
                case 3:
                    // The argument must be an Integer or null, and any other boxed type fails the
                    // cast.
                    return IndexLookup.find((Integer)object);
                case 4:
                    return SocialNetworkFragment.isTimestampParam((UrlPair)object);
                default: {
                    // The default branch covers every kind outside 0 to 4, negatives included, and
                    // treats the argument as a database connection.
                    DatabaseConnection connection = (DatabaseConnection)object;
                    // Selects rows whose state is 0 and whose schedule_requested_at is not -1. The
                    // query is prepared before the try, so if preparing throws there is nothing to
                    // close.
                    PreparedQuery query = connection.prepare("SELECT * FROM workspec WHERE state=0 AND schedule_requested_at<>-1");
                    ArrayList list;
                    try {
                        // Every column position is looked up by name once, before stepping, so
                        // each row is read by index and the code does not depend on the column
                        // order of SELECT *.
                        int idColumn = CursorColumns.indexOf(query, "id");
                        int stateColumn = CursorColumns.indexOf(query, "state");
                        int workerClassColumn = CursorColumns.indexOf(query, "worker_class_name");
                        int inputMergerColumn = CursorColumns.indexOf(query, "input_merger_class_name");
                        int inputColumn = CursorColumns.indexOf(query, "input");
                        int outputColumn = CursorColumns.indexOf(query, "output");
                        int initialDelayColumn = CursorColumns.indexOf(query, "initial_delay");
                        int intervalColumn = CursorColumns.indexOf(query, "interval_duration");
                        int flexColumn = CursorColumns.indexOf(query, "flex_duration");
                        int runAttemptColumn = CursorColumns.indexOf(query, "run_attempt_count");
                        int backoffPolicyColumn = CursorColumns.indexOf(query, "backoff_policy");
                        int backoffDelayColumn = CursorColumns.indexOf(query, "backoff_delay_duration");
                        int lastEnqueueColumn = CursorColumns.indexOf(query, "last_enqueue_time");
                        int minRetentionColumn = CursorColumns.indexOf(query, "minimum_retention_duration");
                        int scheduleRequestedColumn = CursorColumns.indexOf(query, "schedule_requested_at");
                        int foregroundColumn = CursorColumns.indexOf(query, "run_in_foreground");
                        int quotaPolicyColumn = CursorColumns.indexOf(query, "out_of_quota_policy");
                        int periodCountColumn = CursorColumns.indexOf(query, "period_count");
                        int generationColumn = CursorColumns.indexOf(query, "generation");
                        int overrideColumn = CursorColumns.indexOf(query, "next_schedule_time_override");
                        int overrideGenerationColumn = CursorColumns.indexOf(query, "next_schedule_time_override_generation");
                        int stopReasonColumn = CursorColumns.indexOf(query, "stop_reason");
                        int traceTagColumn = CursorColumns.indexOf(query, "trace_tag");
                        int backoffInterruptColumn = CursorColumns.indexOf(query, "backoff_on_system_interruptions");
                        int networkTypeColumn = CursorColumns.indexOf(query, "required_network_type");
                        int networkRequestColumn = CursorColumns.indexOf(query, "required_network_request");
                        int chargingColumn = CursorColumns.indexOf(query, "requires_charging");
                        int idleColumn = CursorColumns.indexOf(query, "requires_device_idle");
                        int batteryColumn = CursorColumns.indexOf(query, "requires_battery_not_low");
                        int storageColumn = CursorColumns.indexOf(query, "requires_storage_not_low");
                        int triggerDelayColumn = CursorColumns.indexOf(query, "trigger_content_update_delay");
                        int triggerMaxDelayColumn = CursorColumns.indexOf(query, "trigger_max_content_delay");
                        int triggersColumn = CursorColumns.indexOf(query, "content_uri_triggers");
                        // The list is only returned after every row converts. If one row throws,
                        // the finally still closes the query and no partial list escapes.
                        list = new ArrayList<>();
                        // Each pass reads one row while step returns true, and with no matching
                        // rows the loop never runs and an empty list is returned.
                        while (query.step()) {
                            String id = query.getText(idColumn);
                            // Integer columns are read as long and narrowed to int before the
                            // converters map them to state, backoff, quota and network values.
                            WorkState state = WorkConverters.toState((int) query.getLong(stateColumn));
                            String workerClassName = query.getText(workerClassColumn);
                            String inputMergerClassName = query.getText(inputMergerColumn);
                            byte[] inputBlob = query.getBlob(inputColumn);
                            androidx.work.b defaultData = androidx.work.b.b_3;
                            // The input and output blobs are each decoded into work data by the
                            // same factory.
                            androidx.work.b input = androidx.work.b.b_2.a(inputBlob);
                            androidx.work.b output = androidx.work.b.b_2.a(query.getBlob(outputColumn));
                            long initialDelay = query.getLong(initialDelayColumn);
                            long intervalDuration = query.getLong(intervalColumn);
                            long flexDuration = query.getLong(flexColumn);
                            int runAttemptCount = (int) query.getLong(runAttemptColumn);
                            BackoffMode backoffPolicy = WorkConverters.toBackoffPolicy((int) query.getLong(backoffPolicyColumn));
                            long backoffDelay = query.getLong(backoffDelayColumn);
                            long lastEnqueueTime = query.getLong(lastEnqueueColumn);
                            long minimumRetention = query.getLong(minRetentionColumn);
                            long scheduleRequestedAt = query.getLong(scheduleRequestedColumn);
                            // Boolean flags are stored as integers, so any non-zero value is true:
                            // 1 and 2 both read as true and only 0 reads as false.
                            boolean runInForeground = (int) query.getLong(foregroundColumn) != 0;
                            QuotaPolicy quotaPolicy = WorkConverters.toQuotaPolicy((int) query.getLong(quotaPolicyColumn));
                            int periodCount = (int) query.getLong(periodCountColumn);
                            int generation = (int) query.getLong(generationColumn);
                            long nextScheduleOverride = query.getLong(overrideColumn);
                            int overrideGeneration = (int) query.getLong(overrideGenerationColumn);
                            int stopReason = (int) query.getLong(stopReasonColumn);
                            // trace_tag may be NULL, so isNull is checked first and a NULL column
                            // yields a null tag instead of reading text.
                            String traceTag = query.isNull(traceTagColumn) ? null : query.getText(traceTagColumn);
                            Number backoffFlag;
                            // backoff_on_system_interruptions becomes a three-state Boolean: NULL
                            // stays null, 0 becomes false, and any other value, such as 1 or 5,
                            // becomes true.
                            if (query.isNull(backoffInterruptColumn)) {
                                backoffFlag = null;
                            } else {
                                backoffFlag = (int) query.getLong(backoffInterruptColumn);
                            }
                            Boolean backoffOnInterruptions = backoffFlag != null ? Boolean.valueOf(backoffFlag.intValue() != 0) : null;
                            NetworkKind networkType = WorkConverters.toNetworkType((int) query.getLong(networkTypeColumn));
                            // The network request is stored as a blob and decoded by the
                            // converter, separately from the integer network type column.
                            NetworkRequirement networkRequest = WorkConverters.toNetworkRequest(query.getBlob(networkRequestColumn));
                            boolean requiresCharging = (int) query.getLong(chargingColumn) != 0;
                            boolean requiresDeviceIdle = (int) query.getLong(idleColumn) != 0;
                            boolean requiresBatteryNotLow = (int) query.getLong(batteryColumn) != 0;
                            boolean requiresStorageNotLow = (int) query.getLong(storageColumn) != 0;
                            long triggerDelay = query.getLong(triggerDelayColumn);
                            long triggerMaxDelay = query.getLong(triggerMaxDelayColumn);
                            // Content URI triggers are decoded from a blob into an
                            // insertion-ordered set.
                            LinkedHashSet triggers = WorkConverters.toContentTriggers(query.getBlob(triggersColumn));
                            // The constraint columns are grouped into one constraints object,
                            // which the record receives as a single argument.
                            WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle,
                                    requiresBatteryNotLow, requiresStorageNotLow, triggerDelay, triggerMaxDelay, triggers);
                            // The argument order must match the record constructor, with
                            // constraints placed right after the flex duration and the nullable
                            // backoff flag last.
                            list.add(new WorkRecord(id, state, workerClassName, inputMergerClassName, input, output, initialDelay,
                                    intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelay,
                                    lastEnqueueTime, minimumRetention, scheduleRequestedAt, runInForeground, quotaPolicy, periodCount,
                                    generation, nextScheduleOverride, overrideGeneration, stopReason, traceTag, backoffOnInterruptions));
                        }
                    } finally {
                        // Closing in finally releases the query whether every row converts or a
                        // conversion throws.
                        query.close();
                    }
                    return list;
                }
            }
        } catch (Throwable throwable) {
            // The helper never returns normally. The outer throw only lets this path end without a
            // return value, so the original throwable propagates unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no type check runs here and the same throwable
        // object is thrown. The RuntimeException return type exists only so callers can write
        // throw before the call.
        throw (T) thrown;
    }
}
