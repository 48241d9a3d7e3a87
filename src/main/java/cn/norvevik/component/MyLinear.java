/*
 * Turns a horizontal LinearLayout into a wrapping flow layout. onMeasure measures each child
 * unconstrained and adds up rows to get the container height; onLayout places children left to
 * right with a fixed gap and starts a new row when the next child would pass the right edge. Every
 * constructor computes the gap once, as 3dp converted to pixels. Before placing anything, onLayout
 * works out how much of the first row fits and shifts every child right by half the leftover
 * width. The first row is therefore centred, and later rows share the same shift.
 */
package cn.norvevik.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class MyLinear extends LinearLayout {

    // 声明一个用于设定组件之间间距的变量，单位：px
    private int spacing = 0;

    public MyLinear(Context context) {
        super(context);

        // 设置线性布局器的方向
        this.setOrientation(LinearLayout.HORIZONTAL);

        // 把3dp的间距转换为像素
        this.spacing = (int) this.dpToPx(context, 3.0F);


    }

    public MyLinear(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 设置线性布局器的方向
        this.setOrientation(LinearLayout.HORIZONTAL);

        // 把3dp的间距转换为像素
        this.spacing = (int) this.dpToPx(context, 3.0F);

    }

    @SuppressLint("NewApi")
	public MyLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置线性布局器的方向
        this.setOrientation(LinearLayout.HORIZONTAL);

        // 把3dp的间距转换为像素
        this.spacing = (int) this.dpToPx(context, 3.0F);

    }

    /**
     * dp转px
     */
    private float dpToPx(Context context, float dp) {
    	// Scales by the display density; e.g. 3dp at density 2.0 gives 6.0, which the constructors
    	// truncate to int.
    	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // 声明一个用于记录对齐偏移对容器来边界的距离的变量
    int offsetX = 0;

    // 布局器
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    	// 声明变量
        int childL = 0 + this.spacing;
        int childT = 0 + this.spacing;
        // childR ends as the spacing plus each fitting child's width and gap, i.e. the width the
        // first row uses.
        int childR = 0 + this.spacing;
        int rowHeight = 0;

        // 计算第一行的宽度，用于水平居中
        for (int i = 0; i < this.getChildCount(); i++) {
            int childWidth = getChildAt(i).getMeasuredWidth();
            // E.g. width 300, spacing 6, children 100, 120 and 80 wide: childR goes 6, 112, 238,
            // then stops because 238 + 80 > 300, so offsetX = (300 - 238) / 2 = 31.
            if(childR + childWidth > this.getWidth())break;
            childR += childWidth + this.spacing;
        }
        // 判断是否是不需要偏移的行
        if(childR == 0 + this.spacing){
            // 不需要水平居中
            this.offsetX = 0;
        }else{
            // 需要水平居中
            this.offsetX = (this.getWidth() - childR) / 2;
        }

        // 循环遍历获取每个子控件，对它们进行赋予控件的位置
        for (int i = 0; i < this.getChildCount(); i++) {

            int childHeight = getChildAt(i).getMeasuredHeight();
            int childWidth = getChildAt(i).getMeasuredWidth();

            // 判断当前组件是否为独占一行的组件
            if(childWidth == this.getWidth()){
                // 说明当前组件是独占一行的组件
                getChildAt(i).layout(
                        this.offsetX + childL,
                        childT,
                        this.offsetX + childL + childWidth,
                        childT + childHeight
                );
                // A child exactly as wide as the container gets a row of its own; childL is now
                // past the width, so the next child trips the wrap check, and rowHeight 0 makes
                // that wrap add only the gap.
                childL += childWidth + this.spacing;
                childT += childHeight + this.spacing;
                rowHeight = 0;

            }else{

                // 判断是否换行
                if(childL + childWidth > this.getWidth()){
                    // On a wrap, the new row's top moves down by the gap plus the height of the
                    // previous row's tallest child.
                    childL = 0 + this.spacing;
                    childT += this.spacing + rowHeight;
                    rowHeight = 0;
                }

                // 赋予childView以位置（详解：getChildAt(i)获取第i个View，即通过循环获取流布局下的子View）
                getChildAt(i).layout(
                        this.offsetX + childL,
                        childT,
                        this.offsetX + childL + childWidth,
                        childT + childHeight);

                // 更新下childL的值
                childL += this.spacing + childWidth;
                // Tracking the tallest child lets the next wrap move down by the whole row's
                // height.
                rowHeight = Math.max(rowHeight, childHeight);
            }

        }

    }

    // 测量器
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 获取容器的最大宽度（可以通过getWidth()等方式进行获取值，但是！！！getWidth()等属性的值在onMeasure时并没有被赋值，所以就需要手动的测量（就是下面自定义的测量方法）然后通过setMeasuredDimension方法对容器的宽高进行设置）
        int w_max = MeasureSpec.getSize(widthMeasureSpec);
        // 声明一个变量用于记录容器的高度
        int h_max = 0;

        // 设定默认行数
        int lineCount = 0;

        // 自定义测量容器宽高的方法
        for (int i = 0; i < this.getChildCount(); i++) {

            // 获取子View
            View child = getChildAt(i);

            // 强制测量子View
            child.measure(0, 0);

        }

        // 声明一个变量用于记录单行高度
        int lineHeight = 0;
        // rowMax is the tallest child in the current row; rowsTop is the total height of the
        // finished rows plus their gaps. With no children both loops are skipped and the measured
        // height is 0.
        int rowMax = 0;
        int rowsTop = 0;

        // 声明一个变量用于记录容器的宽度
        int w_measure = 0;

        // 遍历得到容器的对象，对容器的高度进行累加
        for (int i = 0; i < this.getChildCount(); i++) {

      	  // 获取子View
            View child = getChildAt(i);
            // These sizes come from measure(0, 0), an UNSPECIFIED spec, so each child reports its
            // natural size whatever the container width.
            int nw = child.getMeasuredWidth();
            int nh = child.getMeasuredHeight();

            // 判断当前是否是容器内的第一个子View
            if(i == 0){
                // 说明是第一个子View
                lineHeight = this.spacing + nh;
            }

            // 累加当前行的宽度
            w_measure += this.spacing + nw;

            // 判断w_measure是否大于w_max值
            if(w_measure > w_max){

                // The overflowing child opens the new row, so the row width restarts at that
                // child's own gap plus width.
                w_measure = 0 + this.spacing + nw;

                // 容器行数自增
                lineCount++;
                // E.g. spacing 6, w_max 200, children 120x40 then 100x30: the second pushes
                // w_measure to 232, so rowsTop becomes 6 + 40 = 46 and h_max = 46 + 6 + 30 = 82;
                // adding lineHeight 46 gives a height of 128.
                rowsTop += this.spacing + rowMax;
                rowMax = 0;

            }
            // Each row is as tall as its tallest child; the height covers the finished rows plus
            // the current one, and the first child's height plus gap is added once more at the end.
            rowMax = Math.max(rowMax, nh);
            h_max = rowsTop + this.spacing + rowMax;

        }

        // 对容器的宽高进行测量，得到宽高的值
        this.setMeasuredDimension(w_max, h_max + lineHeight);

    }


}
