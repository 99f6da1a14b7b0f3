/*
 * Animates a TextView counting up to a total. splitnum turns the increment into a rising list of
 * partial sums, and a Counter posted on the view's message queue shows one entry, plus a base
 * value, per tick. startAnim ties the two together. It keeps a weak handle to each TextView's
 * running Counter, so a new call cancels the old one before starting.
 */
package one.bugu.android.demon.util;

import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * @description 计数器动画效果辅助类
 */
public class NumScrollAnimUtils {

    /**
     * Reposts itself on the view every pertime ms, showing nums[i] plus its own afterNum, and
     * stops once every element has been shown.
     */
    static class Counter implements Runnable {
        private final TextView view;
        private int i = 0;
        private Double[] nums;
        //平均间隔时长
        private long pertime;
        private final double afterNum;

        Counter(TextView view, Double[] nums, long time, double afterNum) {
            this.view = view;
            this.nums = nums;
            this.afterNum = afterNum;
            // Each tick's delay is the total time shared evenly across entries, e.g. 1000 ms over
            // 25 entries gives 40 ms.
            this.pertime = time / nums.length;
        }

        @Override
        public void run() {
            // Stops after the last entry, which splitnum makes the full increment, so the view
            // ends on afterNum plus addNum.
            if (i > nums.length - 1) {
                this.view.removeCallbacks(this);
                return;
            }
            this.view.setText(NumUtils.NumberFormat(nums[i++].doubleValue() + afterNum, 12));
            // Drops any pending copy before reposting, so the view never holds two queued ticks of
            // this counter.
            this.view.removeCallbacks(this);
            this.view.postDelayed(this, pertime);
        }
    }

    //每个TextView当前的计数器
    private static final Map<TextView, WeakReference<Counter>> RUNNING = new WeakHashMap<>();

    //提供给TextView
    public static void startAnim(TextView textV, double addNum, double afterNum, long time) {
        // Cancels a counter still ticking on this view; without this, two counters would keep
        // overwriting each other's text.
        WeakReference<Counter> previous = RUNNING.remove(textV);
        Counter old = previous == null ? null : previous.get();
        if (old != null) {
            textV.removeCallbacks(old);
        }
        //没有新增数量时直接显示结果，拆分零值无法结束
        if (addNum == 0) {
            textV.setText(NumUtils.NumberFormat(afterNum, 12));
        } else {
            // Entry count is 50 per second of time, e.g. 2000 ms asks for about 100 steps.
            Double[] nums = splitnum(addNum, (int) (time / 1000f * COUNTPERS));
            Counter counter = new Counter(textV, nums, time, afterNum);
            textV.removeCallbacks(counter);
            // Stored through a WeakReference because Counter holds the TextView strongly, and a
            // strongly held value would keep the WeakHashMap key reachable.
            RUNNING.put(textV, new WeakReference<>(counter));
            textV.post(counter);
        }
    }

    //轮询频率
    private static final int COUNTPERS = 50;

    //将数字拆分预处理成计数列表
    private static Double[] splitnum(double num, int count) {
        Random random = new Random();
        double numtemp = num;
        double sum = 0;
        LinkedList<Double> nums = new LinkedList<>();
        nums.add(0d);
        while (true) {
            // Each step is random in [0, 2*num/count) and averages num/count, so about count steps
            // fit; e.g. num 100 and count 50 give steps under 4 that average 2.
            float nextFloat = NumUtils.NumberFormatFloat(random.nextFloat() * num * 2 / count, 12);
            // Stops at the first step that would pass the remaining amount; the list starts at 0
            // and num is appended afterwards, so the last value shown is exact.
            if (numtemp - nextFloat >= 0) {
                sum = NumUtils.NumberFormatFloat(nextFloat + sum, 12);
                nums.add(sum);
                numtemp -= nextFloat;
            } else {
                break;
            }
        }
        nums.add(num);
        return nums.toArray(new Double[0]);
    }
}
