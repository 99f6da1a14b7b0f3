/*
 * Shows a new-user task list, one row per TaskListBean.DataBean, through CustomListAdapter's
 * lpgetView hook. A tagged ViewHolder lets recycled rows skip the findViewById lookups. Each bind
 * picks the row icon by task id. It shows the wx_s badge when the matching StateBean counter is
 * non-zero, then fills the name and reward text.
 */
package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.StateBean;
import one.bugu.android.demon.bean.TaskListBean;
import one.bugu.android.demon.ui.widget.CustomListAdapter;

public class NewTaskAdater extends CustomListAdapter<TaskListBean.DataBean> {

    private Context context;
    private List<TaskListBean.DataBean> data;
    /**
     * Supplies the per-task counters that are read for task ids 100 to 103.
     */
    private StateBean taskState;


    /**
     * This constructor leaves taskState null, so lists containing task ids 100 to 103 need the
     * three-argument constructor.
     */
    public NewTaskAdater(Context context, ArrayList<TaskListBean.DataBean> data) {
        super(context, data);
        this.context = context;
        this.data = data;
    }

    public NewTaskAdater(Context context, ArrayList<TaskListBean.DataBean> data, StateBean taskState) {
        super(context, data);
        this.context = context;
        this.data = data;
        this.taskState = taskState;
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A fresh row is inflated and its holder stored as the tag. A recycled row gets that same
        // holder back from getTag, so the tag must always be a ViewHolder of this class.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_task_center_new_task, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // This runs for new and recycled rows alike, so every view it touches is overwritten with
        // the current item.
        setNewTaskViewData(mHolder, position);
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    private void setNewTaskViewData(ViewHolder mHolder, int position) {
        // mObjList is the list held by CustomListAdapter, so positions index into that list.
        TaskListBean.DataBean dataBean = mObjList.get(position);
        // Ids outside 100 to 103 clear the icon and hide wx_s, so a reused row shows nothing from
        // before.
        switch (dataBean.getTaskId()) {
            case 100:
                mHolder.iv_new_task_image.setImageResource(R.mipmap.renwu_xinren);
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift between states.
                mHolder.wx_s.setVisibility(taskState.getNewAccount() != 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 101:
                mHolder.iv_new_task_image.setImageResource(R.mipmap.renwu_qianyiwan);
                mHolder.wx_s.setVisibility(taskState.getFirstAccount() != 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 102:
                mHolder.iv_new_task_image.setImageResource(R.mipmap.renwu_gognzhognhao);
                mHolder.wx_s.setVisibility(taskState.getGongZhongHao() != 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 103:
                mHolder.iv_new_task_image.setImageResource(R.mipmap.renwu_kefu);
                mHolder.wx_s.setVisibility(taskState.getAddServiceWatch() != 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            default:
                mHolder.iv_new_task_image.setImageDrawable(null);
                mHolder.wx_s.setVisibility(View.INVISIBLE);
                break;
        }
        mHolder.tv_task_name.setText(dataBean.getTaskName());
        // A powerNum of 5 shows "+5算力".
        mHolder.tv_add_num.setText("+" + dataBean.getPowerNum() + "算力");
    }

    /**
     * Static, so it holds no adapter reference. It caches a row's child views once per inflated
     * row.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_new_task_image;
        public TextView tv_task_name;
        public TextView tv_add_num, wx_s;
        public LinearLayout add_cha;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_new_task_image = (ImageView) rootView.findViewById(R.id.iv_new_task_image);
            this.tv_task_name = (TextView) rootView.findViewById(R.id.tv_task_name);
            this.tv_add_num = (TextView) rootView.findViewById(R.id.tv_add_num);
            this.wx_s = (TextView) rootView.findViewById(R.id.wx_s);
            this.add_cha = (LinearLayout) rootView.findViewById(R.id.add_cha);
        }
    }
}
