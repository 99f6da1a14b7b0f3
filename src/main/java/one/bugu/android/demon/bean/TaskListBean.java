package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * One group of the task center: the group's name and its tasks.
 */
public class TaskListBean extends BaseEntity {
    private String taskTypeName;
    private List<DataBean> data;

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One task. Its done state comes from the task state ("task" + taskId), not from here.
     */
    public static class DataBean extends BaseEntity {
        private int taskId;
        private String taskName;
        private String taskDesc;
        /**
         * Non-zero: the task can still be opened after it is done.
         */
        private int repeatClickFlag;
        /**
         * An activity class name of this app, an absolute web address, or a path on the app's
         * web host.
         */
        private String androidLinkPath;
        /**
         * Power the task gives.
         */
        private int powerNum;

        public int getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public int getRepeatClickFlag() {
            return repeatClickFlag;
        }

        public String getAndroidLinkPath() {
            return androidLinkPath;
        }

        public int getPowerNum() {
            return powerNum;
        }
    }
}
