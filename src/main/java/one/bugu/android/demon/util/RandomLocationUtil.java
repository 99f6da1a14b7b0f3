/*
 * Hands out up to ten display positions, keyed by id, inside the rectangle from (x, y) to (f_x,
 * f_y). Each position starts as a ratio picked from a grid of five x and two y values. It is
 * redrawn if an existing ratio lies within 0.07 on both axes, then scaled into the rectangle.
 * listRatio and listPoint hold the ratio and the scaled point for each id, and remove clears both,
 * freeing the grid cell and the count.
 */
package one.bugu.android.demon.util;

import android.graphics.PointF;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取随机的位置区间 点 类似于掷骰子
 * 起始点和结束点都是相对area1剩余空间的比例！！！
 */
public class RandomLocationUtil {

    /**
     * 对区域（area1minus）的边距占比
     */
    private float x,y,f_y,f_x;

    /**
     * 一次x和y方向的 最大不能超过对区域的占比
     * 暂时取对区域的大小的一小半 例如自身半径占area1一半的空间
     */
    private float radius;

    /**
     * 保存产生的点
     */
    private Map<Integer,PointF> listPoint=new HashMap<>();
    /**
     * 启动器的时候高度要限制在小一点范围
     */
    private static final float MIN_RATIO=0.1f;
    private Map<Integer,PointF> listRatio=new HashMap<>();

    private int maxNum=10;

    private float[] xList={0,0.25f,0.5f,0.75f,1};

    /**
     * 最高位置取半个启动器高度
     */
    private float[] yList={0,0.3f};

    /**
     * 开始计算的位置 和范围 计算完毕后只是相对于对区域（area1minus）的比值而已
     */
    public RandomLocationUtil(float x,float y,float f_x,float f_y,float radius){
        this.x=x;
        this.y=y;
        this.f_y=f_y;
        this.f_x=f_x;
        this.radius=radius;
    }


    /**
     * 随机返回点的比例
     * 要根据x和y重新还原过来
     */
    public PointF generationNewPoint(int id,int minitrimY){
        // Once ten ids are held, null is returned even for an id already present; reusing an id
        // below the limit overwrites its entry.
        if(listPoint.size()>=maxNum){
            return null;
        }
        PointF pointRatio;
        // id -1 gets the fixed ratio (0.5, 0.3) with no spacing check, but it is stored, so later
        // picks avoid that cell.
        if(id==-1){
            pointRatio=new PointF(0.5f,0.3f);
        }else{
            pointRatio=generationUseable(id);
        }
        listRatio.put(id,pointRatio);

        float result_x=pointRatio.x;
        float result_y=pointRatio.y;

        // Linear map from ratio to position, e.g. x 100, f_x 500 and ratio 0.25 give 200;
        // minitrimY is added after scaling, so it is in absolute units.
        result_x=result_x*(f_x-x)+x;
        result_y=result_y*(f_y-y)+y;
        PointF pointF=new PointF(result_x,result_y+minitrimY);
        listPoint.put(id,pointF);
        return pointF;
    }



    private PointF generationUseable(int id){
        int x_i=(int) (Math.random()*xList.length);
        int y_i=(int) (Math.random()*yList.length);

        for(PointF pointF:listRatio.values()){
            // Stored even-id ratios are offset by 0.06, still under 0.07, so they block their grid
            // cell too; the search retries by recursion until a free cell turns up.
            if(Math.abs(pointF.x-xList[x_i])<0.07&&Math.abs(pointF.y-yList[y_i])<0.07){
                return generationUseable(id);
            }
        }
        PointF pointF;
        // Even ids are shifted 0.06 on both axes off the grid value; odd ids sit exactly on it.
        if(id%2==0){
            pointF=new PointF(xList[x_i]+0.06f,yList[y_i]+0.06f);
        }else{
            pointF=new PointF(xList[x_i],yList[y_i]);
        }
        return pointF;
    }


    public void remove(int id) {
        try{
            listPoint.remove(id);
            listRatio.remove(id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isEmpty(){
        return listPoint.isEmpty();
    }

}
