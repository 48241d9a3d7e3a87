package cn.norvevik.res;

import static org.junit.Assert.assertEquals;

import cn.norvevik.jwdde.R;
import org.junit.Test;

/** InputActivity and ExpressionInputFragment read drawables by the numbers that DrawableIds holds. */
public class DrawableIdsTest {
  /**
   * These must equal R's numbers after every resource change. A mismatch means DrawableIds is out
   * of date.
   */
  @Test public void drawableIdsMatchTheGeneratedR() {
    assertEquals(DrawableIds.bg_006ac1_corners_rect, R.drawable.bg_006ac1_corners_rect);
    assertEquals(DrawableIds.expression_2, R.drawable.expression_2);
    assertEquals(DrawableIds.wipe_button, R.drawable.wipe_button);
  }
}
