/*
 * Shows keywords as randomly colored TextViews of 18 to 25 sp, scattered across the frame, with
 * animated entry and exit. setWords picks at most count words; unless the last build was under
 * duration ms ago, it plays an exit animation on the current children and then builds new views.
 * onGlobalLayout retries the build when the size changes. createWordViews gives each word its own
 * column and row, then splits the words by side of the center, and layoutWords may pull each word
 * toward the center row before adding it. Each word view's tag is an int[4] holding left, top,
 * width and vertical distance from the center.
 */
package com.nd.hilauncherdev.myphone.myring.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.online.TextColorTouchListener;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

/**
 * 
 * 关键词云
 * @category View
 *
 */
public class HotwordCloudView extends FrameLayout implements
        ViewTreeObserver.OnGlobalLayoutListener {

    private int width;
    private int height;
    /**
     * Maximum number of words. setWords overwrites it with the number it kept, so after a call
     * with fewer words, later calls keep at most that many.
     */
    private int count = 9;
    /**
     * Set by setWords and cleared by createWordViews, so each word set is built once. If setWords
     * runs before the view has a size, the flag stays set and the first onGlobalLayout builds the
     * words.
     */
    private boolean needsLayout;

    private int entryStyle;
    private int exitStyle;
    private Random random;
    private Vector words; // keywords
    /**
     * Time of the last build. A setWords call within duration ms of it stores the words but
     * neither animates nor builds.
     */
    private long lastLayoutTime;
    private long duration;

    private int[] customColors;
    private View.OnClickListener clickListener;

    private static Interpolator interpolator;

    private static AlphaAnimation fadeInAnimation;
    private static ScaleAnimation growAnimation;
    private static ScaleAnimation shrinkAnimation;
    private static AlphaAnimation fadeOutAnimation;

    private static ScaleAnimation scaleInAnimation;
    private static ScaleAnimation scaleOutAnimation;

    /**
     * Fallback palette of ARGB color ints, used when customColors is null.
     */
    private static final int[] colors = { -25134, -7967893, -10565720,
            -13388315, -1484137, -7385290, -13261389, -12100652,
            -11261141, -2661019, -34559, -5199839, -6563229,
            -9153752, -8808421, -3265374, -1672331, -6474696,
            -615508, -7124413, -10767397 };

    {
        count = 9;
        lastLayoutTime = 0;
        duration = 750;
        random = new Random();
        words = new Vector(count);
        // Registers for layout passes, so the first real size reaches onGlobalLayout and can
        // trigger the build.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        interpolator = AnimationUtils.loadInterpolator(getContext(),
                android.R.anim.decelerate_interpolator);

        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

        shrinkAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f);
        growAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f);

        scaleInAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        scaleOutAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
    }

    public HotwordCloudView(Context pContext) {
        super(pContext);
    }

    public HotwordCloudView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public HotwordCloudView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    private AnimationSet createAnimation(int[] posArray, int centerX,
            int centerY, int style) {
        // Shifts bind more loosely than plus and minus, so this is twice the word's horizontal
        // center offset from centerX. For left 100, width 60 and centerX 240 it is (100+30-240)*2
        // = -220.
        float xx = posArray[0] + (posArray[2] >> 1) - centerX << 1;
        float yy = posArray[1] - centerY << 1;

        AnimationSet animation = new AnimationSet(true);
        animation.setInterpolator(interpolator);
        // Style 1 fades in and slides from twice the word's offset back to its place, so words fly
        // in from outside; style 2 is the reverse.
        if (style == 1) {
            animation.addAnimation(fadeInAnimation);
            animation.addAnimation(shrinkAnimation);
            animation.addAnimation(new TranslateAnimation(xx, 0.0F, yy, 0.0F));
        } else if (style == 2) {
            animation.addAnimation(fadeOutAnimation);
            animation.addAnimation(growAnimation);
            animation.addAnimation(new TranslateAnimation(0.0F, xx, 0.0F, yy));
        } else if (style == 4) {
            animation.addAnimation(fadeOutAnimation);
            animation.addAnimation(scaleOutAnimation);

            xx = -posArray[0] + centerX;
            yy = -posArray[1] + centerY;
            animation.addAnimation(new TranslateAnimation(0.0F, xx, 0.0F, yy));
        } else if (style == 3) {
            animation.addAnimation(fadeInAnimation);
            animation.addAnimation(scaleInAnimation);

            xx = -posArray[0] + centerX;
            yy = -posArray[1] + centerY;
            animation.addAnimation(new TranslateAnimation(xx, 0.0F, yy, 0.0F));
        }

        animation.setDuration(duration);
        return animation;
    }

    /**
     * An exchange sort of the first pCount views, ascending by tag[3], so the word nearest the
     * center row comes first; entries past pCount stay where they are.
     */
    private static void sortByTop(LinkedList pTvList, int pCount) {
        for (int i = 0; i < pCount; ++i) {
            for (int j = i + 1; j < pCount; ++j) {
                TextView tv1 = (TextView) pTvList.get(j);
                int[] p1 = (int[]) tv1.getTag();

                TextView tv2 = (TextView) pTvList.get(i);
                int[] p2 = (int[]) tv2.getTag();

                TextView tmpTv;
                if (p1[3] < p2[3]) {
                    tmpTv = (TextView) pTvList.get(i);
                    pTvList.set(i, pTvList.get(j));
                    pTvList.set(j, tmpTv);
                }
            }
        }
    }

    private void layoutWords(LinkedList pTvList, int centerX, int centerY,
            int gapRate) {
        boolean bOverlaped = false;
        int leftEdge, rightEdge;
        int leftEdge1, rightEdge1;

        int len = pTvList.size();
        // Words nearest the center are placed first, so each later word is checked only against
        // words already placed closer in.
        sortByTop(pTvList, len);
        for (int i = 0; i < len; ++i) {
            TextView tv = (TextView) pTvList.get(i);
            int[] p1 = (int[]) tv.getTag();
            int dy = p1[1] - centerY;
            int posOffset = Math.abs(dy);

            for (int j = i - 1; j >= 0; --j) {
                TextView tvObj = (TextView) pTvList.get(j);
                int[] p2 = (int[]) tvObj.getTag();
                leftEdge = p2[0];
                rightEdge = p2[0] + p2[2];

                int dy2 = p2[1] - centerY;
                bOverlaped = false;

                // Skips words on the other side of the center or exactly on the center row, so a
                // word with dy of 0 never reaches the division below.
                if (dy2 * dy <= 0)
                    continue;

                leftEdge1 = p1[0];
                rightEdge1 = p1[0] + p1[2];
                // The four tests report any overlap of the two horizontal spans, touching edges
                // included.
                if ((leftEdge1 >= leftEdge) && (leftEdge1 <= rightEdge))
                    bOverlaped = true;
                else if ((rightEdge1 >= leftEdge) && (rightEdge1 <= rightEdge))
                    bOverlaped = true;
                else if ((leftEdge >= leftEdge1) && (leftEdge <= rightEdge1))
                    bOverlaped = true;
                else if ((rightEdge >= leftEdge1) && (rightEdge <= rightEdge1))
                    bOverlaped = true;

                if (!bOverlaped)
                    continue;

                // The first overlapping closer word decides the outcome. If it is more than
                // gapRate away, the word may move toward it; otherwise posOffset is zeroed and the
                // word stays.
                posOffset = Math.abs(p1[1] - p2[1]);
                if (posOffset > gapRate) {
                    break;
                }

                if (dy != 0) {
                    posOffset = 0;
                    break;
                }

            }

            // With no overlapping closer word, posOffset is still the full distance to the center
            // row, so the word moves toward that row.
            if (posOffset > gapRate) {
                int offset = posOffset - gapRate;
                // The word moves by half to all of the excess, signed toward the center. For
                // posOffset 130 and gapRate 50, the excess is 80 and the offset is 40 to 79; a
                // word above the center has that amount added to its top.
                offset = Math.max(random.nextInt(offset), offset >> 1);
                offset = offset * dy / Math.abs(dy);
                p1[1] -= offset;
                p1[3] = Math.abs(p1[1] - centerY);

                // The moved word may now be nearer the center than words before it, so the placed
                // prefix is re-sorted; unplaced entries are left alone.
                sortByTop(pTvList, i + 1);
            }

            // Position comes only from the margins under top-left gravity.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = p1[0];
            lp.topMargin = p1[1];
            addView(tv, lp);
            AnimationSet animation = createAnimation(p1, centerX, centerY,
                    entryStyle);
            tv.startAnimation(animation);
        }
    }

    private void animateChildren() {
        // Walks backward because removeView shifts later indexes. Every child is cast to TextView,
        // so only word views may be added to this frame.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            TextView tv = (TextView) getChildAt(i);
            // GONE children were hidden by an earlier exit animation and are dropped now. The rest
            // get an exit animation rebuilt from their margins and width.
            if (tv.getVisibility() == View.GONE) {
                removeView(tv);
            } else {
                FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) tv
                        .getLayoutParams();
                int[] poArr = new int[3];
                poArr[0] = localLayoutParams.leftMargin;
                poArr[1] = localLayoutParams.topMargin;
                poArr[2] = tv.getWidth();
                AnimationSet animation = createAnimation(poArr, width >> 1,
                        height >> 1, exitStyle);
                tv.startAnimation(animation);
                animation.setAnimationListener(new WordHideListener(this, tv));
            }
        }
    }

    private boolean createWordViews() {
        // Needs a size, at least one word and a pending setWords; len is then at least 1, so the
        // divisions below cannot divide by zero.
        if (width <= 0 || height <= 0 || words == null || words.size() <= 0
                || !needsLayout) {
            return false;
        }

        needsLayout = false;
        lastLayoutTime = System.currentTimeMillis();
        int centerX = width >> 1;
        int centerY = height >> 1;
        int len = words.size();
        // Each word gets a distinct column and row slot. Width 480, height 400 and 8 words give
        // columns 0, 60, ..., 420 and rows 12, 62, ..., 362.
        int gapX = width / len;
        int gapY = height / len;
        LinkedList listX = new LinkedList();
        LinkedList listY = new LinkedList();
        int i;
        for (i = 0; i < len; ++i) {
            listX.add(Integer.valueOf(i * gapX));
            listY.add(Integer.valueOf(i * gapY + (gapY >> 2)));
        }

        LinkedList topList = new LinkedList();
        LinkedList bottomList = new LinkedList();

        for (i = 0; i < len; ++i) {
            String word = (String) words.get(i);
            // Empty or null entries are skipped but still count in len, so the slots are spaced as
            // if they were present.
            if (TextUtils.isEmpty(word))
                continue;

            int color;
            if (customColors != null) {
                int colorSize = customColors.length;
                color = customColors[random.nextInt(colorSize)];
            } else {
                int colorSize = colors.length;
                color = colors[random.nextInt(colorSize)];
            }

            int[] posArray = new int[4];
            // A random slot is removed from each list, so no two words share a column or a row.
            posArray[0] = ((Integer) listX.remove(random.nextInt(listX.size())))
                    .intValue();
            posArray[1] = ((Integer) listY.remove(random.nextInt(listY.size())))
                    .intValue();

            // Size is 18 to 25 sp. The text is measured after the size is set so the width
            // matches.
            int fontSize = random.nextInt(8) + 18;
            TextView tv = new TextView(getContext());
            tv.setOnClickListener(clickListener);
            tv.setText(word);
            tv.setTextColor(color);
            tv.setOnTouchListener(new TextColorTouchListener(color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            tv.setGravity(Gravity.CENTER);

            int wordWidth = (int) Math.ceil(tv.getPaint().measureText(word));
            posArray[2] = wordWidth;
            // A word that runs past half a gap before the right edge is shifted left. With width
            // 480 and gapX 60, a 120-pixel word at 420 ends at 540, which is past 450, so its left
            // becomes 300 to 329.
            if (posArray[0] + wordWidth > width - (gapX >> 1)) {
                posArray[0] = (width - wordWidth - gapX + random
                        .nextInt(gapX >> 1));
            } else if (posArray[0] == 0) {
                // A word in the first column is moved in from the edge, to between gapX/3 and
                // gapX-1.
                posArray[0] = Math.max(random.nextInt(gapX), gapX / 3);
            }

            posArray[3] = Math.abs(posArray[1] - centerY);
            tv.setTag(posArray);

            // Rows exactly on the center go to the top list, and each half is laid out on its own.
            if (posArray[1] > centerY)
                bottomList.add(tv);
            else {
                topList.add(tv);
            }
        }

        // gapY is the threshold: overlapping words farther apart than this are pulled closer, and
        // nearer ones are left alone.
        layoutWords(topList, centerX, centerY, gapY);
        layoutWords(bottomList, centerX, centerY, gapY);

        return true;
    }

    /**
     * 设置云中显示的词汇数
     * 
     * @param pCount
     */
    public final void setCount(int pCount) {
        this.count = pCount;
    }

    public final void setOnWordClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setWords(String[] wordsArray) {
        int limit = this.count;
        // Null or empty input, or a count of zero or less, leaves the current words and views as
        // they are.
        if ((wordsArray == null) || (wordsArray.length == 0) || (limit <= 0))
            return;

        words.clear();
        int wordCount = wordsArray.length;
        int i = 0;
        // With fewer words than the limit, all are kept in order; otherwise limit distinct words
        // are drawn at random, for example 9 of 20.
        if (wordCount < limit) {
            while (i < wordCount) {
                words.add(wordsArray[i]);
                ++i;
            }

            limit = wordCount;
        } else {
            LinkedList list = new LinkedList();
            for (String w : wordsArray) {
                list.add(w);
            }
            while (i < limit) {
                int size = list.size();
                int idx = random.nextInt(size);
                words.add(list.get(idx));
                list.remove(idx);
                ++i;
            }
        }

        this.count = limit;
        duration = 750;

        if (System.currentTimeMillis() - lastLayoutTime > duration) {
            needsLayout = true;
            entryStyle = 1;
            exitStyle = 4;
            // The exit animation runs before the build, so the new views that createWordViews adds
            // are not given it.
            animateChildren();
            createWordViews();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass. Only a size change tries a rebuild, and that still needs
        // needsLayout.
        int tmpWidth = getWidth();
        int tmpHeight = getHeight();
        if ((width != tmpWidth) || (height != tmpHeight)) {
            width = tmpWidth;
            height = tmpHeight;
            createWordViews();
        }
    }

}
