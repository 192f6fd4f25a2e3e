/*
 * Describes one group change: the action kind, group id, group type, name and affected user ids.
 */
package com.vc.jnilib.data;

public class GroupActionInfo
{
    public enum 	Action {
        GROUP_UNKNOWN,
        GROUP_CREATED_OR_RENAMED,
        GROUP_DELETED,
        GROUP_ADDED_USER,
        GROUP_DELETED_USER;

        /**
         * Cached copy of values(), so FromInt avoids allocating a new array on each call.
         */
        private static final GroupActionInfo.Action[]
                cache = GroupActionInfo.Action.values();
        public static GroupActionInfo.Action FromInt(int x){
            // Out-of-range codes fall back to GROUP_UNKNOWN: for example, 5 and -1 both give
            // GROUP_UNKNOWN, while 2 gives GROUP_DELETED.
            if( (x<0) || (x>= cache.length) ) return GROUP_UNKNOWN;
            return cache[x];
        }
    }

    public GroupActionInfo(int action, int gid, int ademo, String group_name, String[] peer_id) {
        Action_2  = Action.FromInt(action);
        GID = gid;
        // The ademo argument is stored as the group type.
        Gtype = ademo;
        GroupName = group_name;
        UserIds = peer_id;
    }

    public		Action  Action_2;
    public		int		GID=0;
    public		int		Gtype=1;
    public		String	GroupName;
    public      String[] UserIds;

    @Override
    public String toString() {
        return "Group action " + Action_2 + ", gid " + GID + ", type " + Gtype + ", group name '" + GroupName + "'";
    }
};
